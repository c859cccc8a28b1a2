/*
 * List adapter that turns each sale order item into a row showing title, order number, status,
 * price, voucher discount and store name. getView reuses recycled rows through a ViewHolder kept
 * in the row's tag, so lookups by id happen only when a row is first inflated. Price and discount
 * both go through DataFormatter.formatWithMoney with the adapter's context. The status text is
 * copied as it is, and the status view is enabled only for the unconsumed status. Its drawable
 * state can therefore differ between orders that are still usable and those that are not.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.api.model.GetSaleOrderListResult;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 销售订单列表适配器
 */
public class MySaleOrderListAdapter extends CarBaseListAdapter<GetSaleOrderListResult.Data.SaleOrderItem> {


    public MySaleOrderListAdapter(Context context, List<GetSaleOrderListResult.Data.SaleOrderItem> datas) {

        super(context, datas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetSaleOrderListResult.Data.SaleOrderItem bean = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means the list has no row to recycle, so a new row is inflated and
        // its child views are looked up once.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_sale_order, null);
            viewHolder = new ViewHolder();
            viewHolder.tvOrderTitle = (TextView) convertView.findViewById(R.id.item_sale_order_title);
            viewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.item_sale_order_status);
            viewHolder.tvOrderSN = (TextView) convertView.findViewById(R.id.item_sale_order_sn);
            viewHolder.tvOrderPrice = (TextView) convertView.findViewById(R.id.item_sale_order_price);
            viewHolder.tvOrderDiscoun = (TextView) convertView.findViewById(R.id.item_sale_order_discount);
            viewHolder.tvSaleName = (TextView) convertView.findViewById(R.id.item_sale_order_salename);
            // Storing the holder in the tag lets later calls with this recycled row take the else
            // branch and skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the exact string "未消费" enables the status view, and every other value, null
        // included, disables it. Both branches set the text so a recycled row never keeps the
        // previous order's status.
        if ("未消费".equals(bean.snStatus)) {
            viewHolder.tvOrderStatus.setEnabled(true);
            viewHolder.tvOrderStatus.setText(bean.snStatus);
        } else {
            viewHolder.tvOrderStatus.setEnabled(false);
            viewHolder.tvOrderStatus.setText(bean.snStatus);
        }

        viewHolder.tvOrderTitle.setText(bean.commodityName);
        viewHolder.tvOrderSN.setText(bean.sn);

        viewHolder.tvOrderPrice.setText(DataFormatter.formatWithMoney(context, bean.price, false));
        viewHolder.tvOrderDiscoun.setText(DataFormatter.formatWithMoney(context, bean.voucherTicketDiscount, false));

        viewHolder.tvSaleName.setText(bean.storeName);
        return convertView;
    }

    /**
     * Caches the six text views of one inflated row; one instance lives in each row's tag.
     */
    static final class ViewHolder {
        TextView tvOrderTitle;
        TextView tvOrderStatus;
        TextView tvOrderSN;
        TextView tvOrderPrice;
        TextView tvOrderDiscoun;
        TextView tvSaleName;
    }

}
