/*
 * Lists sent or received records for the 短信 or 消息 variant in a paged RecyclerView with
 * pull-to-refresh and load-more on scroll. initData turns the INTENT_TYPE extra into type and the
 * intent's direction string into msgType, and getMsgList sends both with a page number to
 * MsgPresenter. requestSuccess replaces datas for page 1 and appends later pages. page is shared
 * by onStart, onRefresh, the scroll listener and the callbacks, which step it back on failure or
 * an empty page. EventBus string events let the detail screen force a reload or a redraw of read
 * state.
 */
package com.zenvobex.nx.office.message.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.nx.commonlibrary.adapter.CommonAdapter;
import com.zenvobex.nx.commonlibrary.adapter.CommonViewHolder;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.message.model.SMSItemVo;
import com.zenvobex.nx.office.message.presenter.MsgPresenter;
import com.zenvobex.nx.office.util.OfficeConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendRecordActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface, SwipeRefreshLayout.OnRefreshListener {
    private ImageView mIvLeft;
    private TextView tvTitle;
    private RecyclerView recRecord;
    private CommonAdapter adapter;
    private SwipeRefreshLayout reshBox;
    private String intentType;
    private MsgPresenter msgPresenter;
    private int msgType;
    private int type;
    /**
     * Page 1 replaces this reference rather than its contents, and each update hands the current
     * list to the adapter through notifyList.
     */
    private ArrayList<SMSItemVo> datas = new ArrayList<>();
    /**
     * 1-based number of the most recently requested page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True until the first loadding call; after that, progress shows only for pages other than 1,
     * leaving page-1 reloads to the swipe spinner.
     */
    private Boolean isNotReshing = true;
    private LinearLayoutManager mlinearlayoutmanager;
    /**
     * Last visible adapter position, updated on every scroll and read when scrolling stops.
     */
    private int mlastVisibleItem;


    @Override
    public void preData() {
        setContentView(R.layout.act_msgrecord);
        // Registered here and unregistered in onDestroy; onChange receives events in between.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the foreground reloads from page 1, so coming back from the detail screen
        // refreshes the list.
        page = 1;
        getMsgList(page, pageSize);
    }

    private void initData() {
        msgPresenter = new MsgPresenter(this);
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra(OfficeConstants.INTENT_TYPE);
            // Unmatched values leave type or msgType at 0.
            if ("短信".equals(intentType)) {
                type = 1;
            } else if ("消息".equals(intentType)) {
                type = 2;
            }
            if ("发送".equals(getIntent().getType())) {
                msgType = 1;
            } else if ("接收".equals(getIntent().getType())) {
                msgType = 2;
            }
        }

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        if (getIntent() != null) {
            // The direction string becomes the title, so 发送 gives 发送记录.
            tvTitle.setText(getIntent().getType() + "记录");
        }
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        recRecord = (RecyclerView) findViewById(R.id.rec_recorder);
        reshBox = (SwipeRefreshLayout) findViewById(R.id.resh_msg);
        reshBox.setColorSchemeResources(
                android.R.color.holo_red_light);
        reshBox.setOnRefreshListener(this);
        mlinearlayoutmanager = new LinearLayoutManager(this);
        mlinearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recRecord.setLayoutManager(mlinearlayoutmanager);
        adapter = new CommonAdapter<SMSItemVo>(this, datas, R.layout.item_msg) {
            @Override
            public void convert(CommonViewHolder holder, SMSItemVo item) {
                if (msgType == 2 && item.getStatus() == 0) { //接受且未读
                    holder.setImageResource(R.id.iv_left, R.mipmap.sms);
                } else {
                    holder.setImageResource(R.id.iv_left, R.mipmap.sms_read);
                }
                // For 短信 the title falls back from person name to phones; otherwise received
                // records show the name and sent ones the phones.
                if (type == 1) {
                    holder.setText(R.id.tv_title, StringUtil.isEmpty(item.getPersonName()) ? item.getReceivePhones() : item.getPersonName());
                } else {
                    holder.setText(R.id.tv_title, StringUtil.isNull(msgType == 2 ? item.getPersonName() : item.getReceivePhones()));
                }

                holder.setText(R.id.tv_content, StringUtil.isNull(item.getContent()));
                holder.setText(R.id.tv_time, StringUtil.isNull(item.getTime()));

            }
        };

        recRecord.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(SendRecordActivity.this, MsgDetailActivity.class);
                i.putExtra("msgType", msgType);
                i.putExtra(OfficeConstants.INTENT_TYPE, intentType);
                // The whole list and the position are sent so the detail screen can step to
                // neighbouring records.
                i.putExtra("list", datas);
                i.putExtra("position", position);
                datas.get(position).setStatus(1); //点击则未读变已读（需要另外请求接口，这里只是改变本地）
                // onChange receives this and redraws the list, so the tapped item's icon switches
                // to the read image.
                EventBus.getDefault().post("MsgNotifyRefresh");
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        mIvLeft.setOnClickListener(this);
        recRecord.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Load-more fires when scrolling stops with the last adapter item visible. page is
            // incremented before the request, and stepped back when that page fails or is empty.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 在新状态为SCROLL_STATE_IDLE时，判断是否显示到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mlastVisibleItem + 1 == adapter.getItemCount()) {
                    // 加载更多
                    loadMoreData(++page);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获得最后一个可见项的位置
                mlastVisibleItem = mlinearlayoutmanager.findLastVisibleItemPosition();
            }


        });

    }

    private void getMsgList(int page, int pageSize) {
        // Dates and keyword are sent as a single space each and paging values as decimal strings,
        // so page 2 of size 20 goes as 2 and 20.
        msgPresenter.getMsgRecord(type, msgType, BaseApplication.getInstance().getCurrUser().getId(), " ", " ", " ", String.valueOf(page), String.valueOf(pageSize), BaseApplication.getInstance().getSessionId());
    }

    private void loadMoreData(int page) {
        getMsgList(page, pageSize);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        }
    }


    @Override
    public void loadding() {
        // Traced: the first call shows progress and clears the flag; later, page 1 shows no dialog
        // while page 3 does.
        if (isNotReshing) {
            showProgress();
            isNotReshing = false;
        } else {
            if (page != 1) {
                showProgress();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(String s) {
        // MsgDetailActivity posts this after a successful delete.
        if ("MsgRefresh".equals(s)) {
            onRefresh();
        } else if ("MsgNotifyRefresh".equals(s)) {
            // Posted by this screen's item click after marking the item read locally.
            adapter.notifyList(datas);
        }
    }

    @Override
    public void loaddingFinish() {
        dismissProgress();
        // Also stops the swipe spinner, so a pull-to-refresh ends on either outcome.
        reshBox.setRefreshing(false);
    }


    @Override
    public void requestSuccess(Object object) {
        if (object instanceof List) {
            // Cast to ArrayList because datas holds that type.
            ArrayList<SMSItemVo> list = (ArrayList<SMSItemVo>) object;
            reshBox.setRefreshing(false);
            // Page 1 replaces datas even when empty. An empty later page leaves the loaded items
            // shown and steps page back.
            if (page == 1 || !CollectionUtils.isEmpty(list)) {
                if (page == 1) {
                    datas.clear();
                    // After clear, datas points at the new list; a refreshed page 1 of 20 items
                    // replaces 40 previously loaded ones.
                    datas = list;
                } else {
                    datas.addAll(list);
                }
                adapter.notifyList(datas);
            } else {
                // An empty page 3 steps back to 2, so the next scroll to the bottom asks for page
                // 3 again.
                page--;
            }
        }
    }

    @Override
    public void requestError(String s) {
        // Page 1 stays 1; a failed page 3 steps back to 2 so the next load-more retries it.
        if (page > 1) page--;
        showToast("请求失败");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and the MsgRefresh event both restart at page 1.
        page = 1;
        getMsgList(page, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
