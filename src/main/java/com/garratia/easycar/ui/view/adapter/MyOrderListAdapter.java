/*
 * Renders order rows showing title, amount, formatted creation date, a channel icon and a status
 * label. The channel decides the icon and whether the description shows. The status decides the
 * label, and for orders still to pay it also enables the status view and shows the new flag.
 * success finds an order by id, marks it succeeded in place and redraws, which runs that status
 * mapping again.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

import java.util.List;

public class MyOrderListAdapter extends CarBaseListAdapter<Order> {

    public MyOrderListAdapter(Context context, List<Order> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the row's root view are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.item_order_detail, null);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.item_detail_name);
            holder.amount = (TextView) convertView.findViewById(R.id.item_detail_amount);
            holder.createDate = (TextView) convertView.findViewById(R.id.item_detail_date);
            holder.description = (TextView) convertView.findViewById(R.id.item_detail_description);
            holder.channel = (ImageView) convertView.findViewById(R.id.item_detail_icon);
            holder.status = (TextView) convertView.findViewById(R.id.item_detail_status);
            holder.newflag = (ImageView) convertView.findViewById(R.id.item_detail_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Expects a non-null order at every shown position. getItem returns null only outside the
        // list range.
        Order order = getItem(position);

        holder.title.setText(order.title);
        holder.amount.setText(String.valueOf(order.amount));
        holder.createDate.setText(DataFormatter.formatDateyyyyMMdd(order.createDate));
        holder.description.setText(order.description);
        // Park-pay and wash-pay orders show their description; every other channel hides it. Each
        // branch sets both the icon and the visibility, so a recycled row keeps nothing stale.
        if (order.channel.equals(Order.CHANNEL_PARK_PAY)) {
            holder.channel.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_net_refresh);
            holder.description.setVisibility(View.VISIBLE);
        } else if (order.channel.equals(Order.CHANNEL_WASH_PAY)){
            holder.channel.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_1);
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.channel.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal);
            holder.description.setVisibility(View.GONE);
        }

        // Any status other than the four known constants gets the unknown label.
        if (order.status == Order.STATUS_TO_PAY) {
            holder.status.setText(R.string.my_order_status_open);
        } else if (order.status == Order.STATUS_CANCELD) {
            holder.status.setText(R.string.my_order_status_cancel);
        } else if (order.status == Order.STATUS_SUCCEED) {
            holder.status.setText(R.string.my_order_status_success);
        } else if (order.status == Order.STATUS_CLOSED) {
            holder.status.setText(R.string.my_order_status_close);
        } else {
            holder.status.setText(R.string.my_order_status_unknown);
        }

        // Only to-pay orders get an enabled status view and the new flag. Every other status,
        // unknown ones included, resets both, which recycled rows need.
        if (order.status == Order.STATUS_TO_PAY) {
            holder.status.setEnabled(true);
            holder.newflag.setVisibility(View.VISIBLE);
        } else {
            holder.status.setEnabled(false);
            holder.newflag.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A null or empty orderId does nothing. The scan stops at the first matching id, so duplicates
     * after it are untouched. It redraws only when it finds a match. Any exception is printed and
     * swallowed.
     */
    public void success(String orderId) {
        try {
            if (!TextUtils.isEmpty(orderId)) {
                int count = getCount();
                for (int i = 0; i < count; i++) {
                    Order order = getItem(i);
                    if (order != null && order.id.equals(orderId)) {
                        // Changes the shared order object, so the caller's list sees the new
                        // status too.
                        order.status = Order.STATUS_SUCCEED;
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class ViewHolder {
        public TextView title;
        public TextView amount;
        public TextView createDate;
        public TextView description;
        public ImageView channel;
        public TextView status;
        public ImageView newflag;
    }
}
