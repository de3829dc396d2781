/*
 * Lists the current user's done tasks in one category, with pull-to-refresh, load-more paging and
 * a search box. onStart, each search edit, pull-to-refresh and a change of category all reset
 * pageNum to 1 before requestData, while load-more keeps pageNum and so fetches the next page.
 * requestData sends category, user id, "done", page, page size, search text and session id to
 * PendingPresenter. requestSuccess replaces or extends list and advances pageNum only when a page
 * has rows. A popup under the title lists nine categories, and tapping a row opens SummaryActivity
 * with that task.
 */
package com.zenvobex.nx.office.done.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.nx.commonlibrary.adapter.CommonAdapter;
import com.zenvobex.nx.commonlibrary.adapter.CommonViewHolder;
import com.zenvobex.nx.commonlibrary.view.ClearEditText;
import com.zenvobex.nx.commonlibrary.view.MsgView;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.main.adapter.SelcListAdapter;
import com.zenvobex.nx.office.main.bean.ModelSelcEvent;
import com.zenvobex.nx.office.pending.presenter.PendingPresenter;
import com.zenvobex.nx.office.pending.view.SummaryActivity;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * //Description:已办任务
 */
public class DoneActivity extends BaseActivity implements BaseNetworkInterface {


    private TitleBarView titleBarView;
    private SmartRefreshLayout refresh;
    private RecyclerView rv;
    private CommonAdapter adapter;
    private List<ModelTaskBase> list;
    private PendingPresenter presenter;
    /**
     * Page to request next; starts at 1 and goes up by one after each page that has rows.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page.
     */
    private int pageSize = 20;


    private PopupWindow popupWindow;
    /**
     * Window attributes shared by showPopupwindow and the dismiss listener to dim and then restore
     * the activity.
     */
    private WindowManager.LayoutParams lp;
    private ListView lvDoneType;
    private List<ModelSelcEvent> selcList = new ArrayList<>();
    private SelcListAdapter selcAdapter;
    private ClearEditText etSearch;

    /**
     * Category code sent with each request; initBar sets it to the first category.
     */
    private String type = "";

    @Override
    public void preData() {
        setContentView(R.layout.act_done);
        setStatusBar(R.color.main_color);
        // initData must run first because initView builds the adapter over list, which initData
        // creates.
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the first page each time the activity starts, including on return from
        // SummaryActivity.
        pageNum = 1;
        requestData();
    }

