/*
 * Fills a full-screen popup with a fixed list of seven StoreArea entries and passes row clicks to
 * the caller's listener. The constructor sets the content, size and background, and then initList
 * builds the rows and the adapter. A touch listener on the content closes the popup when a tap is
 * released below the list.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garratia.easycar.model.StoreArea;
import com.garratia.easycar.ui.view.adapter.StoreAreaListAdapter;
import com.garratia.ucarknow.R;

import java.util.ArrayList;
import java.util.List;

public class StoreAreaPopupWindow extends PopupWindow {
	 
	private View mView;
	 
	private ListView mListView;
	 
	private StoreAreaListAdapter mListAdapter;
	 
	 
	@SuppressWarnings("deprecation")
	public StoreAreaPopupWindow(Context context) {
		// Leaves the content view unset, so no list or touch handling is created with this
		// constructor.
		super(context);
	}
	 
	@SuppressWarnings("deprecation")
	public StoreAreaPopupWindow(Context context, AdapterView.OnItemClickListener listener) {
		super(context);
	
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		mView = inflater.inflate(R.layout.popwindow_store_area, null);
	
		setContentView(mView);
	    
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		 
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		 
		setOutsideTouchable(false);
		 
		initList(context, listener); 
	}
	 
	private void initList(Context context, AdapterView.OnItemClickListener listener) {
		 
		mListView = (ListView) mView.findViewById(R.id.pop_list);
		// Click positions follow insertion order: position 0 is the entry with id "1" and position
		// 6 is the entry with id "7".
		mListView.setOnItemClickListener(listener);
		 
		List<StoreArea> list = new ArrayList<StoreArea>();
		list.add(new StoreArea("1", "全城", -1));
		list.add(new StoreArea("2", "青秀区", 45));
		list.add(new StoreArea("3", "兴宁区", 34));
		list.add(new StoreArea("4", "江南区", 24));
		list.add(new StoreArea("5", "邕宁区", 38));
		list.add(new StoreArea("6", "良庆区", 29));
		list.add(new StoreArea("7", "西乡塘区", 21));
		
		mListAdapter = new StoreAreaListAdapter(context, list);
		mListView.setAdapter(mListAdapter);
		 
		// The window fills the screen, so the area below the list inside it acts as the outside. A
		// release there dismisses the popup, and every event is consumed by returning true.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mListView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y>height) {
                        dismiss();
                    }
                }
                return true;
			}
		});
	}
}
