/*
 * Shows wash voucher products with their name, formatted worth and optional description. It also
 * copies the parent ListView's checked state onto each row's checkable layout. The ViewHolder
 * constructor does the view lookups once per inflated row.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garratia.easycar.api.model.QuanProduct;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.view.CheckableRelativeLayout;
import com.garratia.ucarknow.R;

import java.util.List;

public class WashProductListAdapter extends CarBaseListAdapter<QuanProduct> {

	public WashProductListAdapter(Context context, List<QuanProduct> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuanProduct item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_quan_wash_buy3,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(item.name);
		holder.amount.setText(DataFormatter.formatMoney(item.worth));
		// A null description is cleared to empty text, so a recycled row does not keep the
		// previous product's tip.
		if (item.description == null) {
			holder.tip.setText("");
		} else {
			holder.tip.setText(item.description);
		}

		// The parent must be a ListView or the cast fails. The checked state is reapplied on every
		// bind because rows are recycled across positions.
		ListView lv = (ListView) parent;
		holder.layout.setChecked(lv.isItemChecked(position));

		return convertView;
	}

	private static class ViewHolder {
		public TextView name;
		public TextView amount;
		public TextView tip;
		public CheckableRelativeLayout layout;

		public ViewHolder(View root) {
			this.name = (TextView) root.findViewById(R.id.name);
			this.amount = (TextView) root.findViewById(R.id.amount);
			this.tip = (TextView) root.findViewById(R.id.tip);
			this.layout = (CheckableRelativeLayout) root
					.findViewById(R.id.layout);
		}
	}
}
