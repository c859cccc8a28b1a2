/*
 * A non-scrolling list that adds every adapter item as a direct child. setAdapter moves the data
 * observer to the new adapter and rebuilds the children; the observer callbacks and
 * setOnItemClickListener also rebuild, so the children always match the current adapter and
 * listener.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 不滚动的列表：把 ListAdapter 的每一项都放进 LinearLayout，数据变化时重新生成。
 */
public class LinearListView extends LinearLayout {

	private ListAdapter adapter;

	private OnItemClickListener onItemClickListener;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setupChildren();
		}

		@Override
		public void onInvalidated() {
			setupChildren();
		}
	};

	public interface OnItemClickListener {
		void onItemClick(LinearListView parent, View view, int position, long id);
	}

	public LinearListView(Context context) {
		this(context, null);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the old adapter stops its data changes from rebuilding this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		setupChildren();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
		setupChildren();
	}

	private void setupChildren() {
		// All old children are discarded and none are recycled, so getView always receives a null
		// convertView.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final View child = adapter.getView(i, null, this);
			// Copied into a final local so each row's click handler keeps its own position.
			final int position = i;
			// Disabled items, or all items when no listener is set, get no click handler.
			if (onItemClickListener != null && adapter.isEnabled(i)) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClick(LinearListView.this, child, position,
								adapter.getItemId(position));
					}
				});
			}
			addView(child);
		}
	}
}
