/*
 * Shows one third-party voucher, passed in the intent as a serialized ThirdVocher under
 * "vocherCard". It displays the title, expiry date, code text, usage instructions and a QR image.
 * initUI binds the views and then calls setData. setData sets only fields that have content and
 * otherwise leaves the layout's own text. If the extra is missing, nothing is filled in.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.api.model.ThirdVocher;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

/**
 * @ClassName:MyVocherCardDetailActivity
 * @Description 个人中心的卡券详情
 * 
 */
public class MyVocherCardDetailActivity extends CarBaseActivity {

	private TextView tvTitle;
	private TextView tvExpireDate;
	private ImageView ivQR;
	private TextView tvQR;
	private TextView tvTips;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vocher_detail);
		initUI();
	}

	@Override
	protected void initLogics() {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garratia.easycar.ui.base.CarBaseActivity#getLable()
	 */
	@Override
	protected int getLable() {
		return R.string.notify_detail;
	}

	@Override
	protected void initUI() {
		super.initUI();
		tvTitle = (TextView) findViewById(R.id.vocher_detail_title);
		tvExpireDate = (TextView) findViewById(R.id.vocher_detail_expire_data);
		ivQR = (ImageView) findViewById(R.id.vocher_detail_qr_iv);
		tvQR = (TextView) findViewById(R.id.vocher_detail_qr_tv);
		tvTips = (TextView) findViewById(R.id.vocher_detail_tips);
		ThirdVocher bean = (ThirdVocher) getIntent().getSerializableExtra(
				"vocherCard");
		if (bean != null) {
			setData(bean);
		}
	}

	private void setData(ThirdVocher bean) {
		if (StringUtil.isNotEmpty(bean.getTitle())) {
			tvTitle.setText(bean.getTitle());
		}
		if (StringUtil.isNotEmpty(bean.getExpireDate())) {
			tvExpireDate.setText(bean.getExpireDate());
		}
		if (StringUtil.isNotEmpty(String.valueOf(bean.getExternalId()))) {
			tvQR.setText(String.valueOf(bean.getExternalId()));

		}
		// The description object is checked for null before its instructions are read.
		if (bean.getDescription() != null
				&& StringUtil
						.isNotEmpty(bean.getDescription().getInstructions())) {
			tvTips.setText(bean.getDescription().getInstructions());
		}

		// The QR image is fetched asynchronously through Volley's image manager. The zeros mean no
		// placeholder and no error image, so the view stays unchanged until the bitmap arrives,
		// and also if loading fails.
		if (StringUtil.isNotEmpty(bean.getQrcode())) {
			VolleyMgr.getImageManager().getImage(bean.getQrcode(),
					ImageLoader.getImageListener(ivQR, 0, 0));
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.garratia.easycar.ui.base.CarBaseActivity#handleStateMessage(android
	 * .os.Message)
	 */
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
