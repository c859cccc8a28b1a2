/*
 * Lists parking places near the device. On creation it asks the Baidu logic for the current
 * location; when that state message arrives it stores the coordinates, also on the application
 * object, and runs a nearby PoiSearch for the parking keyword within 100 km, sorted near to far.
 * Pull-down searches page one again and pull-up the next page. onGetPoiResult hides the loading
 * layout, then replaces or appends rows and ends the refresh. Tapping a row opens the detail
 * screen with that place's uid, and the PoiSearch made in onCreate is destroyed in onDestroy.
 */
package com.garratia.easycar.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.framework.app.BaseApplication;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.park.IBaiduLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.ParkNearbyAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

/**
 * 附近停车
 * 
 */
public class ParkNearbyActivity extends CarBaseActivity implements OnGetPoiSearchResultListener {

    private PullToRefreshListView mListView;

    /** 当前经纬度 **/
    public LatLng currentLatLng = null;

    /** 百度接口调用逻辑处理 **/
    private IBaiduLogic baiduLogic;

    /** 附近停车适配器 **/
    private ParkNearbyAdapter mListAdapter;

    /**
     * Created in onCreate and bound to this activity as listener; it must exist before the
     * location reply triggers the first search.
     */
    private PoiSearch mPoiSearch;
    private PageControl mPageControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_nearby);
        // The refresh listeners attached here only use mPageControl and mPoiSearch when they fire,
        // and both are assigned later in this same onCreate.
        initUI();
        mPageControl = new PageControl();
        // 显示正在加载布局
        showLoadingLayout();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // The location comes back as PARK_LOCATION_CUR_CITY_OK or PARK_LOCATION_CUR_CITY_FAIL in
        // handleStateMessage, which starts the first search.
        baiduLogic.locationCurCity(ParkNearbyActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPoiSearch.destroy();
    }

    /**
     * 搜索附近停车场资源
     */
    private void searchNearby(int pageno) {
        // Without a position no request is sent, so the refresh indicator is closed here; no
        // result callback would otherwise end it.
        if (currentLatLng != null) {
            mPoiSearch
                    .searchNearby(new PoiNearbySearchOption().keyword("停车场").location(currentLatLng).pageNum(pageno).radius(100000)
                            .sortType(PoiSortType.distance_from_near_to_far));
        } else {
            showToast("当前地址获取失败,无法获取周边数据");
            mListView.onRefreshComplete();
        }

    }

    @Override
    protected void initLogics() {
        baiduLogic = getLogicByInterfaceClass(IBaiduLogic.class);
    }

    @Override
    protected int getLable() {
        return R.string.park_nearby_stop;
    }

    @Override
    protected void initUI() {
        super.initUI();
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        if (tv_action != null) {
            // The action view shows a map-button background, with blank text so that no label
            // covers it.
            tv_action.setBackgroundResource(R.drawable.selector_btn_map);
            tv_action.setText("  ");
            tv_action.setOnClickListener(this);
        }
        initList();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        mListView = (PullToRefreshListView) findViewById(R.id.park_list);

        mListAdapter = new ParkNearbyAdapter(this, null);

        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The header count is subtracted from the click position; any exception from
                    // the lookup is printed and the tap is ignored.
                    PoiInfo info = mListAdapter.getItem(position
                            - mListView.getRefreshableView().getHeaderViewsCount());
                    Intent intent = new Intent(ParkNearbyActivity.this, ParkNearbyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives only the place's uid, under the key
                    // parkNearbyPoiUid.
                    bundle.putString("parkNearbyPoiUid", info.uid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at the first page around the stored position.
                searchNearby(mPageControl.first());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page; searchNearby still needs a known position.
                searchNearby(mPageControl.next());

            }
        });
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
        case LogicMsg.Park.PARK_LOCATION_CUR_CITY_OK:
            BDLocation location = (BDLocation) message.obj;
            // The position is kept in the field for later pages and also written to the
            // application object for other screens.
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            ((BaseApplication) getApplication()).currentLatLng = currentLatLng;
            searchNearby(mPageControl.first());

            break;
        case LogicMsg.Park.PARK_LOCATION_CUR_CITY_FAIL:
            // No search is made after a failed location, so the list stays empty and only the
            // toast explains it.
            hideLoadingLayout();
            showToast("获取定位信息失败");
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
        case R.id.back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The loading layout is hidden on every reply, whatever its outcome.
        hideLoadingLayout();
        // A null reply or nothing found shows the not-found message and ends the refresh, keeping
        // the current rows.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showToast(R.string.error_network_404);
            mListView.onRefreshComplete();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Page 0 replaces the rows if mPageControl.success accepts it, and both pull
            // directions are enabled again.
            if (result.getCurrentPageNum() == 0) {// 下拉刷新
                if (result != null && result.getAllPoi() != null) {
                    if (mPageControl.success(result.getCurrentPageNum(), result.getAllPoi().size())) {
                        mListAdapter.setData(result.getAllPoi());
                    }
                }
                // 刷新完成
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {// 上拉加载更多
                // Later pages are appended if accepted. A page without rows switches the list to
                // pull-down only, so no more pages are asked for.
                if (result != null && result.getAllPoi() != null) {
                    if (mPageControl.success(result.getCurrentPageNum(), result.getAllPoi().size())) {
                        mListAdapter.addData(result.getAllPoi());
                    }
                }
                // 刷新完成
                mListView.onRefreshComplete();
                // 最后一页了
                if (result == null || result.getAllPoi() == null || result.getAllPoi().size() == 0) {
                    // 只能下拉刷新
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        } else {
            // An ambiguous keyword or another error ends the refresh and keeps the rows.
            mListView.onRefreshComplete();
        }
    }

}
