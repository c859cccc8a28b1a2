package com.garratia.easycar.ui.view.adapter;

import android.content.Context;

import com.garratia.easycar.api.model.Photo;
import com.garratia.ucarknow.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 商家详情顶部的图片轮播，配合 IconPageIndicator 使用。
 */
public class StoreImageLocalAdapter extends StoreImageAdapter implements IconPagerAdapter {

	/**
	 * Reuses the photo pager with the item_store_image_local page layout. Every page reports the
	 * same indicator_dot icon to the page indicator.
	 */
	public StoreImageLocalAdapter(Context context, List<Photo> datas) {
		super(context, datas);
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.indicator_dot;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_store_image_local;
	}
}
