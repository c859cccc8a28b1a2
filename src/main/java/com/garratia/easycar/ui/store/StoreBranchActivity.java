/*
 * Shows the branch stores of one store group in a pull-to-refresh list. The StoreDetail passed
 * under the "storedetail" extra supplies the groupId, and every load asks
 * IStoreLogic.getBranchDetail for that groupId. The reply arrives later as a message to
 * handleStateMessage, which fills the adapter, ends the refresh indicator and enables pulling in
 * both directions.
 */
package com.garratia.easycar.ui.store;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.api.model.StoreBranchResult;
import com.garratia.easycar.api.model.StoreDetail;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.store.IStoreLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.StoreBranchListAdapter;
import com.garratia.ucarknow.R;


public class StoreBranchActivity extends CarBaseActivity {

    private PullToRefreshListView mListView;

    private StoreBranchListAdapter mListAdapter;

    private IStoreLogic storeLogic;

    private StoreDetail detail;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_branch);
        // Read before initUI and initData, because the refresh listeners and the first request
        // both use detail.groupId.
        detail = (StoreDetail) getIntent().getSerializableExtra("storedetail");
        initUI();
        initData();
    }

    @Override
    protected void initLogics() {
        // initData and both refresh callbacks call storeLogic, so it must be assigned before them.
        storeLogic = getLogicByInterfaceClass(IStoreLogic.class);
    }

    @Override
    protected int getLable() {
        return R.string.store;
    }

    @Override
    protected void initUI() {
        super.initUI();

        mListView = (PullToRefreshListView) findViewById(R.id.list);
        // The adapter starts with no rows, which appear only once a STORE_GET_BRANCH_OK reply
        // supplies a list.
        mListAdapter = new StoreBranchListAdapter(this, null);
        mListView.setAdapter(mListAdapter);
        // Pull-down and pull-up send the same request for the same groupId, so neither direction
        // loads a further page.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                storeLogic.getBranchDetail(detail.groupId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                storeLogic.getBranchDetail(detail.groupId);
            }

        });
    }

    private void initData() {
        storeLogic.getBranchDetail(detail.groupId);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // A null result or a null list leaves the rows already shown, but the refresh still
            // completes and the mode is set to BOTH so either pull direction works.
            case LogicMsg.Store.STORE_GET_BRANCH_OK:
                dismissLoadingDialog();
                StoreBranchResult result = (StoreBranchResult) msg.obj;
                if (result != null && result.list != null) {
                    mListAdapter.setData(result.list);
                }

                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            // On failure the rows stay as they were, the refresh indicator stops and a toast says
            // that loading failed.
            case LogicMsg.Store.STORE_GET_BRANCH_FAIL:
                dismissLoadingDialog();
                mListView.onRefreshComplete();
                showToast("获取失败");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}
