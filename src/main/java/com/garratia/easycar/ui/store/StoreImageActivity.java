/*
 * Shows a store's photo album in a swipeable pager. onCreate builds the image list from the
 * StoreDetail in the "storedetail" extra, putting its thumbnail first, and closes the screen if
 * the list ends up empty. Otherwise initUI wires a ViewPager, a snapping circle indicator and a
 * "page/total" label that follows the selected page.
 */
package com.garratia.easycar.ui.store;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.Photo;
import com.garratia.easycar.api.model.StoreDetail;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.StoreImageAdapter;
import com.garratia.ucarknow.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 *         相册
 */
public class StoreImageActivity extends CarBaseActivity {

    private StoreImageAdapter mAdapter;

    private ViewPager mPager;

    private CirclePageIndicator mPageIndicator;

    private TextView mPageTextView;

    /**
     * The list the pager shows, which may be the detail's own photos list with the thumbnail
     * inserted at index 0.
     */
    private List<Photo> mImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_image);
        StoreDetail storeDetail;
        // Any exception here, such as a missing extra, is swallowed and leaves mImages null, and
        // the emptiness check below then closes the screen.
        try {
            storeDetail = (StoreDetail) getIntent()
                    .getSerializableExtra("storedetail");
            mImages = storeDetail.photos;
            if (StringUtil.isNotEmpty(storeDetail.thumb)) {
                Photo thumb = new Photo();
                thumb.url = storeDetail.thumb;
                // A detail with a thumbnail but no photos gets a new list holding only the
                // thumbnail.
                if(mImages == null){
                	mImages = new ArrayList<Photo>();
                }
                mImages.add(0, thumb);
            }
        } catch (Exception e) {

        }
        // With no images there is nothing to page through, so the UI is never built.
        if (mImages == null || mImages.size() == 0) {
            finish();
        } else {
            initUI();
        }
    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected int getLable() {
        return com.baidu.navisdk.R.id.network_cancle_tv;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mPageTextView = (TextView) findViewById(R.id.page_text);
        mAdapter = new StoreImageAdapter(this, mImages);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mPageIndicator.setViewPager(mPager);
        mPageIndicator.setSnap(true);
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at zero and the label starts at one, so position 2 shows
                // "3/n".
                updatePageText(position + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the label for the first page before any page change has been reported.
        updatePageText(1);
    }

    private void updatePageText(int page) {
        // For example, page 2 with five images reads "2/5". With an empty adapter the label is
        // left unchanged.
        if (mAdapter.getCount() > 0) {
            mPageTextView.setText(new StringBuffer().append(page).append("/")
                    .append(mAdapter.getCount()).toString());
        }
    }
}
