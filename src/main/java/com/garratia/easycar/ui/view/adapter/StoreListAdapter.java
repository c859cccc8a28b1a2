/*
 * Fills store list rows with a thumbnail, name, address and distance text for each Store. Row
 * views are inflated once and cached in a ViewHolder kept in the view tag. Each bind either
 * requests the thumbnail through the Volley image manager or resets the icon to a fixed drawable.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.baidu.mapapi.model.LatLng;
import com.garratia.easycar.api.model.Store;
import com.garratia.easycar.ui.view.HelveticaBoldTextView;
import com.garratia.ucarknow.R;

import java.text.DecimalFormat;
import java.util.List;

public class StoreListAdapter extends CarBaseListAdapter<Store> {

	public LatLng my_location;
	public DecimalFormat df = new DecimalFormat(".00");

	public StoreListAdapter(Context context, List<Store> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_store, null);
			holder = new ViewHolder();
			holder.ivStoreIcon = (ImageView) convertView.findViewById(R.id.item_store_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_store_name);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.item_store_address);
			holder.location_text = (HelveticaBoldTextView) convertView.findViewById(R.id.item_store_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Store item = getItem(position);
		if (item != null) {
			if (!StringUtil.isNullOrEmpty(item.thumbUrl)) {
				// The ImageLoader listener shows the same drawable while the image loads and on
				// error, then swaps in the bitmap when it arrives for thumbUrl.
				VolleyMgr.getImageManager().getImage(item.thumbUrl,
						ImageLoader.getImageListener(holder.ivStoreIcon, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal));
			} else {
				// A reused row must not keep the previous store's thumbnail.
				holder.ivStoreIcon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal);
			}
			
			// Distance as returned by the server
			holder.location_text.setText(item.distance);
			holder.tvName.setText(item.name);
			// The address is shown through its toString, so the displayed format follows the
			// Address model.
			holder.tvAddress.setText(item.address.toString());
		}

		return convertView;
	}

	private static class ViewHolder {
		public ImageView ivStoreIcon;
		public TextView tvName;
		public TextView tvAddress;
		public HelveticaBoldTextView location_text;
	}

}
