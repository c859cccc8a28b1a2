/*
 * ViewPager adapter for banner images. Each page is an ImageView inflated per position, filled by
 * Volley's image manager, and opening linkUrl in NotifyWebActivity when clicked. setData replaces
 * the list; because getItemPosition returns POSITION_NONE, every existing page is then destroyed
 * and recreated. Every page gives the page indicator the same icon.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.api.model.Banner;
import com.garratia.easycar.ui.notify.NotifyWebActivity;
import com.garratia.ucarknow.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 首页 BANNER：每页一张图片，点击打开其链接。
 */
public class BannerAdapter extends PagerAdapter implements IconPagerAdapter {

	private Context context;

	private List<Banner> list;

	public BannerAdapter(Context context, List<Banner> datas) {
		this.context = context;
		this.list = datas;
	}

	public void setData(List<Banner> datas) {
		this.list = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return list != null ? list.size() : 0;
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.indicator_dot;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the view object itself, which is what instantiateItem returns.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据更换后重建所有页面
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
		// item is final, so the click listener uses this page's banner.
		final Banner item = list.get(position);
		// An empty url skips loading and leaves whatever image the layout provides.
		if (!TextUtils.isEmpty(item.imageUrl)) {
			// The same drawable serves as both the placeholder shown while loading and the image
			// shown on error.
			VolleyMgr.getImageManager().getImage(item.imageUrl,
					ImageLoader.getImageListener(imageView,
							com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal,
							com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A banner without a link does nothing on click; otherwise the link is passed in
				// the "link" extra.
				if (!TextUtils.isEmpty(item.linkUrl)) {
					Intent intent = new Intent(context, NotifyWebActivity.class);
					intent.putExtra("link", item.linkUrl);
					context.startActivity(intent);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added to the container.
		container.removeView((View) object);
	}
}
