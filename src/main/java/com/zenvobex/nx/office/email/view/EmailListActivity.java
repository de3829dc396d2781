/*
 * Shows one mail folder as a paged, pull-to-refresh list. initView reads the "type" extra to
 * choose the folder flag, title and strType, then builds the adapter. onStart and pull-to-refresh
 * reset page to 1 and ask EmailPresenter for mail; load-more asks for the current page. Results
 * come back through the BaseNetworkInterface callbacks, where requestSuccess replaces or extends
 * data and then redraws. EventBus strings drive extra reloads and redraws; the activity registers
 * in preData and unregisters in onDestroy.
 */
package com.zenvobex.nx.office.email.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.nx.commonlibrary.adapter.CommonAdapter;
import com.zenvobex.nx.commonlibrary.adapter.CommonViewHolder;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.email.model.EmailStateVo;
import com.zenvobex.nx.office.email.presenter.EmailPresenter;
import com.zenvobex.nx.office.util.UIHelper;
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

public class EmailListActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {


    private TextView iv_right;
    /**
     * The list the adapter shows. On page 1, requestSuccess swaps in the returned list object, so
     * the adapter is handed the new reference through notifyList.
     */
    private List<EmailStateVo> data = new ArrayList<>();
    private CommonAdapter adapter;
    private int mlastVisibleItem;
    private LinearLayoutManager mlinearlayoutmanager;
    private RecyclerView rv;
    private ImageView ivLeft;
    private SmartRefreshLayout refresh;
    /**
     * The next page to request, counted from 1. For example, after page 1 returns 20 items it
     * becomes 2, so load-more asks for "2".
     */
    private int page = 1;
    private int pageSize = 20;
    private EmailPresenter emailPresenter;
    /**
     * Lets the first loadding call show the progress dialog; after that, only requests for pages
     * other than 1 show it.
     */
    private Boolean isNotReshing = true;
    // "0" 收件箱, "2" 发件箱, "1" 已删除邮件
    private String flag = "";
    private TextView tvTitle;
    /**
     * Folder name forwarded to the detail screen as its "type".
     */
    public String strType;
    public Boolean isDelMail = false;
    /**
     * Static int form of flag, kept on the class rather than on this instance.
     */
    public static int flagStatic = 0;


    @Override
    public void preData() {
        setContentView(R.layout.act_inbox);
        EventBus.getDefault().register(this);
        initView();
    }


