/*
 * Start screen that shows a cached start image when one exists, asks the system logic to refresh
 * it, clears the cookie and then picks the next screen. If both an account and a password are
 * stored, it logs in with them through the auth logic; on success or failure it then opens
 * HomeActivity after a delay. With no stored credentials it opens HomeActivity after the same 3000
 * ms delay and finishes.
 */
package com.garratia.easycar.ui.auth;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.base.utils.StringUtil;
import com.android.base.utils.TimerUtil;
import com.baidu.navisdk.R;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.logic.sys.ISysLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.home.HomeActivity;

/**
 * 加载Loading画面
 * 
 *
 */
public class LogoActivity extends CarBaseActivity {
    private ISysLogic sysLogic;
	private IAuthLogic authLogic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_hud_dialog);
		initUI();
		//清除cookie
		CarBaseConfig.setCookie(null);
		if (this.isLastLogined()) {
			this.toLoginLastUser();
		} else {
			this.toHomePageWithDelayTimes();
		}
	}

	@Override
	protected void initLogics() {
		this.authLogic = this.getLogicByInterfaceClass(IAuthLogic.class);
		this.sysLogic = this.getLogicByInterfaceClass(ISysLogic.class);
	}
	
	@Override
	protected int getLable() {
		return R.id.network_cancle_tv;
	}
	
	
	
	@Override
	protected void initUI() {
		super.initUI();
        initStartPage();
	}

    /**
     * Any Throwable from the lookup, the decode or the refresh is printed and ignored, so startup
     * still goes on to the next screen.
     */
    private void initStartPage(){
        //开始启动更新图片
        try{
            //获取缓存的图片路径
            String path = sysLogic.getStartPage();
            // The default logo is hidden only when a cached path exists. The refresh below runs
            // either way.
            if(!TextUtils.isEmpty(path)){
                ImageView img = (ImageView) this.findViewById(com.garratia.ucarknow.R.id.logo_start_page);
                img.setImageBitmap(BitmapFactory.decodeFile(path));
                //获取应用的logo隐藏
                ((ImageView) this.findViewById(com.garratia.ucarknow.R.id.logo_logo)).setVisibility(View.INVISIBLE);
            }
            //更新图片
            sysLogic.updateStartPage();
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
			case LogicMsg.Auth.AUTH_LOGIN_OK:
			//密码登录成功
			this.doLoginOk();
			break;
			case LogicMsg.Auth.AUTH_LOGIN_FAIL:
			//密码存在，登录失败,直接进入主页
			this.doLoginFail();
			break;
		}
	}
	
	/**
	 * 是否保存了上次登录的帐号和密码
	 * @return 
	 * true：帐号和密码都不为空
	 * false：帐号或密码为空
	 */
	private boolean isLastLogined() {
		String account = CarBaseConfig.getAccount();
		String password = CarBaseConfig.getPassword();
		return StringUtil.isNotEmpty(account) && StringUtil.isNotEmpty(password);
	}
	
	/**
	 * 跳转到登录页面
	 */
	private void toLoginPageWithDelayTimes() {
		 TimerUtil.putDelayTask(new Runnable() {
            
            @Override
            public void run() {
                    LogoActivity.this.startActivity(new Intent(LogoActivity.this, LoginActivity.class));
                    LogoActivity.this.finish();
            }
        }, 3000);
	}
	
	/**
	 * 跳转到首页
	 */
	private void toHomePageWithDelayTimes() {
		 // Fixed 3000 ms delay before HomeActivity starts and this activity finishes.
		 TimerUtil.putDelayTask(new Runnable() {
           
           @Override
           public void run() {
                   LogoActivity.this.startActivity(new Intent(LogoActivity.this, HomeActivity.class));
                   LogoActivity.this.finish();
           }
       }, 3000);
	}
	
	private void toLoginLastUser() {
		// Account, password and channel are passed exactly as read from CarBaseConfig. No
		// AESCipher call is made here.
		this.authLogic.doLogin(CarBaseConfig.getAccount(), CarBaseConfig.getPassword(), CarBaseConfig.getChannel());
	}
	
	/**
	 * 密码登录成功，进入下一个页面
	 */
	private void doLoginOk() {
		// Success and failure both lead to the same delayed move to HomeActivity.
		this.toHomePageWithDelayTimes();
	}
	
	/**
	 * 密码登录失败，进入首页
	 */
	private void doLoginFail() {
		this.toHomePageWithDelayTimes();
	}
}
