/*
 * Shows a store's reviews in a pull-to-refresh list paged through mPageControl, and lets a
 * logged-in user add a review. Pulling down, or coming back from a successful review, asks
 * storeLogic for the first page; pulling up asks for the next page. Results come back as messages
 * in handleStateMessage. First-page results replace the adapter's rows and update the title with
 * the total, while later pages are appended. The list's pull mode is switched so that loading more
 * is only offered while data exists.
 */
package com.garratia.easycar.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.api.model.Evaluate;
import com.garratia.easycar.api.model.GetEvaluateResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.store.IStoreLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.StoreEvalauteListAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份：任何人 类名：StoreEvaluateListActivity 说明：门店评价列表
 *
 */
public class StoreEvaluateListActivity extends CarBaseActivity {

    /**
     * Request code for the review screen; only a RESULT_OK answer under this code reloads the
     * list.
     */
    private static final int REQ_CODE = 0x80;

    /**
     * 评价数据列表
     */
    private PullToRefreshListView listview;
    private StoreEvalauteListAdapter adapter;

    private PageControl mPageControl;
    /**
     * 无数据时的布局
     */
    private View emptyLayout;

    /**
     * 门店Id
     */
    private String storeId;
    /**
     * 门店操作接口
     */
    private IStoreLogic storeLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_evaluate);
        this.initUI();
        // Runs after initUI because it sends the first request, and the reply touches listview,
        // adapter and emptyLayout.
        this.initData();
    }

    @Override
    protected void initLogics() {
        storeLogic = getLogicByInterfaceClass(IStoreLogic.class);
    }

    @Override
    protected int getLable() {
        return R.string.store_evaluate;
    }

    @Override
    protected void initUI() {
        super.initUI();
        listview = (PullToRefreshListView) findViewById(R.id.evaluate_list);
        emptyLayout = findViewById(R.id.evaluate_empty_layout);
        // Starts empty; rows are filled in only by handleStateMessage.
        adapter = new StoreEvalauteListAdapter(this, new ArrayList<Evaluate>());
        listview.setAdapter(adapter);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Both pull handlers read storeId and mPageControl, which initData sets just after
                // initUI.
                storeLogic.getEvaluateList(storeId, mPageControl.first());

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                storeLogic.getEvaluateList(storeId, mPageControl.next());

            }
        });

    }

    private void initData() {

        storeId = this.getIntent().getStringExtra("storeId");
        mPageControl = new PageControl();
        // storeLogic must already be set by initLogics here, since the request is sent directly.
        storeLogic.getEvaluateList(storeId, mPageControl.first());
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case LogicMsg.Store.STORE_GET_EVALUATE_LIST_OK:
                List<Evaluate> list = this.getEvaluateList(msg.obj);
                if (list != null && !list.isEmpty()) {
                    // The message's arg1 is passed to success together with the row count; rows
                    // are shown and the title is updated only when success returns true.
                    if (mPageControl.success(msg.arg1, list.size())) {
                        adapter.setData(list);
                        GetEvaluateResult getEvaluate = (GetEvaluateResult) msg.obj;
                        updateTitleText(getEvaluate.data.total);
                    }
                }

                // With rows, the list allows pulling both ways. An empty or unreadable first page
                // allows pull-down only and shows emptyLayout, while rows already in the adapter
                // stay as they were.
                if (list != null && !list.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // Ends the refresh animation in this branch; the fail branches do the same.
                listview.onRefreshComplete();

                break;
            case LogicMsg.Store.STORE_GET_EVALUATE_LIST_FAIL:
                this.showToast("获取评价数据失败~");
                listview.onRefreshComplete();
                mPageControl.error(msg.arg1);
                break;
            case LogicMsg.Store.STORE_GET_EVALUATE_LIST_MORE_OK:
                List<Evaluate> listmore = this.getEvaluateList(msg.obj);
                if (listmore != null && !listmore.isEmpty()) {
                    if (mPageControl.success(msg.arg1, listmore.size())) {
                        adapter.addData(listmore);
                    }
                }

                listview.onRefreshComplete();
                // An empty further page means there is no more data, so pull-up stays off until a
                // non-empty first page sets mode BOTH again.
                if (listmore == null || listmore.isEmpty()) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            case LogicMsg.Store.STORE_GET_EVALUATE_LIST_MORE_FAIL:
                this.showToast("获取更多评价数据失败~");
                listview.onRefreshComplete();
                mPageControl.error(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * 更新界面标题
     *
     * @param number 评价总数
     */
    private void updateTitleText(int number) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Appends the total to the screen label, so 12 reviews give the label followed by "(12)".
        String title = this.getString(getLable()) + "(" + number + ")";
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Returns null instead of throwing when the message object is not a GetEvaluateResult or its
     * data is missing, so callers only check for null or empty.
     */
    private List<Evaluate> getEvaluateList(Object msg) {
        try {
            GetEvaluateResult getEvaluate = (GetEvaluateResult) msg;
            return getEvaluate.data.storeFeedbacks;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.action:
                // Reviewing needs a login; nothing opens when checkLogin returns false.
                if (checkLogin()) {
                    Intent intent = new Intent(this, StoreFeedbackActivity.class);
                    intent.putExtra("storeId", storeId);
                    startActivityForResult(intent, REQ_CODE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            storeLogic.getEvaluateList(storeId, mPageControl.first());
        }
    }
}
