package com.zenvobex.nx.office.pending.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.DocTool;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.JustifyTextView;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.bean.ModelDetailInfo;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.bean.ModelValue;
import com.zenvobex.nx.office.done.view.CheckOnWorkActivity;
import com.zenvobex.nx.office.done.view.PurchaseDetailActivity;
import com.zenvobex.nx.office.pending.presenter.PendingPresenter;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SummaryActivity extends BaseActivity implements BaseNetworkInterface {

    private TableLayout tableLayout;

    private TextView tvFile;

    private TextView tvProcess;

    /**
     * Detail rows from the last successful response; requestSuccess replaces this initial empty
     * list with the response list.
     */
    private ArrayList<ModelDetailInfo> datas = new ArrayList<>();

    private TitleBarView titleBarView;

    private ModelTaskBase modelTaskBase;

    private PendingPresenter presenter;
    private String from;

    /**
     * The row holding the attachment column, if any; it is left out of the table and shown by
     * setFileView on tvFile instead.
     */
    ModelDetailInfo attachment;

    private String holidayDays;
    private String isLeaveBJ;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_summary);
        setStatusBar(R.color.main_color);
        initView();
    }

    @Override
    public void preData() {
        if (getIntent() != null) {
            modelTaskBase = (ModelTaskBase) getIntent().getSerializableExtra("modelTaskBase");
            from = getIntent().getStringExtra("from");
        }
        presenter = new PendingPresenter(this);
        // The rows come back through requestSuccess; the task extra must be present, since its
        // type and business id are read without a null check.
        presenter.getDetailInfoVo(modelTaskBase.getTaskType(), modelTaskBase.getBusinessId(), BaseApplication.getInstance().getSessionId());
    }

    private void initView() {
        tableLayout = (TableLayout) findViewById(R.id.table_layout_summary);
        tvFile = (TextView) findViewById(R.id.tv_file);
        tvProcess = (TextView) findViewById(R.id.tv_process);
        tableLayout.setStretchAllColumns(true);
        tableLayout.setShrinkAllColumns(true);

        titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        titleBarView.setMidderText("任务详情");
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        if ("todo".equals(from)) {
            titleBarView.setRightText("办理");
            titleBarView.setOnTitleBarRightClickListener(new TitleBarView.TitleBarRightCilckListener() {
                @Override
                public void rightClick() {
                    Intent intent = new Intent(SummaryActivity.this.mContext, ToDoActivity.class);
                    intent.putExtra("modelTaskBase", modelTaskBase);
                    if (OfficeConstants.DONE_TYPE_5.equals(modelTaskBase.getTaskType())
                            || OfficeConstants.DONE_TYPE_6.equals(modelTaskBase.getTaskType())) {
                        intent.putExtra("holidayDays", holidayDays);
                        intent.putExtra("isLeaveBJ", isLeaveBJ);
                        intent.putExtra("userId", userId);
                    }
                    startActivity(intent);
                    // The summary finishes after forwarding, so backing out of the handling screen
                    // does not return here.
                    finish();
                }
            });
        }


        // Section labels depend on the task type: DONE_TYPE_7 and DONE_TYPE_4 relabel both links,
        // while DONE_TYPE_5 and DONE_TYPE_6 hide the file link.
        if (OfficeConstants.DONE_TYPE_7.equals(modelTaskBase.getTaskType())) {
            tvFile.setText("详细信息");
            tvProcess.setText("流程处理意见");
        } else if (OfficeConstants.DONE_TYPE_4.equals(modelTaskBase.getTaskType())) {
            tvFile.setText("考勤情况");
            tvProcess.setText("审批意见");

        } else if (OfficeConstants.DONE_TYPE_5.equals(modelTaskBase.getTaskType())
                || OfficeConstants.DONE_TYPE_6.equals(modelTaskBase.getTaskType())) {
            tvFile.setVisibility(View.GONE);
        }

        // A task whose current step equals the 申请 label gets no process link.
        if ("申请".equals(modelTaskBase.getCurrentStep())) {
            tvProcess.setVisibility(View.GONE);
        }
    }


    private void generalTable(Context mContext, TableLayout tableLayout, ArrayList<ModelDetailInfo> datas) {
        // An empty list returns before removeAllViews, so any rows already shown stay in place.
        if (CollectionUtils.isEmpty(datas)) {
            return;
        }
        tableLayout.removeAllViews();

        int row = datas.size();
        for (int i = 0; i < row; i++) {
            ModelDetailInfo modelDetailInfo = datas.get(i);
            View view = new View(mContext);
            // A 1-pixel-high divider is made for each row and added after it, so n rows give 2n
            // children in the table.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    1);
            view.setLayoutParams(lParams);
            view.setPadding(ScreenUtil.dip2px(10), 0, 0, 0);
            view.setBackgroundResource(R.color.setting_divider_color);
            TableRow tableRow;
            // A row with one column uses the single layout; any other count uses the two-column
            // layout and reads only the first two columns.
            if (modelDetailInfo.getColumns().size() == 1) {
                ModelValue modelValue = modelDetailInfo.getColumns().get(0);
                tableRow = (TableRow) getLayoutInflater().inflate(
                        R.layout.table_row_column_single, null);
                TextView tvColumnName = (TextView) tableRow
                        .findViewById(R.id.tv_column_name);
                TextView tvColumnValue = (TextView) tableRow
                        .findViewById(R.id.tv_column_value);
                // Values whose length by StringTool.getLengthChinese is at most 15 are
                // right-aligned; longer ones keep the layout's own gravity.
                if (StringTool.getLengthChinese(StringUtil.isNull(modelValue.getValue())) <= 15) {
                    tvColumnValue.setGravity(Gravity.RIGHT);
                }
                ViewUtil.setText(tvColumnName, modelValue.getName());
                ViewUtil.setText(tvColumnValue, modelValue.getValue());
            } else {
                ModelValue model1 = modelDetailInfo.getColumns().get(0);
                ModelValue model2 = modelDetailInfo.getColumns().get(1);
                tableRow = (TableRow) getLayoutInflater().inflate(
                        R.layout.table_row_column_mult, null);
                TextView tvColumnName1 = (TextView) tableRow
                        .findViewById(R.id.tv_column_1_name);
                JustifyTextView tvColumnValue1 = (JustifyTextView) tableRow
                        .findViewById(R.id.tv_column_1_value);
                TextView tvColumnName2 = (TextView) tableRow
                        .findViewById(R.id.tv_column_2_name);
                JustifyTextView tvColumnValue2 = (JustifyTextView) tableRow
                        .findViewById(R.id.tv_column_2_value);

                ViewUtil.setText(tvColumnName1, model1.getName());

                ViewUtil.setText(tvColumnValue1, model1.getValue());

                ViewUtil.setText(tvColumnName2, model2.getName());

                ViewUtil.setText(tvColumnValue2, model2.getValue());

            }
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tableLayout.addView(view);

        }
    }


    /**
     * Handles taps on the two section labels; the file label opens a detail screen only for
     * DONE_TYPE_4 and DONE_TYPE_7 and otherwise shows a no-attachment toast.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_file) {
            if (OfficeConstants.DONE_TYPE_4.equals(modelTaskBase.getTaskType())) {
                Intent intent = new Intent(SummaryActivity.this, CheckOnWorkActivity.class);
                intent.putExtra("modelTaskBase", modelTaskBase);
                startActivity(intent);
            } else if (OfficeConstants.DONE_TYPE_7.equals(modelTaskBase.getTaskType())) {
                Intent intent = new Intent(SummaryActivity.this, PurchaseDetailActivity.class);
                intent.putExtra("modelTaskBase", modelTaskBase);
                startActivity(intent);
            } else {
                showToast("无附件");
            }
        } else if (id == R.id.tv_process) {
            Intent intent = new Intent(SummaryActivity.this, ToDoBoxAdviceActivity.class);
            intent.putExtra("modelTaskBase", modelTaskBase);
            startActivity(intent);
        }
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof List) {
            // The response list is used as is, with no copy, replacing the earlier list.
            datas = (ArrayList<ModelDetailInfo>) object;
            // Pulls hidden or special fields out of the rows before the table is built. Each row's
            // columns are walked over a copy, since the applicant id is removed from the row itself.
            for (ModelDetailInfo modelDetailInfo : datas) {
                for (ModelValue modelValue : new ArrayList<>(modelDetailInfo.getColumns())) {
                    // Matching is by each column's display name; a later match overwrites an
                    // earlier one, so when both leave-day names appear the last one walked sets
                    // holidayDays.
                    switch (modelValue.getName()) {
                        case "申请人Id":
                            userId = modelValue.getValue();
                            modelDetailInfo.getColumns().remove(modelValue);
                            break;
                        case "请假天数":
                            holidayDays = modelValue.getValue();
                            break;
                        case "准假天数":
                            holidayDays = modelValue.getValue();
                            break;
                        case "是否离京":
                            isLeaveBJ = modelValue.getValue();
                            break;
                        case "附件":
                            attachment = modelDetailInfo;
                            break;
                    }
                }
            }

            // The attachment row is taken out of datas before generalTable so it is not drawn as a
            // table row; if several rows hold an attachment column, only the last one found is
            // used.
            if (attachment != null) {
                datas.remove(attachment);
                setFileView();
            }
            generalTable(mContext, tableLayout, datas);
        }
    }

    private void setFileView() {
        // The first column's value must contain a colon and is split as id:name with limit -1 so
        // empty parts are kept; for example "42:report.doc" gives id "42" and name "report.doc",
        // and with more colons only the text between the first and second colon is used as the
        // name.
        if (attachment != null && attachment.getColumns().get(0).getValue().contains(":")) {
            String[] strings = attachment.getColumns().get(0).getValue().split(":", -1);
            if (strings != null) {
                ViewUtil.setText(tvFile, "附件下载：" + strings[1]);
                tvFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the split parts, so each tap starts a new download
                        // of the same file.
                        downloadFile(strings[0], strings[1]);
                    }
                });
            }
        }

    }

    @Override
    public void requestError(String s) {

    }

    private void downloadFile(String fileId, String fileName) {
        // getName keeps only the last path segment, so "docs/report.doc" is saved as "report.doc";
        // an empty result, "." or ".." is refused with a toast before any request is made.
        String localName = new File(fileName).getName();
        if (localName.isEmpty() || ".".equals(localName) || "..".equals(localName)) {
            Toast.makeText(mContext,"下载路径有误",Toast.LENGTH_LONG).show();
            return;
        }
        // The progress dialog is closed only in completed or error; the other callbacks leave it
        // showing.
        showProgress();
        String url = Util.getDownloadUrl(fileId);
        String filePath = Util.getFileDownloadPath(localName);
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
                        // Opens the saved file from the same filePath the download was written to.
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
}
