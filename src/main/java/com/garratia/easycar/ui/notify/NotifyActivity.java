/*
 * Displays the notification news list with pull-to-refresh paging through INewsLogic, and opens a
 * tapped item's link in NotifyWebActivity. onCreate sets the layout, builds the list in initUI and
 * requests the first page from a new PageControl. Pull-down asks for the first page again and
 * pull-up for the next. Page results arrive in handleStateMessage, which replaces the rows for a
 * first page and appends them for a further page. Tapping an item with a non-empty linkUrl starts
 * NotifyWebActivity with that URL in the "link" extra.
 */
package com.garratia.easycar.ui.notify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.navisdk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.api.model.News;
import com.garratia.easycar.api.model.NewsListResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.news.INewsLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.NewsListAdapter;
import com.garratia.easycar.utils.PageControl;

/**
 * 功能描述: 通知消息<br/>
 * 
 */
public class NotifyActivity extends CarBaseActivity {

	private PullToRefreshListView mListView;
	private NewsListAdapter mListAdapter;
	private PageControl mPageControl;
	private INewsLogic newsLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes from the imported com.baidu.navisdk.R, while ids and strings use
		// com.garratia.ucarknow.R. initList finds news_list only if this layout contains that id.
		setContentView(R.layout.nsdk_layout_tts_downloading_layout);
		initUI();
		// Created after initUI has registered the listeners. This is fine because they read
		// mPageControl only when a pull happens.
		mPageControl = new PageControl();
		newsLogic.getNewsList(mPageControl.first());
	}

	@Override
	protected void initLogics() {
		newsLogic = getLogicByInterfaceClass(INewsLogic.class);
	}

	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.notify;
	}

	@Override
	protected void initUI() {
		super.initUI();
		findViewById(com.garratia.ucarknow.R.id.sale_order_detail_block).setVisibility(View.GONE);
		initList();
	}

	private void initList() {
		mListView = (PullToRefreshListView) findViewById(com.garratia.ucarknow.R.id.news_list);
		mListAdapter = new NewsListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
		
		// Tapping opens the item's link in NotifyWebActivity.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception from the item lookup or from starting the activity is printed, and
				// the tap is ignored.
				try {
					// Click positions include the list's header views, so the header count is
					// subtracted to get the adapter index. With one header, a tap at position 1
					// reads item 0.
					News news = mListAdapter.getItem(position
							- mListView.getRefreshableView().getHeaderViewsCount());
					// Items with no link do nothing when tapped.
					if(news!=null&&!TextUtils.isEmpty(news.linkUrl)){
						Intent intent = new Intent(NotifyActivity.this,NotifyWebActivity.class);
						// NotifyWebActivity reads the URL back under this same "link" key.
						intent.putExtra("link", news.linkUrl);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						newsLogic.getNewsList(mPageControl.first());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						newsLogic.getNewsList(mPageControl.next());
					}

				});
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		// 第一页加载成功
		case LogicMsg.News.NEWS_GET_LIST_OK:
			NewsListResult listResult = (NewsListResult) message.obj;
			// The news rows replace the list only if the result is present and PageControl.success
			// accepts the returned arg1 and the row count.
			if (listResult != null && listResult.list != null
					&& mPageControl.success(message.arg1, listResult.list.size())) {
				mListAdapter.setData(listResult.list);
			}
			mListView.onRefreshComplete();
			// Both pull directions are re-enabled, in case an earlier empty further page limited
			// the list to pull-down.
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		// 第一页加载失败
		case LogicMsg.News.NEWS_GET_LIST_FAIL:
			mListView.onRefreshComplete();
			// The spinner stops and PageControl is told which request, via arg1, failed.
			mPageControl.error(message.arg1);
			break;
		// 加载更多成功，无更多数据时只允许下拉刷新
		case LogicMsg.News.NEWS_GET_LIST_MORE_OK:
			NewsListResult autoListResult = (NewsListResult) message.obj;
			if (autoListResult != null && autoListResult.list != null
					&& mPageControl.success(message.arg1, autoListResult.list.size())) {
				// Further pages are appended below the rows already shown.
				mListAdapter.addData(autoListResult.list);
			}
			mListView.onRefreshComplete();
			// A missing or empty further page turns off pull-up. For example, 0 new items leave
			// only pull-down until the next successful first page.
			if(autoListResult == null || autoListResult.list ==null || autoListResult.list.size()==0)
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		// 加载更多失败
		case LogicMsg.News.NEWS_GET_LIST_MORE_FAIL:
			mListView.onRefreshComplete();
			mPageControl.error(message.arg1);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		// The back button closes the screen.
		case com.garratia.ucarknow.R.id.back:
			finish();
			break;
		default:
			break;
    	}
	}

}