    private void initData() {
        list = new ArrayList<>();
        presenter = new PendingPresenter(this);

    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        initBar();
        setRefreshListener();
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
                // Every text change restarts at page 1 and sends a new request with the current
                // text.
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
                MsgView msgViewType = (MsgView) holder.getView(R.id.tv_type_todo_box);
                // Maps each task type to a one-character badge; any other type gets an empty
                // badge.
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
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DoneActivity.this, SummaryActivity.class);
                // The task travels to SummaryActivity as a Serializable extra. The click reads the
                // current `list` field, which requestSuccess may have swapped for a new list.
                intent.putExtra("modelTaskBase", list.get(position));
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
                pageNum = 1;
                requestData();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageNum is not reset, so this requests the page after the last one that returned
                // rows.
                requestData();
            }
        });
    }

    private void initBar() {
        selcList.add(new ModelSelcEvent("收文", OfficeConstants.DONE_TYPE_1));
        selcList.add(new ModelSelcEvent("发文", OfficeConstants.DONE_TYPE_2));
        selcList.add(new ModelSelcEvent("公文流转", OfficeConstants.DONE_TYPE_3));
        selcList.add(new ModelSelcEvent("日常考勤", OfficeConstants.DONE_TYPE_4));
        selcList.add(new ModelSelcEvent("请假", OfficeConstants.DONE_TYPE_5));
        selcList.add(new ModelSelcEvent("销假", OfficeConstants.DONE_TYPE_6));
        selcList.add(new ModelSelcEvent("购置申请", OfficeConstants.DONE_TYPE_7));
        selcList.add(new ModelSelcEvent("环保信息管理", OfficeConstants.DONE_TYPE_8));
        selcList.add(new ModelSelcEvent("任务发起", OfficeConstants.DONE_TYPE_9));
        // The first category is selected by default, so the first request already filters by it.
        type = selcList.get(0).getEnentCode();

        titleBarView.setLeftText(true, "");
        titleBarView.setMidderText(selcList.get(0).getEventName());

        ImageView titleImage = (ImageView) titleBarView.findViewById(R.id.title_image);
        titleImage.setVisibility(View.VISIBLE);
        titleImage.setImageResource(R.mipmap.title_arrow_down);

        selcAdapter = new SelcListAdapter(this, selcList);
        titleBarView.setOnTitleBarMiddleClickListener(new TitleBarView.TitleBarmiddleCilckListener() {
            @Override
            public void middleCilck() {
                showPopupwindow();
            }
        });
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
    }


    /**
     * 筛选列表框
     */
    public void showPopupwindow() {
        lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open; the dismiss listener sets
        // alpha back to 1.
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        // The popup, its item listener and its initial selection are created only on the first
        // call and reused afterwards.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.popupwindow_done, null);
            popupWindow = new PopupWindow(
                    view, ScreenUtil.getWidth() / 3,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A non-null background is what lets setOutsideTouchable dismiss the popup on a touch
            // outside it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            lvDoneType = (ListView) view.findViewById(R.id.lv_done_type);
            lvDoneType.setAdapter(selcAdapter);
            lvDoneType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    popupWindow.dismiss();
                    selcAdapter.setSelectPosition(position);
                    selcAdapter.notifyDataSetChanged();
                    titleBarView.setMidderText(selcList.get(position).getEventName());
                    // Choosing the category already in use only closes the popup and relabels the
                    // title; no request is sent.
                    if (!type.equals(selcList.get(position).getEnentCode())) {
                        type = selcList.get(position).getEnentCode();
                        pageNum = 1;
                        requestData();
                    }
                }
            });
            popupWindow.setContentView(view);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
            });
            // Highlights row 0, matching the default type chosen in initBar.
            selcAdapter.setSelectPosition(0);
            selcAdapter.notifyDataSetChanged();
        }
        int[] location = new int[2];
        titleBarView.getLocationOnScreen(location);
        int y = location[1];
        // Centers the popup horizontally just below the title bar; for example, with a 1080px
        // screen the popup is 360px wide and x = (1080 − 360) / 2 = 360.
        popupWindow.showAtLocation(titleBarView, Gravity.NO_GRAVITY,
                (ScreenUtil.getWidth() - popupWindow.getWidth()) / 2, y + titleBarView.getHeight());
    }


    private void requestData() {
        // Uses the current user's id and the search box text as they are when the request is sent.
        presenter.getEosTaskList(type, BaseApplication.getInstance().getCurrUser().getId(),
                "done", pageNum, pageSize, etSearch.getText().toString(), BaseApplication.getInstance().getSessionId());
    }

    @Override
    public void loadding() {
        // The progress dialog is dismissed in requestSuccess or requestError, not in
        // loaddingFinish.
        showProgress();
    }

    @Override
    public void loaddingFinish() {

    }

    @Override
    public void requestError(String msg) {
        // Stops whichever indicator is running, so a failed refresh or load-more does not keep
        // spinning.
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
    public void requestSuccess(Object object) {
        if (object instanceof List) {
            // Page 1 starts from an empty list, so a first page with no rows shows an empty screen
            // plus the toast.
            if (pageNum == 1) {
                list.clear();
            }
            if (!CollectionUtils.isEmpty((Collection) object)) {
                if (pageNum == 1) {
                    // Example: page 1 returns 20 rows and list becomes that response, pageNum 2;
                    // load-more returns 5, list holds 25, pageNum 3; an empty page only shows the
                    // toast and pageNum stays 3.
                    list = (List<ModelTaskBase>) object;
                } else {
                    list.addAll((List<ModelTaskBase>) object);
                }
                pageNum++;
            } else {
                showToast("没有更多数据了");
            }
            // Passes the current list because the field may now point to the response list, not
            // the one the adapter was built with.
            adapter.notifyList(list);
        }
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
