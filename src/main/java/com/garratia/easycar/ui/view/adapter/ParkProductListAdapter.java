/*
 * Shows products as checkable rows with name, money-formatted worth and a description tip. The
 * adapter stores no checked state. Each bind copies it from the parent ListView's checked
 * positions into the row's CheckableRelativeLayout, so selection lives in the ListView.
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

public class ParkProductListAdapter extends CarBaseListAdapter<QuanProduct> {
    public ParkProductListAdapter(Context context, List<QuanProduct> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuanProduct item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_quan_park_buy3, null);
            // The holder finds all child views once in its constructor and travels with the
            // recycled view.
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(item.name);
        holder.amount.setText(DataFormatter.formatMoney(item.worth));

        // A null description clears the tip so a recycled row does not keep the previous product's
        // text.
        if (item.description == null) {
            holder.tip.setText("");
        } else {
            holder.tip.setText(item.description);
        }

        // The parent must be a ListView, or the cast fails. Checked state is reapplied on every
        // bind, because a recycled row would otherwise keep the old row's state.
        ListView lv = (ListView) parent;
        holder.layout.setChecked(lv.isItemChecked(position));
        return convertView;
    }

    private static class ViewHolder {
        public ViewHolder(View root) {
            name = (TextView) root.findViewById(R.id.name);
            amount = (TextView) root.findViewById(R.id.amount);
            tip = (TextView) root.findViewById(R.id.tip);
            layout = (CheckableRelativeLayout) root.findViewById(R.id.layout);
        }
        public TextView name;
        public TextView amount;
        public TextView tip;
        public CheckableRelativeLayout layout;
    }
}