    /**
     * Builds a new presenter on each request. It passes the user id, an empty string, the folder
     * flag, page and pageSize as strings, and the session id. For example, an inbox first load
     * sends "0", "1", "20".
     */
    private void getEmailList() {
        emailPresenter = new EmailPresenter(this);
        emailPresenter.getEmailList(BaseApplication.getInstance().getCurrUser()
                .getId(), "", flag, page + "", pageSize + "", BaseApplication.getInstance().getSessionId());

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        Intent t = getIntent();
        // Compares the extra against the same three literals EmailActivity sends. Any other value
        // leaves flag "", isDelMail false and strType null.
        if(t.getStringExtra("type").equals("收件箱")){
            tvTitle.setText("收件箱");
            flag = "0";
            flagStatic = 0;
            strType = "收件箱";
        }else
        if(t.getStringExtra("type").equals("发件箱")){
            tvTitle.setText("发件箱");
            flag = "2";
            flagStatic = 2;
            strType = "发件箱";
        }else
        if(t.getStringExtra("type").equals("已删除邮件")){
            tvTitle.setText("已删除邮件");
            flag = "1";
            flagStatic = 1;
            isDelMail = true;
            strType = "已删除邮件";
        }
        iv_right = (TextView) findViewById(R.id.iv_right);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        setRefreshListener();
        iv_right.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new CommonAdapter<EmailStateVo>(this, data, R.layout.item_email) {
            @Override
            public void convert(CommonViewHolder holder, EmailStateVo item) {
                ImageView ivLeft = (ImageView) holder.getView(R.id.iv_left);
                TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                LinearLayout view = (LinearLayout) holder.getView(R.id.layout_time);
                // Only the inbox (flag "0") shows a read or unread icon and prefixes the sender
                // name. The other folders show the title with the read icon.
                if( "0".equals(flag)){
                    // isRead "0" means unread and "1" means read; any other value leaves the icon
                    // unchanged by this call.
                    if(item.getIsRead().equals("0")){
                        ivLeft.setImageResource(R.mipmap.noreademail);
                    }else if(item.getIsRead().equals("1")){
                        ivLeft.setImageResource(R.mipmap.reademail);
                    }
                    tv_title.setText(StringUtil.isNull(item.getSenderName()) + ":" + StringUtil.isNull(item.getTitle()));
                } else {
                    tv_title.setText(StringUtil.isNull(item.getTitle()));
                    ivLeft.setImageResource(R.mipmap.reademail);
                }
                tv_content.setText(item.getContent()+"");
                tv_time.setText(item.getTimeStamp()+"");
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the clicked id, the folder name, every loaded id in list order and the
                // clicked position.
                Intent t = new Intent(EmailListActivity.this,InBoxDetailActivity.class);
                t.putExtra("emailId",data.get(position).getId());
                t.putExtra("type",strType);
                ArrayList<String> ids = new ArrayList<>();
                for (EmailStateVo vo : data) ids.add(vo.getId());
                t.putExtra("ids", ids);
                t.putExtra("position", position);
                // The deleted folder sends "scrap"; the others send a single space.
                if(isDelMail){
                    t.putExtra("mailStatu","scrap");
                }else{
                    t.putExtra("mailStatu"," ");
                }
                // Marks the item read locally, then posts "EmailNotifyRefresh", which this
                // activity's own onChange receives to redraw the list before the detail screen
                // opens.
                data.get(position).setIsRead("1");
                EventBus.getDefault().post("EmailNotifyRefresh");
                startActivity(t);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mlinearlayoutmanager = new LinearLayoutManager(this);
        mlinearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mlinearlayoutmanager);
        rv.setAdapter(adapter);
        UIHelper.setMargins(ivLeft, 12, 0, 0, 0);
        ivLeft.setOnClickListener(this);
    }


    /**
     * Refresh resets page to 1, so requestSuccess clears and replaces data. Load-more keeps page,
     * which already points past the last page received.
     */
    private void setRefreshListener() {
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        refresh.setRefreshHeader(new ClassicsHeader(this));
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getEmailList();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getEmailList();
            }
        });
    }

    /**
     * Reloads from page 1 each time the screen becomes visible, including on return from the
     * detail or reply screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        page = 1;
        getEmailList();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_left) {
            finish();

        }
    }

    /**
     * Page-1 reloads after the first request rely on the refresh header alone. Load-more requests
     * for later pages also show the dialog.
     */
    @Override
    public void loadding() {
        if (isNotReshing) {
            showProgress();
            isNotReshing = false;
        } else {
            if (page != 1) {
                showProgress();
            }
        }
    }


    @Override
    public void loaddingFinish() {
        dismissProgress();
    }

    /**
     * An empty page shows "no more data" and leaves page unchanged. For example, if page 2 comes
     * back empty, page stays 2 and the next load-more asks for 2 again. An empty page 1 leaves
     * data cleared. Non-List results skip the data step but still stop the refresh and load-more
     * animations and close the dialog.
     */
    @Override
    public void requestSuccess(Object object) {
        if (object instanceof List) {
            if (page == 1) {
                data.clear();
            }
            if (!CollectionUtils.isEmpty((Collection) object)) {
                if (page == 1) {
                    data = (List<EmailStateVo>) object;
                } else {
                    data.addAll((List<EmailStateVo>) object);
                }
                page++;

            } else showToast("没有更多数据了");
            adapter.notifyList(data);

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

    /**
     * page is not advanced, so a retry asks for the same page; finishRefresh(false) reports the
     * failed refresh to the header.
     */
    @Override
    public void requestError(String s) {
        if (refresh.isRefreshing()) {
            refresh.finishRefresh(false);
        }
        if (refresh.isLoading()) {
            refresh.finishLoadmore();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread. "EmailRefresh" is posted by the reply screen after a successful
     * send; autoRefresh runs onRefresh, which reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(String str) {
        if ("EmailRefresh".equals(str)) {
            refresh.autoRefresh();
        } else if("EmailNotifyRefresh".equals(str)){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
