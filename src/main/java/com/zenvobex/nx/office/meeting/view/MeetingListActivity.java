/*
 * Shows a paged, searchable list of either meetings or leave records, chosen by the INTENT_TYPE
 * extra, with two radio tabs that switch meetType between 1 and 2. Every reload goes through
 * requestData, which reads meetType, the search text and pageNum and asks OfficePresenter for one
 * page. The result comes back through requestSuccess or requestError as the BaseNetworkInterface
 * callbacks. pageNum is the shared cursor: tab clicks, search edits, pull-to-refresh and onStart
 * reset it to 1, and each non-empty page advances it, so load-more asks for the next page.
 */
package com.zenvobex.nx.office.meeting.view;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.ClearEditText;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.meeting.model.MeetingModel;
import com.zenvobex.nx.office.presenter.OfficePresenter;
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

/**
 * @desc:会议活动发起的列表
 */
public class MeetingListActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {

    private RecyclerView rv;
    private CommonAdapter adapter;
    /**
     * Rows shown by the adapter. requestSuccess replaces this with the first page's list, and the
     * item click handler reads it, so clicks index into whichever list was last handed to the
     * adapter.
     */
    private List<MeetingModel> list;
    private OfficePresenter presenter;

    private SmartRefreshLayout refresh;
    private LinearLayoutManager manager;

    private int meetType = 1; // 会议类型，1:参加的会议  2：发起的会议

    /**
     * Next page to request; while it is 1, the next response replaces the rows instead of
     * appending to them.
     */
    private int pageNum = 1;//第几页
    private int pageSize = 20;//每一页的大小

    /**
     * Value of the INTENT_TYPE extra. "会议" selects the meeting adapter and tab labels; any other
     * value, including null, selects the leave labels.
     */
    private String intentType;
    private RadioButton rbtnLeft;
    private RadioButton rbtnRight;
    private ClearEditText etSearch;

    /**
     * The order matters: setContentView must run before any findViewById. initData must register
     * and create list before initView builds the adapter around that list.
     */
    @Override
    public void preData() {
        setContentView(R.layout.activity_meeting_list);
        setStatusBar(R.color.main_color);
        initData();
        initView();
    }
    private void initData(){
        // Stays registered until onDestroy, so setRefresh can fire at any point in between.
        EventBus.getDefault().register(this);
        list = new ArrayList<>();
        if(getIntent()!=null)
            intentType = getIntent().getStringExtra(OfficeConstants.INTENT_TYPE);
    }

    /**
     * Runs on the main thread because it drives the refresh layout; any other string posted on the
     * bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(String event){
        if("MeetingRefresh".equals(event)){
            // autoRefresh goes through the OnRefreshListener from setRefreshListener, which resets
            // pageNum and reloads.
            refresh.autoRefresh();
        }
    }

    /**
     * Needs initView to have run first, since it reads etSearch. A new OfficePresenter with this
     * activity as its callback target is built on every call.
     */
    private void requestData(){
        showProgress();
        presenter = new OfficePresenter(this);
        presenter.getMeetingList(meetType,etSearch.getText().toString(), BaseApplication.getInstance().getCurrUser().getId(),pageNum,pageSize);
    }

