/*
 * Lets the user type a place name, searches points of interest in the current city through Baidu's
 * PoiSearch, lists them page by page and hands the tapped one back to the calling screen. Every
 * text change and every pull-down searches from the first page, and every pull-up asks for the
 * next page. onGetPoiResult then replaces the rows for page 0 or appends them for later pages, and
 * ends the refresh. A tap copies the place into a serializable BaiduPoiInfo, returns it as the
 * result under "poiInfo" and finishes. The PoiSearch built in initViews is released in onDestroy.
 */
package com.garratia.easycar.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.utils.NetworkUtil;
import com.android.base.utils.StringUtil;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.model.baidu.BaiduPoiInfo;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.utils.PageControl;

/**
 * 地址搜索
 * 
 */
public class AddressSearchActivity extends CarBaseActivity implements OnGetPoiSearchResultListener {

    /** 搜索地址组件 **/
    private EditText tv_search_address;

    /**
     * Pull-to-refresh wrapper whose header rows shift click positions, so item lookups subtract
     * the header count.
     */
    private PullToRefreshListView mListView;

    /** 适配器 **/
    private AddressSearchListAdapter mListAdapter;

    /** 地址搜索 **/
    private PoiSearch mPoiSearch;

    /** 搜索关键字 **/
    private String searchAddress;

    /**
     * Supplies the page number for each search, and its success check decides whether a returned
     * page reaches the adapter.
     */
    private PageControl mPageControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_message_dialog);
        initViews();
    }

    // 初始化控件
    private void initViews() {
        // This activity's onCreate calls initViews instead of initUI, so the base UI setup is run
        // from here.
        super.initUI();
        findViewById(com.garratia.ucarknow.R.id.city_select_part).setVisibility(View.GONE);
        // The list has to exist before the watcher and the search listener are attached, because
        // both call mListView.
        initList();
        mPoiSearch = PoiSearch.newInstance();
        // Search results come back asynchronously to this activity's onGetPoiResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mPageControl = new PageControl();
        tv_search_address = (EditText) findViewById(com.garratia.ucarknow.R.id.tv_search_address);
        // The keyboard opens on the search box as soon as the screen appears.
        showSoftInput(tv_search_address);
        tv_search_address.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is kept in a field so that pull-down and pull-up search with the
                // last text typed.
                searchAddress = s.toString();
                // With no network no request is sent, and the refresh indicator is closed here
                // because no callback will arrive to close it.
                if (NetworkUtil.checkNetwork(AddressSearchActivity.this) == false) {
                    mListView.onRefreshComplete();
                    return;
                }
                // Each edit restarts at the first page, in the app's current city or in a fixed
                // default city name when none is set.
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(CarApplication.getInstance().currentCity != null ? CarApplication.getInstance().currentCity.getName()
                                : "南宁")
                        .keyword(searchAddress).pageNum(mPageControl.first()));

            }
        });
        // The action view may be missing from the layout, hence the null check; when present it is
        // labelled as cancel.
        TextView tv_action = (TextView) findViewById(com.garratia.ucarknow.R.id.tv_action);
        if (tv_action != null) {
            tv_action.setText(com.garratia.ucarknow.R.string.park_search_address_cancel);
            tv_action.setOnClickListener(this);
        }

    }

    /**
     * 初始化列表
     */
    private void initList() {
        mListView = (PullToRefreshListView) findViewById(com.garratia.ucarknow.R.id.address_search_list);
        mListAdapter = new AddressSearchListAdapter(this, null);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so the header count is subtracted; with one
                // header, position 1 maps to adapter item 0.
                PoiInfo poiInfo = mListAdapter.getItem(position
                        - mListView.getRefreshableView().getHeaderViewsCount());
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // Only plain name, address and coordinate values are copied, so the result can
                // travel in the Bundle as a Serializable.
                BaiduPoiInfo newPoiInfo = new BaiduPoiInfo();
                newPoiInfo.name = poiInfo.name;
                newPoiInfo.address = poiInfo.address;
                newPoiInfo.latitude = poiInfo.location.latitude;
                newPoiInfo.longitude = poiInfo.location.longitude;
                b.putSerializable("poiInfo", newPoiInfo);
                intent.putExtras(b);
                // The caller gets RESULT_OK with the place; back and cancel finish without setting
                // a result here.
                setResult(RESULT_OK, intent);
                finish();
            }

        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 如果没有搜索地址直接取消下来刷新
                if (StringUtil.isNullOrEmpty(tv_search_address.getText().toString())
                        || NetworkUtil.checkNetwork(AddressSearchActivity.this) == false) {
                    // An empty box or a missing network ends the pull at once, since no search
                    // result will come to end it.
                    mListView.onRefreshComplete();
                    return;
                }
                // Pull-down reloads the first page for the stored keyword.
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(CarApplication.getInstance().currentCity != null ? CarApplication.getInstance().currentCity.getName()
                                : "南宁")
                        .keyword(searchAddress).pageNum(mPageControl.first()));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 如果没有搜索地址直接取消下来刷新
                if (StringUtil.isNullOrEmpty(tv_search_address.getText().toString())
                        || NetworkUtil.checkNetwork(AddressSearchActivity.this) == false) {
                    mListView.onRefreshComplete();
                    return;
                }
                // Pull-up asks for the following page, which onGetPoiResult appends to the rows
                // already shown.
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(CarApplication.getInstance().currentCity != null ? CarApplication.getInstance().currentCity.getName()
                                : "南宁")
                        .keyword(searchAddress).pageNum(mPageControl.next()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
        case com.garratia.ucarknow.R.id.back:
            finish();
            break;
        // The action view works as cancel and closes the screen just like back.
        case com.garratia.ucarknow.R.id.tv_action:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected int getLable() {
        return com.garratia.ucarknow.R.string.park_search_address;
    }

    /**
     * No logic objects are needed, because all searching goes through PoiSearch.
     */
    @Override
    protected void initLogics() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null reply or no match says so, ends the refresh and keeps the rows already shown.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showToast("抱歉，未找到结果");
            mListView.onRefreshComplete();
            return;
        }
        // Only a reply without an error changes the rows; a reply with no POI list returns without
        // ending the refresh.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result == null || result.getAllPoi() == null) {
                return;
            } else {
                // Page 0 means a fresh search. The page replaces the rows, but only when
                // mPageControl.success accepts the page number and row count, and then both pull
                // directions are enabled again.
                if (result.getCurrentPageNum() == 0) {// 下拉刷新
                    if (mPageControl.success(result.getCurrentPageNum(), result.getAllPoi().size())) {
                        mListAdapter.setData(result.getAllPoi());
                    }
                    // 刷新完成
                    mListView.onRefreshComplete();
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {// 上拉加载更多
                    // A later page is appended if accepted. When it has no rows, the list switches
                    // to pull-down only, so no further pages are requested.
                    if (mPageControl.success(result.getCurrentPageNum(), result.getAllPoi().size())) {
                        mListAdapter.addData(result.getAllPoi());
                    }
                    // 刷新完成
                    mListView.onRefreshComplete();
                    // 最后一页了
                    if (result.getAllPoi() == null || result.getAllPoi().size() == 0) {
                        // 只能下拉刷新
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }

            }
        } else {
            // An ambiguous keyword or another error ends the refresh and keeps the rows.
            mListView.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch created in initViews.
        mPoiSearch.destroy();
    }

}
