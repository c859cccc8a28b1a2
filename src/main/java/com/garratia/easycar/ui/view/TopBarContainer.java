/*
 * Builds a top bar with left, middle and right slots, filling each slot from a layout resource
 * named by an XML attribute. A slot without a resource is hidden but still takes space, unless
 * both side slots are empty. The getters return the slot containers, so callers must look for the
 * inflated children inside them.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garratia.ucarknow.R;

/**
 * 顶部bar
 * 
 */
public class TopBarContainer extends LinearLayout{

	private LinearLayout ll_left,ll_middle,ll_right;
	
	public TopBarContainer(Context context){
		this(context,null);
	}
	
	@SuppressWarnings("deprecation")
	public TopBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopBarContainer);
		int leftResId = typedArray.getResourceId(R.styleable.TopBarContainer_topBarLeft, 0);
		int middleResId = typedArray.getResourceId(R.styleable.TopBarContainer_topBarMiddle, 0);
		int rightResId = typedArray.getResourceId(R.styleable.TopBarContainer_topBarRight, 0);
		typedArray.recycle();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.top_bar, null);
		ll_left = (LinearLayout)view.findViewById(R.id.top_bar_left);
		ll_middle = (LinearLayout)view.findViewById(R.id.top_bar_middle);
		ll_right = (LinearLayout)view.findViewById(R.id.top_bar_right);
		
		View v = null;
		if(leftResId == 0){
			// INVISIBLE keeps the empty slot's width, so the other slots stay where they would be
			// if it were filled.
			ll_left.setVisibility(View.INVISIBLE);
		}else{
			// With a null root, the attachToRoot flag has no effect and inflate returns the
			// inflated view itself. That view is added at index 0 with wrap-content size.
			v = inflater.inflate(leftResId, null,true);
			ll_left.addView(v, 0, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}
		
		if(middleResId == 0){
			ll_middle.setVisibility(View.INVISIBLE);
		}else{
			v = inflater.inflate(middleResId, null,true);
			ll_middle.addView(v, 0, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}
		
		if(rightResId == 0){
			ll_right.setVisibility(View.INVISIBLE);
		}else{
			v = inflater.inflate(rightResId, null,true);
			ll_right.addView(v, 0, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}
		
		if(leftResId == 0 && rightResId == 0){//只有中间视图时,占整个宽度
			ll_left.setVisibility(View.GONE);
			ll_right.setVisibility(View.GONE);
		}
		// The bar is attached only after every slot has been filled and its visibility settled.
		addView(view);
	}
	
	//获取左边控件
	public View getLeftView(){
		// Returns the slot container, not the inflated child; if no left resource was given, the
		// container is empty and hidden.
		return ll_left;
	}
	//获取中间控件
	public View getMiddleView(){
		return ll_middle;
	}
	//获取右边控件
	public View getRightView(){
		return ll_right;
	}
}
