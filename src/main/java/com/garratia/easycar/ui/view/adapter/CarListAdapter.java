/*
 * Shows a list of cars. Each row is a swipe layout with the plate on top and a delete button
 * underneath. All rows share the openLayout field: a row that starts opening closes the one opened
 * before it, so at most one row is open. A delete click reads the row's current position from its
 * view holder and passes that car to the callback. The adapter removes nothing itself until
 * removeCar is called.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.garratia.easycar.api.model.Car;
import com.garratia.ucarknow.R;

import java.util.Iterator;
import java.util.List;

public class CarListAdapter extends CarBaseListAdapter<Car> {

    private ICallback callback;
    /**
     * Shared by every row's swipe listener; holds whichever row last began opening.
     */
    private SwipeLayout openLayout; //只允许一个车辆Item打开

    public interface ICallback {
        void onDelete(Car car);
    }

    public CarListAdapter(Context context, List<Car> datas
            , ICallback callback) {
        super(context, datas);

        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_my_car, parent, false);
            holder = new ViewHolder();
            // Final alias of holder so the anonymous click listener below can capture it.
            final ViewHolder clickHolder = holder;

            holder.tvPlate = (TextView) convertView.findViewById(R.id.item_car_one_title);

            final SwipeLayout carItem = (SwipeLayout) convertView.findViewById(R.id.item_car_one_swipe);
            carItem.setShowMode(SwipeLayout.ShowMode.LayDown);

            SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    super.onStartOpen(layout);

                    // The previous row is closed before the new one is stored. Reopening the same
                    // row skips the close.
                    if (openLayout != null && openLayout != layout) {
                        openLayout.close();
                    }
                    openLayout = layout;
                }

            };
            carItem.addSwipeListener(swipeListener);

            View delete = carItem.findViewById(R.id.item_car_one_swipe_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // 使用当前显示的位置，视图可能已被复用
                        callback.onDelete(getItem(clickHolder.position));
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on fresh and recycled views alike. A recycled view's listeners were created for an
        // earlier position, so they depend on this field.
        holder.position = position;

        Car item = getItem(position);

        holder.tvPlate.setText(item.plate);
        return convertView;
    }

    public void removeCar(Car car) {
        if (list != null) {
            // Removes the first element equal to car. If nothing matches, the list is unchanged
            // but the view still redraws.
            list.remove(car);
            notifyDataSetChanged();
        }
    }


    /**
     * Removes only the first car whose id matches, then redraws even if nothing matched.
     */
    public void removeCar(String id) {
        if (null != list) {
            Iterator<Car> cars = list.iterator();
            Car car;
            while (cars.hasNext()){
                car = cars.next();
                if (car.id.equals(id)) {
                    cars.remove();
                    break;
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end of the held list; ignored when the adapter holds no list.
     */
    public void addCar(Car car) {
        if (list != null) {
            list.add(car);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {

        public TextView tvPlate;
        /**
         * Last bound position, read by the delete click listener.
         */
        public int position;
    }
}
