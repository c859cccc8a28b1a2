/*
 * Adapter that shows store reviews, with the reviewer's mobile, the date, the body text and a star
 * rating, reusing rows through a ViewHolder kept in the view tag.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garratia.easycar.api.model.Evaluate;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 店铺评价适配器
 */
public class StoreEvalauteListAdapter extends CarBaseListAdapter<Evaluate> {


	public StoreEvalauteListAdapter(Context context, List<Evaluate> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			// Passing parent with attachToRoot false applies the row's layout parameters for this
			// parent without adding it, leaving the ListView to attach the returned view.
			view = layoutInflater.inflate(R.layout.item_store_evaluate, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvPhone = (TextView) view.findViewById(R.id.store_evaluate_phone);
			viewHolder.tvDate = (TextView) view.findViewById(R.id.store_evaluate_date);
			viewHolder.tvConten = (TextView) view.findViewById(R.id.store_evaluate_content);
			viewHolder.barScore = (RatingBar) view.findViewById(R.id.store_evaluate_score);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Evaluate evaluate = getItem(position);
		// Every Evaluate needs a non-null user, because its mobile field is read directly.
		viewHolder.tvPhone.setText(evaluate.user.mobile);
		viewHolder.tvDate.setText(evaluate.createDate);
		// The score is cast to float because RatingBar.setRating takes a float; fractional scores
		// show as partial stars depending on the bar's step size.
		viewHolder.barScore.setRating((float) evaluate.score);
		viewHolder.tvConten.setText(evaluate.body);

		return view;
	}

	private static class ViewHolder {

		public TextView tvPhone, tvDate, tvConten;
		public RatingBar barScore;

	}
}
