/*
 * Shows a pull-to-refresh list of road-segment parking entries, loaded page by page through
 * IParkLogic.getParkings with the location captured at creation, the chosen district and the
 * search text. Replies come back as messages to handleStateMessage, which replaces or appends
 * adapter data, updates the pull mode and keeps the last first-page list in roads. Tapping the
 * title fetches districts and toggles a grid dialog; picking a district reloads the first page.
 * The search box and the district choice set the filters used by every later request. Tapping an
 * item opens RoadSegmentDetailActivity, and the action button opens RoadSegmentMapActivity with
 * roads.
 */
package com.garratia.easycar.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.model.District;
import com.garratia.easycar.api.model.DistrictsResult;
import com.garratia.easycar.api.model.ParkListResult;
import com.garratia.easycar.api.model.RoadSegment;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.park.IParkLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.ParkListAdapter;
import com.garratia.easycar.ui.view.dialog.ParkAreaGridDialog;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

import java.io.Serializable;
import java.util.List;

/**
 * 停车场(现为路段停车列表)页面
 */
public class ParkActivity extends CarBaseActivity {

    /**
     * Looked up in initLogics and used from onCreate on, so the lookup must have happened before
     * the first request.
     */
    private IParkLogic parkLogic;                           // 停车场逻辑接口
    private PullToRefreshListView mListView;                // 信息列表View
    private ParkListAdapter mListAdapter;                   // 信息列表适配器
    private PageControl mPageControl;                       // 分页控制类
    private TextView tvTitle;                               // 标题文本控件
    private ImageView iv_expand;
    private EditText filterEdit;
    private ParkAreaGridDialog areaGridDialog;        // 区域九宫格对话框
    /**
     * Null until a district is picked in the grid dialog, then sent with every list request,
     * including refresh and load-more.
     */
    private String districtId;                              // 当前行政区划(传值给列表请求)
    /**
     * Search filter sent with every list request; set by the keyboard action and emptied by the
     * cancel button.
     */
    private String roadSegmentName;
    /**
     * Current coordinates as strings, read once in onCreate; both stay null when the application
     * had no position at that moment.
     */
    private String lat, lon;
    /**
     * Holds only the list from the last successful first-page load, not pages appended later; it
     * is handed to the district dialog and to the map screen.
     */
    private List<RoadSegment> roads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park);

        // The location is read once here and is not refreshed later, so pull-down reloads reuse
        // the same coordinates.
        if (CarApplication.getInstance().currentLatLng != null) {
            lat = String.valueOf(CarApplication.getInstance().currentLatLng.latitude);
            lon = String.valueOf(CarApplication.getInstance().currentLatLng.longitude);
        }

        initUI();
        // Created after initUI but before any request; the list and search listeners only read
        // mPageControl when they fire, which is later.
        mPageControl = new PageControl();

        showLoadingDialog();

        // The reply comes back as PARK_GET_LIST_OK or PARK_GET_LIST_FAIL in handleStateMessage,
        // which also dismisses the loading dialog.
        parkLogic.getParkings(mPageControl.first(), lat, lon, districtId, roadSegmentName);
    }

    @Override
    protected void initLogics() {
        parkLogic = getLogicByInterfaceClass(IParkLogic.class);
    }

    @Override
    protected int getLable() {
        return R.string.park_nearby;
    }

    @Override
    protected void initUI() {
        super.initUI();

        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        if (tv_action != null) {
            tv_action.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_tollgate);
            tv_action.setText("  ");
            tv_action.setOnClickListener(this);
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        iv_expand.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
        iv_expand.setVisibility(View.VISIBLE);
        // Clicks on the title view are sent to onClick, which requests the district list.
        listenView(R.id.title);

        filterEdit = (EditText) findViewById(R.id.filter_edit);
        // When focus is lost, focusability is switched off so a later tap has to go through the
        // click listener below, which turns it back on and shows the keyboard.
        filterEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    findViewById(R.id.filter_edit_cancel).setVisibility(View.VISIBLE);
                    filterEdit.setFocusable(true);
                } else {
                    findViewById(R.id.filter_edit_cancel).setVisibility(View.GONE);
                    filterEdit.clearFocus();
                    filterEdit.setFocusable(false);
                    hideSoftInput(filterEdit);
                }
            }
        });
        filterEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.filter_edit_cancel).setVisibility(View.VISIBLE);
                filterEdit.setFocusable(true);
                filterEdit.setFocusableInTouchMode(true);
                filterEdit.setCursorVisible(true);
                filterEdit.requestFocus();
                showSoftInput(v);
            }
        });
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The typed text is stored before the check, so even an empty entry overwrites the
                // previous filter.
                roadSegmentName = v.getText().toString();
                if (StringUtil.isNotEmpty(roadSegmentName)) {
                    parkLogic.getParkings(mPageControl.first(), lat, lon, districtId, roadSegmentName);
                    hideSoftInput(filterEdit);
                } else {
                    showToast("请输入搜索内容！");
                    // Returning false leaves an empty entry unhandled, so the editor's default
                    // action still runs; true consumes the action after a search starts.
                    return false;
                }
                return true;
            }
        });
        findViewById(R.id.filter_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the filter does not reload the list; the next refresh, pull or district
                // choice sends the empty name.
                roadSegmentName = "";
                filterEdit.setText("");
                findViewById(R.id.filter_edit_cancel).setVisibility(View.GONE);
                filterEdit.clearFocus();
                filterEdit.setFocusable(false);
                hideSoftInput(filterEdit);
            }
        });
        initList();
    }

    private void initList() {
        mListView = (PullToRefreshListView) findViewById(R.id.park_list);
        mListAdapter = new ParkListAdapter(ParkActivity.this, null);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The list view reports positions that include its header rows, so the header
                    // count is subtracted; with one header, position 1 maps to adapter item 0.
                    RoadSegment roadSegment = mListAdapter
                            .getItem(position - mListView.getRefreshableView().getHeaderViewsCount());
                    // Entries without a segment id are ignored, since the detail screen requests
                    // data by that id.
                    if (roadSegment != null && !TextUtils.isEmpty(roadSegment.roadSegmentId)) {
                        Intent intent = new Intent(ParkActivity.this, RoadSegmentDetailActivity.class);
                        intent.putExtra("roadSegment", roadSegment);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from the first page with the current filters.
                parkLogic.getParkings(mPageControl.first(), lat, lon, districtId, roadSegmentName);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the page after the last one; the reply is handled under the
                // load-more message cases.
                parkLogic.getParkings(mPageControl.next(), lat, lon, districtId, roadSegmentName);
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case LogicMsg.Park.PARK_GET_LIST_FAIL:
                // 获取周边停车场列表（请求失败）
                dismissLoadingDialog();
                showToast(R.string.error_network_404);
                mListView.onRefreshComplete();
                // arg1 from the failure message is passed back to the page controller.
                mPageControl.error(msg.arg1);
                break;
            case LogicMsg.Park.PARK_GET_LIST_OK:
                // 获取周边停车场列表（请求成功）
                dismissLoadingDialog();
                ParkListResult result = (ParkListResult) msg.obj;
                // Adapter data is replaced only when the page controller accepts the reply for the
                // page in arg1 and its item count; otherwise the list keeps its old rows.
                if (result != null && result.data.spaces != null && mPageControl.success(msg.arg1, result.data.spaces.size())) {
                    mListAdapter.setData(result.data.spaces);
                    roads = result.data.spaces;
                }
                mListView.onRefreshComplete();
                // Pull-up is turned back on here because an empty load-more result switches the
                // list to pull-down only.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            case LogicMsg.Park.PARK_GET_LIST_MORE_OK:
                // 获取周边停车场列表（加载更多成功）
                ParkListResult moreResult = (ParkListResult) msg.obj;
                if (moreResult != null && moreResult.data.spaces != null && mPageControl.success(msg.arg1, moreResult.data.spaces.size())) {
                    mListAdapter.addData(moreResult.data.spaces);
                }
                mListView.onRefreshComplete();
                // An empty or missing page ends load-more: for example, a page of 0 items leaves
                // only pull-down active until a first-page success restores both directions.
                if (moreResult == null || moreResult.data.spaces == null
                        || moreResult.data.spaces.size() == 0) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            case LogicMsg.Park.PARK_GET_LIST_MORE_FAIL:
                // 获取周边停车场列表（加载更多失败）
                showToast(R.string.error_network_404);
                mListView.onRefreshComplete();
                // No loading dialog is dismissed here; load-more never shows one.
                mPageControl.error(msg.arg1);
                break;

            case LogicMsg.Park.PARK_GET_DISTRICTS_OK:
                // 获取所有行政区划（成功）
                dismissLoadingDialog();
                DistrictsResult districtsResult = (DistrictsResult) msg.obj;
                if (districtsResult != null && districtsResult.data.districts != null) {
                    // The dialog is built once, from the first district list received; later
                    // replies reuse it and only toggle its visibility.
                    if (areaGridDialog == null) {
                        areaGridDialog = new ParkAreaGridDialog(ParkActivity.this, districtsResult.data.districts, new ParkAreaGridDialog.OnSelectListener() {
                            @Override
                            public void onSelect(District area) {
                                tvTitle.setText(area.name);
                                iv_expand.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
                                districtId = area.districtId;
                                // Choosing a district keeps the current search text and restarts
                                // from the first page.
                                parkLogic.getParkings(mPageControl.first(), lat, lon, districtId, roadSegmentName);
                            }
                        });
                    }
                    // Each title click toggles the dialog: a click while it is open closes it,
                    // otherwise it opens with the current roads list and the title icon changes.
                    if (areaGridDialog.isShowing()) {
                        areaGridDialog.dismiss();
                        iv_expand.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
                    } else {
                        areaGridDialog.show(roads);
                        iv_expand.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
                    }
                } else {
                    showToast("获取区域结果为空。");
                }
                break;
            case LogicMsg.Park.PARK_GET_DISTRICTS_FAIL:
                // 获取所有行政区划（失败）
                dismissLoadingDialog();
                showToast("加载区域列表失败。");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title:
                // 标题文本被点击
                showLoadingDialog();
                // 获取所有行政区划
                parkLogic.getDistricts();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_action:
                Intent intent = new Intent(ParkActivity.this,RoadSegmentMapActivity.class);
                // roads is null until a first-page load succeeds, and it holds only that first
                // page.
                intent.putExtra("roadSegmentlist", (Serializable) roads);
                startActivity(intent);
                break;
        }
    }
}
