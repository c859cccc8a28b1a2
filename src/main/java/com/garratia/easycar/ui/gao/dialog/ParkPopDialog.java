/*
 * Shows a full-width bottom panel with a message and two buttons, styled and placed when the
 * dialog is first created. setParkDialogInfo must be called before the first show, because
 * onCreate runs init, which copies the stored strings into the views only then. Later calls change
 * the fields but leave the views as they are. The OK button gets the listener given to the
 * constructor. The cancel button uses its own listener if one is given, and otherwise dismisses
 * the dialog.
 */
package com.garratia.easycar.ui.gao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garratia.ucarknow.R;

public class ParkPopDialog extends Dialog {
	Button ok;
	Button cancel;
	TextView info;
	Context  context;
	Activity activity;
	View.OnClickListener ok_listen=null;
	View.OnClickListener cancel_listen=null;
	String ok_button_info,cancel_button_info,content;
	/**
	 * The activity is used only by setLocation to get the window manager. ok_listen is attached to
	 * OK as given, so passing null leaves OK with no click handler.
	 */
	public ParkPopDialog(Context context, int theme,View.OnClickListener ok_listen,View.OnClickListener cancel_listen,Activity activity) {
		super(context, theme);
		this.context = context;
		this.activity = activity;
		this.ok_listen =   ok_listen;
		this.cancel_listen = cancel_listen;
	}
	/**
	 * Leaves the activity and both listeners null. Cancel then dismisses, OK does nothing, and
	 * setLocation uses the dialog window's own manager.
	 */
	public ParkPopDialog(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_park_dialog);
		init();
		setLocation();
		// Touches outside the panel do not close it, so a button has to.
		setCanceledOnTouchOutside(false);
		getWindow().setWindowAnimations(com.baidu.navisdk.R.string.nsdk_string_rg_its_is_off);
	}

	/**
	 * Only stores the three strings. Any null value is passed straight to setText in init.
	 */
	public void setParkDialogInfo(String content,String ok_button_info,String cancel_button_info)
	{
		this.ok_button_info = ok_button_info;
		this.cancel_button_info = cancel_button_info;
		this.content = content;
	}

	private void init() {
		ok = (Button)findViewById(R.id.new_park_dialog_ok);
		cancel = (Button)findViewById(R.id.new_park_dialog_cancel);
		info = (TextView)findViewById(R.id.new_park_content);
		ok.setText(ok_button_info);
		cancel.setText(cancel_button_info);
		info.setText(content);
		ok.setOnClickListener(ok_listen);
		// A supplied cancel listener replaces the default dismiss, so it must call dismiss itself
		// if the dialog should close.
		if(cancel_listen==null)
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		else
		    cancel.setOnClickListener(cancel_listen);

	}
	/**
	 * Uses the activity that the five-argument constructor sets, else the dialog window's own
	 * window manager. The panel is full width and
	 * 35% of the height, with its top at 70% of the height. On 1080x1920 that is 1080x672 at x=0,
	 * y=1344.
	 */
	private void setLocation()
	{
		Window window = getWindow();
		WindowManager windowManager = activity != null ? activity.getWindowManager() : window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP |Gravity.LEFT);
		lp.width = (int) (display.getWidth() * 1.0);
		lp.height = (int) (display.getHeight() * 0.35);
		lp.x = (int) (display.getWidth() * 0.0);
		lp.y=(int) (display.getHeight()*0.7);
		window.setAttributes(lp);
	}
}
