/*
 * Renders each point of interest as a row with its name, address and straight-line distance from
 * the app's current position, reusing rows through a ViewHolder kept in the view tag. Distances
 * under 1000 m are shown in whole metres, longer ones in kilometres with two decimals, and a fixed
 * unknown text is shown when no current position is set.
 */
package com.garratia.easycar.ui.park;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.ui.view.adapter.CarBaseListAdapter;
import com.garratia.ucarknow.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 地址搜索列表
 * 
 */
public class AddressSearchListAdapter extends CarBaseListAdapter<PoiInfo> {

    /**
     * The pattern ".00" always prints two decimals. It would drop a leading zero below one, but
     * the km branch only formats values of 1 or more.
     */
    public DecimalFormat df = new DecimalFormat(".00");
    private Context context;

    public AddressSearchListAdapter(Context context, List<PoiInfo> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder stored as the tag
        // spares the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_address, null);
            holder = new ViewHolder();
            holder.tvAddressName = (TextView) convertView.findViewById(R.id.item_address_name);
            holder.tvAddressDetail = (TextView) convertView.findViewById(R.id.item_address_detail);
            holder.tvAddressDistance = (TextView) convertView.findViewById(R.id.item_address_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo item = getItem(position);
        // For a null item the recycled row keeps whatever texts it showed before.
        if (item != null) {
            holder.tvAddressName.setText(item.name);
            holder.tvAddressDetail.setText(item.address);
            if (CarApplication.getInstance().currentLatLng != null) {
                // The distance in metres between the place and the current position, truncated to
                // a whole number by the int cast.
                int distace = (int) DistanceUtil.getDistance(item.location, CarApplication.getInstance().currentLatLng);
                if (distace < 1000) {
                    holder.tvAddressDistance.setText(distace + "m");
                } else {
                    // For example, 1534 m becomes 1534.0 / 1000 = 1.534, which is shown as
                    // "1.53km".
                    holder.tvAddressDistance.setText(df.format((distace + 0.0) / 1000) + "km");
                }
            } else {
                holder.tvAddressDistance.setText("未知");
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        /** 地址 **/
        public TextView tvAddressName;
        /** 详细地址 **/
        public TextView tvAddressDetail;
        /** 距离 **/
        public TextView tvAddressDistance;
    }
}
