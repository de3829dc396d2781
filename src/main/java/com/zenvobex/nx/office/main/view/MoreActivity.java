/*
 * Shows a paged, searchable list of items for one category picked by an intent extra, and
 * downloads and opens an item's attachment when it is tapped. preData sets the layout, then
 * initData creates the list and presenter before initMoreView wires the views, search box and
 * title. Opening the screen, pull-to-refresh and each search edit reset pageNum to 1 before
 * calling requestData, while load-more keeps the current pageNum. The presenter answers through
 * requestSuccess or requestError, which replace or extend the shared list, advance pageNum and
 * stop the refresh, load-more and progress indicators.
 */
package com.zenvobex.nx.office.main.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.DocTool;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.commonlibrary.view.ClearEditText;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.main.adapter.FileListAdapter;
import com.zenvobex.nx.office.main.adapter.OnRecyclerViewItemClickListener;
import com.zenvobex.nx.office.main.bean.ModelNews;
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.util.UIHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {
    private SmartRefreshLayout refresh;
    private ImageView ivLeft;
    private FileListAdapter fileListAdapter;
    private TextView tvTitle;
    private ClearEditText etSearch;
    private int type;
    private RecyclerView.LayoutManager mlinearlayoutmanager;
    private RecyclerView recFile;

    private List<ModelNews> list;

    private Intent intent;
    /**
     * Next page to request: it starts at 1 and is incremented only after a non-empty page arrives,
     * so a load-more after an empty page asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private OfficePresenter presenter;
    @Override
    public void preData() {
        setContentView(R.layout.act_more);
        setStatusBar(R.color.main_color);
        // initData must run first because it reads the intent that initMoreView uses to pick type
        // and the title.
        initData();
        initMoreView();
    }

    private void initData() {
        intent = getIntent();
        list = new ArrayList<>();
        presenter = new OfficePresenter(this);

    }

    private void initMoreView() {
        // This assigns refresh, which requestSuccess and requestError call without a null check.
        setRefreshListener();
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit restarts from page 1 with the whole current text as the search term, so
            // each keystroke sends a new request.
            public void afterTextChanged(Editable s) {
                pageNum = 1;
                requestData();
            }
        });
        recFile = (RecyclerView) findViewById(R.id.rec_file);
        mlinearlayoutmanager = new LinearLayoutManager(this);
        fileListAdapter = new FileListAdapter(this);
        UIHelper.setMargins(ivLeft,12,0,0,0);
        recFile.setLayoutManager(mlinearlayoutmanager);
        recFile.setAdapter(fileListAdapter);
        ivLeft.setOnClickListener(this);

        if (intent != null){
            // A missing extra gives type 0 and its title; any value other than 0, 1 or 2 leaves
            // the title as laid out but is still sent to the presenter as the type.
            type = intent.getIntExtra("filetype",0);
            if (type == 0){
                tvTitle.setText("通知公告");
            }else if (type == 1){
                tvTitle.setText("接收文件");
            }else if (type == 2){
                tvTitle.setText("局发文件");
            }
        }

        fileListAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemModelClick(View view, ModelNews model) {
                downloadFile(model);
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
                requestData();
            }
        });
    }

    private void requestData() {
        // Each request carries the current user's id, the category type, pageNum, pageSize (20)
        // and the search text.
        presenter.getHomeMoreList(BaseApplication.getInstance().getCurrUser().getId(), type,pageNum, pageSize, etSearch.getText().toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting here makes a return to this screen reload from the first page instead of
        // appending to the old list.
        pageNum = 1;
        requestData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left){
            finish();
        }
    }

    private void downloadFile(ModelNews model) {
        String attchment = model.getAttchment();
        if (!StringTool.isEmpty(attchment)){
            // attachment is stored as "fileId:fileName"
            String[] strs = attchment.split(":");
            // For example "42:report.doc" gives id "42" and name "report.doc"; with no colon the
            // length is 1 and nothing downloads, and "42:a:b.doc" keeps only "a" as the name.
            if (strs != null && strs.length > 1){
                String name = lastPathSegment(strs[1]);
                // The final path segment must be non-empty and not "." or ".."; an attachment such
                // as "7:dir/" yields an empty segment and is skipped.
                if (!StringTool.isEmpty(name) && !".".equals(name) && !"..".equals(name)){
                    downloadFile(strs[0],name);
                }
            }
        }
    }

    private static String lastPathSegment(String fileName) {
        // Uses whichever separator, '/' or '\\', comes last; with neither, lastIndexOf gives -1
        // and substring(0) returns the whole name, while "a/b\\c.pdf" gives "c.pdf".
        int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return fileName.substring(sep + 1);
    }
    private void downloadFile(String fileId,String fileName) {
        // This progress display is closed only by the completed or error callback below.
        showProgress();
        String url = Util.getDownloadUrl(fileId);

        // Final so the listener can open the same path once the download completes.
        final String filePath = Util.getFileDownloadPath(fileName);

        FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        dismissProgress();
                        // Opens the file just written to filePath.
                        DocTool.openDoc(filePath, mContext);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                        dismissProgress();
                        Toast.makeText(mContext,"下载路径有误",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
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
        // Results that are not a List leave the data untouched but still stop the indicators
        // below.
        if (object instanceof List){
            if (!CollectionUtils.isEmpty((List<ModelNews>) object)){
                // On page 1 the old contents are cleared and list is then replaced by the returned
                // list object; later pages are appended into that same object.
                if (pageNum == 1){
                    list.clear();
                    list = (List<ModelNews>) object;
                }else {
                    list.addAll((List<ModelNews>) object);
                }
                fileListAdapter.setList(list);
                // For example, after page 1 arrives pageNum becomes 2, so the next load-more asks
                // for page 2.
                pageNum++;
            }else {
                // An empty first page, such as a search with no matches, empties the display; an
                // empty later page keeps the items already shown and only shows the toast.
                if (pageNum == 1){
                    list.clear();
                    fileListAdapter.setList(list);
                }
                showToast("没有更多数据了");
            }
        }
        // Each finish call is guarded so only the indicator that is actually running is stopped.
        if (refresh.isRefreshing())
            refresh.finishRefresh(true);
        if (refresh.isLoading())
            refresh.finishLoadmore();
        // Closes the dialog opened by loadding once the response has been handled.
        if(progressDialog.isShowing())
            progressDialog.dismiss();

    }
    @Override
    public void requestError(String s) {
        // Shows the message and stops the indicators without touching list or pageNum, so the next
        // attempt asks for the same page.
        showToast(s);
        if (refresh.isRefreshing())
            refresh.finishRefresh(true);
        if (refresh.isLoading())
            refresh.finishLoadmore();
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