    private void initView(){

        // Sets refresh before the tabs and search box are wired, because their handlers end in
        // requestData, and requestSuccess or requestError then use refresh.
        setRefreshListener();

        rbtnLeft = (RadioButton)findViewById(R.id.rbtn_left);
        rbtnRight = (RadioButton)findViewById(R.id.rbtn_right);
        rbtnLeft.setOnClickListener(this);
        rbtnRight.setOnClickListener(this);

        etSearch = (ClearEditText)findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing the box, restarts from page 1 with the new text,
                // so each keystroke issues its own request.
                pageNum = 1;
                requestData();
            }
        });

        // 会议
        if("会议".equals(intentType)) {
            rbtnLeft.setText("参加的会议");
            rbtnRight.setText("发起的会议");

            // Each of name, address and start time is passed through StringUtil.isNull before it
            // is displayed.
            adapter = new CommonAdapter<MeetingModel>(this, list, R.layout.item_meeting_list) {
                @Override
                public void convert(CommonViewHolder holder, MeetingModel item) {
                    holder.setText(R.id.tv_title, StringUtil.isNull(item.getMeetingName()));
                    holder.setText(R.id.tv_area, StringUtil.isNull(item.getMeetingAddress()));
                    holder.setText(R.id.tv_time, StringUtil.isNull(item.getStartTime()));
                }
            };
        }
        // 请假、销假
        else {
            // Leave mode reuses the meeting row layout, and meetType keeps its default of 1 for
            // the left tab.
            rbtnLeft.setText("我的请假");
            rbtnRight.setText("我的销假");
            // For "销假" the right tab starts checked, and meetType follows it.
            if("销假".equals(intentType)) {
                meetType = 2;
                rbtnLeft.setChecked(false);
                rbtnRight.setChecked(true);
            }

            adapter = new CommonAdapter(this, list, R.layout.item_meeting_list){
                @Override
                public void convert(CommonViewHolder holder, Object item) {

                }
            };
        }

        rv = (RecyclerView)findViewById(R.id.rv);
        manager=new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        rv.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(MeetingListActivity.this, MeetingDetailActivity.class);
                i.putExtra(OfficeConstants.INTENT_TYPE,"detail");
                i.putExtra("MeetingModel",list.get(position));
                // The detail screen opens read-only from the left tab (meetType 1) and editable
                // from the right tab (meetType 2).
                if(rbtnLeft.isChecked())
                    i.putExtra("isEdit",false);
                else
                    i.putExtra("isEdit",true);
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void setRefreshListener(){
        refresh = (SmartRefreshLayout)findViewById(R.id.refresh);
        refresh.setRefreshHeader(new ClassicsHeader(this));
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1.
                pageNum = 1;
                requestData();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Keeps the pageNum left by the last non-empty page; for example, after pages 1
                // and 2 have loaded it is 3.
                requestData();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 each time the activity becomes visible, including when returning from
        // MeetingDetailActivity.
        pageNum = 1;
        requestData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.iv_back){
            finish();
        }
        else if(v.getId()== R.id.tv_right){
            Intent i = new Intent(this, MeetingDetailActivity.class);
            i.putExtra(OfficeConstants.INTENT_TYPE,"add");
            startActivity(i);
        }
        else if(v.getId()== R.id.rbtn_left){
            // A tab click resets to page 1 and reloads with the new meetType. setCheck then forces
            // the radio pair to match meetType.
            meetType = 1;
            pageNum = 1;
            requestData();
            setCheck();
        }
        else if(v.getId()== R.id.rbtn_right){
            meetType = 2;
            pageNum = 1;
            requestData();
            setCheck();
        }
    }

    /**
     * Leaves exactly one tab checked to match meetType; any value other than 1 or 2 leaves both
     * unchanged.
     */
    private void setCheck(){
        if(meetType==1){
            rbtnLeft.setChecked(true);
            rbtnRight.setChecked(false);
        }
        else if(meetType==2){
            rbtnLeft.setChecked(false);
            rbtnRight.setChecked(true);
        }
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    @Override
    public void requestSuccess(Object data) {
        // Only a List payload changes the rows; any other type just stops the indicators.
        if(data instanceof List){
            // Clearing first means an empty first page leaves the list empty rather than showing
            // stale rows.
            if(pageNum==1) list.clear();

            if(!CollectionUtils.isEmpty((Collection<?>)data)){
                // Page 1 swaps in the returned list itself, and later pages append to it. For
                // example, with a page size of 20, two pages give 40 rows and leave pageNum at 3.
                if(pageNum==1)
                    list = (List<MeetingModel>)data;
                else
                    list.addAll((List<MeetingModel>)data);

                // Advances only on a non-empty page, so an empty load-more asks for the same page
                // number next time.
                pageNum += 1;
            }
            else {
                showToast("没有更多数据了");
            }
            // Passes the current list, because the page-1 branch may have replaced the one the
            // adapter was built with.
            adapter.notifyList(list);
        }
        // Both the header and the footer are checked because either gesture, or neither, may have
        // started this request.
        if(refresh.isRefreshing()){
            refresh.finishRefresh(true);
        }
        if(refresh.isLoading()){
            refresh.finishLoadmore();
        }
        // Closes the dialog opened by showProgress in requestData.
        if(progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void requestError(String error) {
        // On failure, pageNum and the rows stay as they were, so the next load-more asks for the
        // same page again.
        if(refresh.isRefreshing()){
            refresh.finishRefresh(false);
        }
        if(refresh.isLoading()){
            refresh.finishLoadmore();
        }
        if(progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

}
