/*
 * Lists sale items with the item name, its sale price formatted with the yuan unit, and the ticket
 * discount. Rows are inflated against the parent, and their views are cached in a ViewHolder kept
 * in the view tag.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.api.model.Sale;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

import java.util.List;

public class StoreSaleListAdapter extends CarBaseListAdapter<Sale> {

	public StoreSaleListAdapter(Context context, List<Sale> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_store_sale, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.sale_name);
			holder.tvPriceOld = (TextView) convertView.findViewById(R.id.sale_price_old);
			holder.tvPriceNew = (TextView) convertView.findViewById(R.id.sale_price_new);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Sale item = getItem(position);
		if (item != null) {
			holder.tvName.setText(item.name);
			holder.tvPriceOld.setText(DataFormatter.formatWithYuan(context, item.salePrice, false));
			// Only the exact string "0" is shown as it is, with no unit. Any other value, such as
			// "5", is prefixed to "-5" before formatting, so a value like "0.00" still takes the
			// negative branch.
			if ("0".equals(item.ticketDiscount)) {
				holder.tvPriceNew.setText(item.ticketDiscount);
			} else {
				holder.tvPriceNew.setText(DataFormatter.formatWithYuan(context, "-"+item.ticketDiscount, false));
			}
		}
		
		return convertView;
	}

	private static class ViewHolder {
		public TextView tvName;
		public TextView tvPriceOld;
		public TextView tvPriceNew;
	}

}
