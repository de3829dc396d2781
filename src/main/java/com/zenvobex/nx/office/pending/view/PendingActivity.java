/*
 * Shows a paged, searchable task list split into two boxes chosen by a pair of radio buttons, and
 * opens a task's summary screen on tap. Every reload path (start, search edits, pull-to-refresh,
 * box switch and a posted refresh event) resets pageNum to 1 and calls requestData, while
 * load-more keeps the current page. The presenter answers through requestSuccess or requestError,
 * which merge the page into list and close the refresh, load-more and progress indicators. pageNum
 * and selectLeft are shared state, read by requestData, the adapter and the item click handler.
 */
package com.zenvobex.nx.office.pending.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.nx.commonlibrary.adapter.CommonAdapter;
import com.zenvobex.nx.commonlibrary.adapter.CommonViewHolder;
import com.zenvobex.nx.commonlibrary.view.ClearEditText;
import com.zenvobex.nx.commonlibrary.view.MsgView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.pending.presenter.PendingPresenter;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PendingActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {


	private RadioButton rbtnLeft;
	private RadioButton rbtnRight;
	private ClearEditText etSearch;
	private RecyclerView rv;
	private boolean selectLeft = true;
	private CommonAdapter adapter;
	private List<ModelTaskBase> list;
	private SmartRefreshLayout refresh;
	private PendingPresenter presenter;
	/**
	 * Next page to request; it starts at 1, and requestSuccess advances it only when a page comes
	 * back non-empty, so after a first page of 20 items it is 2 and load-more asks for page 2.
	 */
	private int pageNum = 1;
	private int pageSize = 20;
	private String numTodo;

	@Override
	public void preData() {
		setContentView(R.layout.act_pending);
		setStatusBar(R.color.main_color);
		// initData must run before initView, because the adapter built in initView is handed the
		// list created here.
		initData();
		initView();
	}

	private void initData() {
		// Registered here and unregistered in onDestroy, so the bus stops delivering to this
		// activity once it is destroyed.
		EventBus.getDefault().register(this);
		list = new ArrayList<ModelTaskBase>();
		presenter = new PendingPresenter(this);
		if (getIntent() != null) {
			numTodo = getIntent().getStringExtra("numTodo");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, so the first page is fetched
		// anew on every return.
		pageNum = 1;
		requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Receives every String posted on the default EventBus, on the main thread; only
	 * "PendingRefresh" acts, starting the refresh layout's refresh, which goes through the
	 * onRefresh listener and reloads page 1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setRefresh(String string) {
		if ("PendingRefresh".equals(string)) {
			refresh.autoRefresh();
		}

	}

	private void initView() {
		findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
		rbtnLeft = (RadioButton) findViewById(R.id.rbtn_left);
		rbtnRight = (RadioButton) findViewById(R.id.rbtn_right);
		rbtnLeft.setOnClickListener(this);
		rbtnRight.setOnClickListener(this);
		rbtnLeft.setText("待办箱");
		rbtnRight.setText("阅件箱");
		etSearch = (ClearEditText) findViewById(R.id.et_search);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit, including clearing the field, restarts from page 1 with the current
				// text as the search filter.
				pageNum = 1;
				requestData();
			}
		});
		setRefreshListener();
		rv = (RecyclerView) findViewById(R.id.rv);
		rv.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CommonAdapter<ModelTaskBase>(this, list, R.layout.item_todo_box) {
			@Override
			public void convert(CommonViewHolder holder, ModelTaskBase item) {
				MsgView msgViewType = holder.getView(R.id.tv_type_todo_box);
				// Maps the task type to a one-character badge; a type matching none of the nine
				// constants gets an empty badge.
				if (OfficeConstants.DONE_TYPE_1.equals(item.getTaskType())) {
					msgViewType.setText("收");
				} else if (OfficeConstants.DONE_TYPE_2.equals(item.getTaskType())) {
					msgViewType.setText("发");
				} else if (OfficeConstants.DONE_TYPE_3.equals(item.getTaskType())) {
					msgViewType.setText("公");
				} else if (OfficeConstants.DONE_TYPE_4.equals(item.getTaskType())) {
					msgViewType.setText("勤");
				} else if (OfficeConstants.DONE_TYPE_5.equals(item.getTaskType())) {
					msgViewType.setText("请");
				} else if (OfficeConstants.DONE_TYPE_6.equals(item.getTaskType())) {
					msgViewType.setText("销");
				} else if (OfficeConstants.DONE_TYPE_7.equals(item.getTaskType())) {
					msgViewType.setText("购");
				} else if (OfficeConstants.DONE_TYPE_8.equals(item.getTaskType())) {
					msgViewType.setText("环");
				} else if (OfficeConstants.DONE_TYPE_9.equals(item.getTaskType())) {
					msgViewType.setText("任");
				} else {
					msgViewType.setText("");
				}
				holder.setText(R.id.tv_title_todo_box, item.getTitle());
				holder.setText(R.id.tv_time_todo_box, item.getDate());
				if(selectLeft){
					holder.setText(R.id.btn_check_todo_box, "办理");
				}else{
					holder.setText(R.id.btn_check_todo_box, "详情");
				}
			}
		};
		rv.setAdapter(adapter);
		adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent=new Intent(PendingActivity.this,SummaryActivity.class);
				// Reads the activity's list field, which requestSuccess may replace with the
				// response list, so the position is looked up in the latest data.
				intent.putExtra("modelTaskBase",list.get(position));
				if (selectLeft)
					intent.putExtra("from","todo");
				startActivity(intent);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
	}

	private void setRefreshListener() {
		refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
		refresh.setRefreshHeader(new ClassicsHeader(this));
		refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Pull-down restarts at page 1 so the response replaces the rows instead of being
				// appended.
				pageNum = 1;
				requestData();
			}
		});
		refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// Load-more reuses pageNum, which already points one past the last non-empty page.
				requestData();
			}
		});
	}

	private void requestData() {
		if (selectLeft) {
			// Both branches send the same arguments apart from the box type; the user id, search
			// text and session id are read fresh on each call.
			presenter.getEosTaskList("", BaseApplication.getInstance().getCurrUser().getId(), "todo", pageNum, pageSize
					, etSearch.getText().toString(), BaseApplication.getInstance().getSessionId());
		} else {
			presenter.getEosTaskList("", BaseApplication.getInstance().getCurrUser().getId(), "read", pageNum, pageSize
					, etSearch.getText().toString(), BaseApplication.getInstance().getSessionId());
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_back) {
			finish();
		} else if (view.getId() == R.id.rbtn_left) {
			selectLeft = true;
			// Switching boxes starts over at page 1, so the previous box's rows are cleared when
			// the answer arrives.
			pageNum = 1;
			requestData();
			setCheck();
		} else if (view.getId() == R.id.rbtn_right) {
			selectLeft = false;
			pageNum = 1;
			requestData();
			setCheck();
		}
	}

	private void setCheck() {
		if (selectLeft) {
			rbtnLeft.setChecked(true);
			rbtnRight.setChecked(false);
		} else {
			rbtnLeft.setChecked(false);
			rbtnRight.setChecked(true);
		}
	}

	@Override
	public void loadding() {
		showProgress();
	}

	@Override
	public void loaddingFinish() {

	}

	@Override
	public void requestSuccess(Object object) {
		if (object instanceof List) {
			// On page 1 the old rows are dropped first, so an empty first page leaves an empty
			// list rather than the previous results.
			if (pageNum == 1) {
				list.clear();
			}
			// An empty page leaves pageNum unchanged and shows a toast, so the next load-more asks
			// for the same page again.
			if (!CollectionUtils.isEmpty((Collection) object)) {
				if (pageNum == 1) {
					// The first page replaces the list reference with the response object itself;
					// later pages are appended to it.
					list = (List<ModelTaskBase>) object;
				} else {
					list.addAll((List<ModelTaskBase>) object);
				}
				pageNum++;
			} else {
				showToast("没有更多数据了");
			}
			adapter.notifyList(list);
		}

		// Each indicator is closed only if it is active, so one method serves refresh, load-more
		// and the plain loads from onStart, search and box switches.
		if (refresh.isRefreshing()) {
			refresh.finishRefresh(true);
		}
		if (refresh.isLoading()) {
			refresh.finishLoadmore();
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void requestError(String s) {
		// Failure closes the same indicators but leaves list and pageNum as they were, so a retry
		// asks for the same page.
		if (refresh.isRefreshing()) {
			refresh.finishRefresh(true);
		}
		if (refresh.isLoading()) {
			refresh.finishLoadmore();
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
