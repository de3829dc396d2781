/*
 * Lists the ModelProcess entries of the task passed in the intent under "modelTaskBase" and shows
 * one entry's details in a popup when it is tapped. initView asks PendingPresenter for the entries
 * and hands it this activity as its BaseNetworkInterface; requestSuccess then refills the
 * processes list that AdviceAdapter was built on and refreshes the adapter. A tap calls
 * showRemarkPopup, which builds the popup once, keeps its views in fields and refills them for
 * each entry. Tapping the file name in the popup calls downloadFile, which fetches the file with
 * FileDownloader and opens the local copy with DocTool.
 */
package com.zenvobex.nx.office.pending.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.DocTool;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.bean.ModelProcess;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.pending.model.AdviceAdapter;
import com.zenvobex.nx.office.pending.presenter.PendingPresenter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToDoBoxAdviceActivity extends BaseActivity implements BaseNetworkInterface {

    private TitleBarView titleBarView ;
    private ListView mListView  ;
    /**
     * Passed to AdviceAdapter's constructor; requestSuccess changes this same instance in place
     * with clear and addAll before calling notifyDataSetChanged, so it is never reassigned.
     */
    private ArrayList<ModelProcess> processes = new ArrayList<>() ;
    private AdviceAdapter adapter ;
    /**
     * Created on the first tap and reused afterwards; the five view fields below are bound only at
     * that moment, so they stay null until the first popup is built.
     */
    private PopupWindow popupWindow ;

    RelativeLayout layoutRead ;
    RelativeLayout layoutFile ;
    TextView tvRemark ;
    TextView tvRead ;
    TextView tvFile ;

    @Override
    public void preData() {
        // All setup is done in initView.
        initView();
    }

    private void initView() {
        setContentView(R.layout.act_box_todo_advice);
        titleBarView = findViewById(R.id.title_bv) ;
        titleBarView.setMidderText("批办意见");
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        adapter = new AdviceAdapter(processes , this);
        mListView = findViewById(R.id.lv_todobox_advice) ;
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               showRemarkPopup(position);
            }
        });
        // When the extra is missing, no request is sent and the list stays empty.
        ModelTaskBase modelTaskBase = (ModelTaskBase) getIntent().getSerializableExtra("modelTaskBase") ;

        PendingPresenter presenter = new PendingPresenter(this) ;
        if (modelTaskBase != null){
            // Sends the current user id, the task's work item and business ids and the session id;
            // this activity is the presenter's BaseNetworkInterface, whose methods below show
            // progress and fill the list.
            presenter.getOption(BaseApplication.getInstance().getCurrUser().getId() , modelTaskBase.getWorkItemId(),
                    modelTaskBase.getBusinessId(), BaseApplication.getInstance().getSessionId());
        }
    }

    private void showRemarkPopup(int position){
       final ModelProcess modelProcess = processes.get(position) ;
        if (popupWindow == null){
            View view = LayoutInflater.from(this).inflate(R.layout.popup_todo_box_remark , null) ;
            tvRemark = view.findViewById(R.id.tv_todo_box_advice_remark);
            layoutRead = view.findViewById(R.id.layout_read) ;
            layoutFile = view.findViewById(R.id.layout_file) ;
            tvRead = view.findViewById(R.id.tv_read);
            tvFile = view.findViewById(R.id.tv_file) ;

            popupWindow = new PopupWindow(view ,
                    ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);//设置弹框获取焦点
            popupWindow.setOutsideTouchable(true);//点击弹框以外的部分可以将弹框消失
            //要为popupWindow设置背景，响应返回键
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //当弹框消失时，背景恢复为原来的亮度
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        // An empty or missing remark shows "无" instead.
        ViewUtil.setText(tvRemark , StringTool.isEmpty(modelProcess.getRemark())?"无":modelProcess.getRemark());
        // The read section is shown only when readLead is non-empty. Because the popup is reused,
        // it is hidden otherwise so that a previous entry's value does not stay visible.
        if (!StringTool.isEmpty(modelProcess.getReadLead())){
            layoutRead.setVisibility(View.VISIBLE);
            ViewUtil.setText(tvRead , modelProcess.getReadLead());
        }else {
            layoutRead.setVisibility(View.GONE);
        }
        // The file row needs both a file name and a file id; if either one is empty, the row is
        // hidden.
        if (!StringTool.isEmpty(modelProcess.getFileName()) && !StringTool.isEmpty(modelProcess.getFileId())){
            layoutFile.setVisibility(View.VISIBLE);
            ViewUtil.setText(tvFile , modelProcess.getFileName());
        }else {
            layoutFile.setVisibility(View.GONE);
        }
        // Set again on every call so that a click downloads the file of the entry now shown, not
        // the file of the entry that first created the popup.
        tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(modelProcess.getFileId() , modelProcess.getFileName());
            }
        });
        // If the popup is already showing, only its content is refreshed. Dimming happens only
        // when it is first shown, which matches the single restore in onDismiss.
        if (!popupWindow.isShowing()){
            popupWindow.showAtLocation(titleBarView , Gravity.CENTER , 0, 0);
            // Dims the activity window to half until the dismiss listener sets it back to 1.
            backgroundAlpha(0.5f);
        }
    }

    private void downloadFile(String fileId , String fileName ){
        // The progress indicator stays up until completed or error runs; the other listener
        // callbacks do nothing.
        showProgress();
        String downloadUrl = Util.getDownloadUrl(fileId);
        // Declared final so that the completed callback opens the same path the download was
        // written to.
        final String filePath = Util. getFileDownloadPath(fileName);
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(downloadUrl)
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
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        dismissProgress();
                        // Opens the downloaded file from the local path it was saved to.
                        DocTool.openDoc(filePath , mContext);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        dismissProgress();
                        // Every download failure shows this same fixed message; the Throwable is
                        // not shown.
                        Toast.makeText(mContext, "下载路径有误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });
        baseDownloadTask.start() ;
    }



    /**
     * Sets the alpha of this activity's whole window, where 1 is opaque and 0.5 is half
     * transparent; the value is applied as given, with no range check.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void loadding() {
        // Called by the presenter when a request starts, so progress is shown for the whole
        // network round trip.
        showProgress();
    }

    @Override
    public void loaddingFinish() {
        // Hides the progress shown by loadding.
        dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {
        // A null result leaves the current list unchanged.
        if (object != null){
            processes.clear();
            // The unchecked cast only checks that the object is a List; element types are not
            // checked here.
            processes.addAll((List<ModelProcess>)object) ;
            // Reversed so that the last entry from the server is shown first, e.g. [A, B, C]
            // becomes [C, B, A].
            Collections.reverse(processes);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String message) {
        // Errors reported by the presenter are shown as a toast.
        showToast(message);
    }
}
