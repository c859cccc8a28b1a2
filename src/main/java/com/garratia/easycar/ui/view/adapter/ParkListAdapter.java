/*
 * Renders road segments as rows showing name, a formatted parking count, distance and remaining
 * spaces. The count text is enabled only when the segment's app field equals "1".
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.api.model.RoadSegment;
import com.garratia.ucarknow.R;

import java.util.List;

public class ParkListAdapter extends CarBaseListAdapter<RoadSegment> {

    /**
     * Kept to look up the park_qty format string; holds the same context as the base field.
     */
    private Context context;

    public ParkListAdapter(Context context, List<RoadSegment> datas) {
        super(context, datas);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_parks, null);
            holder = new ViewHolder();

            holder.tvParkName = (TextView) convertView.findViewById(R.id.item_park_name);
            holder.tvParkQty = (TextView) convertView.findViewById(R.id.item_park_qty);
            holder.tvParkDistance = (TextView) convertView.findViewById(R.id.item_park_distance);
            holder.tvParkEmptyQty = (TextView) convertView.findViewById(R.id.item_park_empty_qty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RoadSegment item = getItem(position);
        if (item != null) {
            holder.tvParkName.setText(item.roadSegmentName);
            // park_qty is a format string filled with parkCount through String.format in the
            // default locale.
            holder.tvParkQty.setText(String.format(context.getString(R.string.park_qty), item.parkCount));
            // distance and surplusParking are shown as given, with no formatting.
            holder.tvParkDistance.setText(item.distance);
            holder.tvParkEmptyQty.setText(item.surplusParking);

            // Putting the constant first means a null app yields false and disables the count
            // instead of throwing.
            if ("1".equals(item.app)) {
                holder.tvParkQty.setEnabled(true);
            } else {
                holder.tvParkQty.setEnabled(false);
            }
        }
        return convertView;
    }

    private static class ViewHolder {

        public TextView tvParkName;
        public TextView tvParkQty;
        public TextView tvParkDistance;
        public TextView tvParkEmptyQty;
    }
}
