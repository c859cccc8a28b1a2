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
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 商家详情顶部的图片轮播，配合 IconPageIndicator 使用。
 */
public class StoreImageLocalAdapter extends PagerAdapter implements IconPagerAdapter {

	private Context context;

	private List<Photo> list;

	public StoreImageLocalAdapter(Context context, List<Photo> datas) {
		this.context = context;
		this.list = datas;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.indicator_dot;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_store_image_local, container, false);
		Photo item = list.get(position);
		if (!TextUtils.isEmpty(item.url)) {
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
