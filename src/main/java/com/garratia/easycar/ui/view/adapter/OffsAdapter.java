/*
 * Builds one row per offs code, with its message text and, when the code has an icon URL, an image
 * loaded through the shared image manager. Each row view carries its OffsCode as its tag.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.api.model.OffsCode;
import com.garratia.ucarknow.R;

import java.util.List;

public class OffsAdapter extends CarBaseListAdapter<OffsCode> {
	/**
	 * Hides the base class's context field; the constructor sets it to the same context.
	 */
	private Context context;

	public OffsAdapter(Context context, List<OffsCode> offsCodes) {
		super(context, offsCodes);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_offs, null);
		ImageView img = (ImageView) view.findViewById(R.id.offs_img);
		OffsCode data = list.get(position);
		if (StringUtil.isNotEmpty(data.icon)) {

			// Default and error resources are 0, so no placeholder is shown while loading or after
			// a failure.
			VolleyMgr.getImageManager().getImage(data.icon,
					ImageLoader.getImageListener(img, 0, 0));
		}
		// The tag holds the data item itself, not a view holder.
		view.setTag(data);
		TextView tv = (TextView) view.findViewById(R.id.offs_tv);
		tv.setText(data.message);
		return view;
	}
}
