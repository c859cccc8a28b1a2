package com.garratia.easycar.ui.gao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.navisdk.R;

/**
 * Small dialog placed by fractions of the display size. It closes when its image is tapped or when
 * the user touches outside it.
 */
public class FirstLoginDialog extends Dialog
{
	Context			context;
	FragmentActivity	activity;
	ImageView image;

	public FirstLoginDialog(Context context, int theme, FragmentActivity activity)
	{
		super(context, R.string.nsdk_string_rg_its_real_offline);
		this.context = context;
		this.activity = activity;
	}

	public FirstLoginDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(com.garratia.ucarknow.R.layout.dialog_first_login_alert);
		init();
		setLocation();
		setCanceledOnTouchOutside(true);
	}
	
	private void init()
	{
		image = (ImageView)findViewById(com.garratia.ucarknow.R.id.first_login_alert);
		image.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	/**
	 * Uses the activity that the three-argument constructor sets, else the dialog window's own
	 * window manager. With TOP|LEFT gravity, x and y are offsets from the top-left corner. On a
	 * 1080x1920 display the dialog is 378x326 at x=572, y=1382.
	 */
	private void setLocation()
	{
		Window window = getWindow();
		WindowManager windowManager = activity != null ? activity.getWindowManager() : window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP |Gravity.LEFT);
		lp.width = (int) (display.getWidth() * 0.35);
		lp.height = (int) (display.getHeight() * 0.17);
		lp.x = (int) (display.getWidth()*0.53);
		lp.y = (int) (display.getHeight()*0.72);
		window.setAttributes(lp);
	}
}
