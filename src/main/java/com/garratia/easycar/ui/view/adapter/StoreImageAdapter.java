/*
 * Pages through a list of Photo objects, with one inflated ImageView per page, loading each
 * photo's url through Volley's image loader. Each page's view is itself the key ViewPager keeps:
 * instantiateItem adds and returns it, isViewFromObject matches it by identity, and destroyItem
 * removes it. Subclasses change only the page layout, through getItemLayout.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.api.model.Photo;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 相册：每页一张完整显示的商家图片。
 */
public class StoreImageAdapter extends PagerAdapter {

	private Context context;

	private List<Photo> list;

	public StoreImageAdapter(Context context, List<Photo> datas) {
		this.context = context;
		this.list = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so ViewPager never asks instantiateItem for a page.
		return list != null ? list.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** The page layout: an ImageView. */
	protected int getItemLayout() {
		return R.layout.item_store_image;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inflated without attaching so it can be added explicitly below. The layout
		// root must be an ImageView.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(getItemLayout(), container, false);
		Photo item = list.get(position);
		// A photo with an empty or null url is never requested and keeps whatever image the layout
		// sets.
		if (!TextUtils.isEmpty(item.url)) {
			// The same drawable serves as both the loading placeholder and the error image, so a
			// failed load looks the same as one still pending.
			VolleyMgr.getImageManager().getImage(item.url,
					ImageLoader.getImageListener(imageView,
							com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal,
							com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal));
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
