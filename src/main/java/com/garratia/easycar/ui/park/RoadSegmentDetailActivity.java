/*
 * Shows one road segment's parking details, first from the RoadSegment passed in the intent extra
 * "roadSegment", then from the fresh record that getParking returns for the same segment id and
 * current location. A successful reply replaces roadSegment and refills the views through
 * initData; a failure leaves the intent values shown. The stop button is enabled only for segments
 * that support app parking, and after a login check it opens HomeActivity with roadSegmentParkOpt
 * set to "1".
 */
package com.garratia.easycar.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.model.RoadSegment;
import com.garratia.easycar.api.model.RoadSegmentResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.park.IParkLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.ucarknow.R;

public class RoadSegmentDetailActivity extends CarBaseActivity {

    private IParkLogic parkLogic;
    private TextView tvParkName;                 // 路段名称
    private TextView tvParkMyapp;                // APP停车
    private TextView tvParkDistance;             // 距离
    private TextView tvParkEmptyQty;             // 剩余车位
    private TextView tvParkCount;                // 共计车位
    private TextView tvParkChargingTime;         // 收费时段
    private TextView tvSectionType;              // 路段类型
    private TextView tvFeeParameterDetails;      // 费用参数
    private TextView tvParkStop;                 // 立即停车

    private String lat, lon;
    /**
     * Starts as the object sent by the list screen and is replaced by the server copy when
     * PARK_GET_DETAIL_OK carries one.
     */
    private RoadSegment roadSegment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_segment_detail);

        roadSegment = (RoadSegment) getIntent().getSerializableExtra("roadSegment");

        // Coordinates are sent as strings and stay null when the application has no current
        // position.
        if (CarApplication.getInstance().currentLatLng != null) {
            lat = String.valueOf(CarApplication.getInstance().currentLatLng.latitude);
            lon = String.valueOf(CarApplication.getInstance().currentLatLng.longitude);
        }

        // Asks for fresh detail on the segment picked in the list; the reply is handled in
        // handleStateMessage.
        parkLogic.getParking(roadSegment.roadSegmentId, lat, lon);

        initUI();
        initData();

    }

    @Override
    protected void initLogics() {
        parkLogic = getLogicByInterfaceClass(IParkLogic.class);
    }

    @Override
    protected int getLable() {
        return R.string.park_detail;
    }

    @Override
    protected void initUI() {
        super.initUI();

        tvParkName = (TextView)findViewById(R.id.detail_park_name);
        tvParkMyapp = (TextView)findViewById(R.id.detail_park_myapp);
        tvParkDistance = (TextView)findViewById(R.id.detail_park_distance);
        tvParkEmptyQty = (TextView)findViewById(R.id.detail_park_empty_qty);
        tvParkCount = (TextView)findViewById(R.id.detail_park_count);
        tvParkChargingTime = (TextView)findViewById(R.id.detail_park_chargingTime);
        tvSectionType = (TextView)findViewById(R.id.detail_park_sectionType);
        tvFeeParameterDetails = (TextView)findViewById(R.id.detail_park_feeParameterDetails);
        tvParkStop = (TextView)findViewById(R.id.detail_park_stop);

        listenView(R.id.detail_park_stop);

    }

    /**
     * Copies each field of roadSegment into its view as text, so it can run again after a newer
     * record arrives; it does nothing when roadSegment is null.
     */
    private void initData() {
        if(roadSegment != null) {
            tvParkName.setText(roadSegment.roadSegmentName);
            tvParkDistance.setText(roadSegment.distance);
            // Any value other than "1", including null, disables APP parking. A later result with
            // "1" enables the stop button again.
            if("1".equals(roadSegment.app)) {
                tvParkMyapp.setEnabled(true);
                tvParkStop.setEnabled(true);
                tvParkStop.setText("我要停车");
            } else {
                tvParkMyapp.setEnabled(false);
                tvParkStop.setEnabled(false);
                tvParkStop.setText("暂不支持APP停车");
            }
            tvParkEmptyQty.setText(roadSegment.surplusParking);
            tvParkCount.setText(roadSegment.parkCount);
            tvParkChargingTime.setText(roadSegment.chargingTime);
            tvSectionType.setText(roadSegment.sectionType);
            tvFeeParameterDetails.setText(roadSegment.feeParameterDetails);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail_park_stop:
                // Continues only when checkLogin returns true; otherwise nothing is started from
                // here.
                if(checkLogin()) {
                    Intent intent = new Intent(RoadSegmentDetailActivity.this, HomeActivity.class);
                    Bundle bundle=new Bundle();
                    // HomeActivity receives the flag as the string "1" in the extras bundle.
                    bundle.putString("roadSegmentParkOpt","1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case LogicMsg.Park.PARK_GET_DETAIL_OK:
                // 获取选定停车场信息（成功）
                try {
                    RoadSegmentResult roadSegmentResult = ((RoadSegmentResult) msg.obj);
                    // Only a reply that carries a space record replaces the shown data; an empty
                    // reply keeps the current values.
                    if (roadSegmentResult != null && roadSegmentResult.data != null
                            && roadSegmentResult.data.space != null) {
                        roadSegment = roadSegmentResult.data.space;
                        initData();
                    }
                } catch (Exception e) {
                    // 忽略结果解析异常
                }
                break;
            case LogicMsg.Park.PARK_GET_DETAIL_FAIL:
                // 获取选定停车场信息（失败）
                showToast("获取数据失败。");
                break;

        }
    }

}
