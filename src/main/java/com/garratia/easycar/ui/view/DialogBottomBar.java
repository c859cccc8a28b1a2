/*
 * A bottom bar of two text buttons whose texts, visibility and top spacing come from the
 * DialogBottomBar XML attributes, with clicks passed to a single DialogConfrimListener. init
 * inflates the bar layout into this LinearLayout and sets up the buttons from the attributes. It
 * looks up the margin view only after addView, because that lookup searches this view's own
 * children. The listener is read at click time, so it can be set or replaced after construction.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratia.ucarknow.R;

public class DialogBottomBar extends LinearLayout {

    private TextView btnLeft;
    private TextView btnRight;

    private View viewMarginTop;

    private DialogConfrimListener mListener;

    public DialogBottomBar(Context context) {
        // Bars created in code pass null attributes, so both buttons are shown with the layout's
        // own text and the margin is left unchanged.
        this(context, null);
    }

    public DialogBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.DialogBottomBar);
        // A zero id means the attribute is absent, and the matching button keeps the text from the
        // inflated layout.
        int leftTextRes = typedArray.getResourceId(R.styleable.DialogBottomBar_bottomBarLeftText, 0);
        int rightTextRes = typedArray.getResourceId(R.styleable.DialogBottomBar_bottomBarRightText, 0);
        boolean isleftTextEnable = typedArray.getBoolean(R.styleable.DialogBottomBar_bottomBarShowLeft, true);
        boolean isRightTextEnable = typedArray.getBoolean(R.styleable.DialogBottomBar_bottomBarShowRight, true);
        int topMarginRes = typedArray.getResourceId(R.styleable.DialogBottomBar_bottomBarTopMargin, 0);
        // Every value is read before recycle, because the TypedArray must not be used afterward.
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_dialog_bottom_bar, null);
        // This must come before findViewById(R.id.dlg_margin_top) below, which searches this
        // view's children.
        addView(view);

        btnLeft = (TextView) view.findViewById(R.id.dlg_btn_cancel);
        btnRight = (TextView) view.findViewById(R.id.dlg_btn_submit);
        if (leftTextRes != 0) {
            btnLeft.setText(leftTextRes);
        }
        if (rightTextRes != 0) {
            btnRight.setText(rightTextRes);
        }
        btnLeft.setVisibility(isleftTextEnable ? View.VISIBLE : View.GONE);
        btnRight.setVisibility(isRightTextEnable ? View.VISIBLE : View.GONE);

        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on either button does nothing.
                if (mListener != null) {
                    mListener.onLeft();
                }
            }
        });
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRight();
                }
            }
        });
        
        viewMarginTop = (View)findViewById(R.id.dlg_margin_top);
        if(topMarginRes != 0){
        	// getDimension returns a pixel value as a float and the cast truncates it; for
        	// example, 16dp at density 1.5 gives 24.
        	final int margin = (int)getResources().getDimension(topMarginRes);
        	// Replaces the margin view's layout params with full width, one pixel height and only
        	// a top margin.
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        	params.setMargins(0, margin, 0, 0);
        	viewMarginTop.setLayoutParams(params);
        }
    }

    public void setDialogConfirmListener(DialogConfrimListener l) {
        this.mListener = l;
    }

    public interface DialogConfrimListener {
        public void onLeft();

        public void onRight();
    }

    public void setLeftText(int resId) {
        btnLeft.setText(resId);
    }

    public void setRightText(int resId) {
        btnRight.setText(resId);
    }
}
