/*
 * Shows a meeting form that starts a new meeting ("add") or shows a stored one ("detail"),
 * editable only when the caller allows it. preData runs initData, which picks the mode and model,
 * before initView, which fills and locks the views. Attendee and recorder pickers and the file
 * chooser return through onActivityResult and update shared fields: the id strings, the three Date
 * fields and the file fields. Submitting validates the form, uploads a picked file first if there
 * is one, then saveMeeting sends the model as JSON through OfficePresenter. The presenter's
 * callbacks close the screen on success.
 */
package com.zenvobex.nx.office.meeting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.DocTool;
import com.zenvobex.mobile.utils.FileUtil;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.UriUtil;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.util.TimeUtil;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.meeting.model.MeetingModel;
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.util.FileUploadUtil;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own click listener, network-result receiver and text watcher for the two
 * single-line name and location fields.
 */
public class MeetingDetailActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface,TextWatcher {
    private TitleBarView titleBarView;
    private EditText etName,etLoc;
    private RelativeLayout rlStartTime,rlEndTime,rlAttentionTime,rlMemberPerson;
    private ImageView ivStartTime,ivEndTime,ivAttentionTime,ivAddPerson,ivMemberPerson;
    private TextView tvAttentionTime,tvStartTime,tvEndTime,tvEventPersonValue,tvMemberPersonValue;
    private CheckBox cb1,cb2,cb3,cb4;
    private EditText etContent;
    private LinearLayout llBottom;
    private RelativeLayout rlFile;
    /**
     * Local path of a file picked through the file chooser. A non-empty value sends submit through
     * uploadFile before saving; iv_del_file resets it.
     */
    private String filePath = "";
    private TextView tvFile;
    /**
     * The three times begin as the moment the activity is built. In detail mode they are replaced
     * by the stored times, and pickers overwrite them. saveMeeting formats whichever values they
     * hold at submit.
     */
    private Date startTime = new Date();
    private Date endTime = new Date();
    private Date attentionTime = new Date();
    private MeetingModel model;
    private String intentType;
    /**
     * ids is the list preselected in the attendee picker and replaced by the picker's result;
     * names is only read from that result.
     */
    private ArrayList<String> ids,names;//出席人员id,name
    /**
     * str_ids holds the attendee ids as one comma-joined string, as saveMeeting stores it.
     * str_ids2 and str_name2 hold the single recorder's id and name.
     */
    private String str_ids,str_name,str_ids2,str_name2;//出席人员id,name及会议记录人id,name
    private OfficePresenter presenter;
    /**
     * fileId is the upload response body, and fileName the uploaded file's name. saveMeeting joins
     * them into the remark.
     */
    private String fileId,fileName;
    private LinearLayout mLayoutAttach;
    /**
     * Read only in detail mode. In add mode it stays null and is never unboxed.
     */
    private Boolean isEdit;

    @Override
    public void preData() {
        // The layout must be set before initView looks up views. initData must run before
        // initView, which reads intentType and model.
        setContentView(R.layout.activity_meeting_info);
        setStatusBar(R.color.main_color);
        initData();
        initView();
    }

    /**
     * model starts empty for "add". In "detail" mode it is replaced by the passed MeetingModel,
     * its stored times are the form's times until new ones are picked, and isEdit decides whether
     * the form can be changed.
     */
    private void initData() {
        model = new MeetingModel();
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra(OfficeConstants.INTENT_TYPE);
            if ("detail".equals(intentType)) {
                model = (MeetingModel) getIntent().getSerializableExtra("MeetingModel");
                isEdit = getIntent().getBooleanExtra("isEdit",false);
                // Parsed from the stored strings so that the submit checks compare real dates even
                // when the user picks nothing new.
                startTime = TimeUtil.getDateFull(model.getStartTime());
                endTime = TimeUtil.getDateFull(model.getEndTime());
                attentionTime = TimeUtil.getDateFull(model.getRemindTime());
            }
        }
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        etName = (EditText)findViewById(R.id.et_event_name_value);
        etLoc = (EditText)findViewById(R.id.et_event_loc_value);
        etName.addTextChangedListener(this);
        etLoc.addTextChangedListener(this);
        rlStartTime = (RelativeLayout)findViewById(R.id.rl_start_time);
        rlEndTime = (RelativeLayout)findViewById(R.id.rl_end_time);
        rlAttentionTime = (RelativeLayout)findViewById(R.id.rl_attention_time);
        ivStartTime = (ImageView)findViewById(R.id.iv_start_time_arrow);
        ivEndTime = (ImageView)findViewById(R.id.iv_end_time_arrow);
        ivAttentionTime = (ImageView)findViewById(R.id.iv_attention_time_arrow);
        tvAttentionTime = (TextView) findViewById(R.id.tv_attention_time_value);
        tvStartTime = (TextView) findViewById(R.id.tv_event_start_time_value);
        tvEndTime = (TextView) findViewById(R.id.tv_event_end_time_value);
        ivAddPerson = (ImageView)findViewById(R.id.iv_add_person);
        ivAddPerson.setOnClickListener(this);
        ivMemberPerson = (ImageView)findViewById(R.id.iv_member_person);
        ivMemberPerson.setOnClickListener(this);
        tvEventPersonValue = (TextView) findViewById(R.id.tv_event_person_value);
        tvMemberPersonValue = (TextView) findViewById(R.id.tv_member_person_value);
        cb1 = (CheckBox)findViewById(R.id.cb_1);
        cb2 = (CheckBox)findViewById(R.id.cb_2);
        cb3 = (CheckBox)findViewById(R.id.cb_3);
        cb4 = (CheckBox)findViewById(R.id.cb_4);
        etContent = (EditText)findViewById(R.id.et_content);
        llBottom = (LinearLayout)findViewById(R.id.ll_bottom);
        rlFile = (RelativeLayout)findViewById(R.id.rl_file);
        tvFile = (TextView) findViewById(R.id.tv_file);
        mLayoutAttach=(LinearLayout) findViewById(R.id.layout_attach);
        rlMemberPerson = (RelativeLayout) findViewById(R.id.rl_member_person);
        // Fills every view from the passed model. The null check means a detail intent without a
        // model falls through to neither title.
        if ("detail".equals(intentType) && model != null) {
            titleBarView.setMidderText("会议详情");
            etName.setText(StringUtil.isNull(model.getMeetingName()));
            etLoc.setText(StringUtil.isNull(model.getMeetingAddress()));
            tvStartTime.setText(StringUtil.isNull(model.getStartTime()));
            tvEndTime.setText(StringUtil.isNull(model.getEndTime()));
            tvAttentionTime.setText(StringUtil.isNull(model.getRemindTime()));
            tvEventPersonValue.setText(StringUtil.isNull(model.getMetStaff_staffName()));
            tvMemberPersonValue.setText(StringUtil.isNull(model.getRecorderName()));
            etContent.setText(StringUtil.isNull(model.getDigest()));
            str_ids = StringUtil.isNull(model.getMetStaff_staffId());
            // Splits the stored id list into the preselection passed to the attendee picker. "3,7"
            // gives [3, 7], a single id gives one entry, and an empty or missing id an empty list.
            ids = new ArrayList<String>();
            if (str_ids.contains(",")) {
                String[] idArray = str_ids.split(",");//字符串转数组
                for (int i = 0; i < idArray.length; i++)
                    ids.add(idArray[i]);//数组转集合，放入集合
            }else {
                if (!StringUtil.isEmpty(str_ids))
                    ids.add(str_ids);
            }
            // Kept so the recorder picker can preselect the current recorder and saveMeeting
            // resends it unchanged.
            str_ids2 = model.getRecorderId();
            // In detail mode a new attachment cannot be picked; setForAttach lists the stored ones
            // instead.
            findViewById(R.id.rl_attach).setVisibility(View.INVISIBLE);
            setForAttach();
            // The server stores each reminder flag as "1" or "0", and saveMeeting writes them back
            // the same way. Any other value leaves the box unchecked.
            if ("1".equals(model.getIsRemind())) {
                cb1.setChecked(true);
            }
            if ("1".equals(model.getRemindSms())) {
                cb2.setChecked(true);
            }
            if ("1".equals(model.getRemindEmail())) {
                cb3.setChecked(true);
            }
            if ("1".equals(model.getRemindMsg())) {
                cb4.setChecked(true);
            }
            // Read-only view. Every input and picker row is disabled and the submit and cancel bar
            // is hidden, so nothing in onClick can change or save the model.
            if (!isEdit) {
                etName.setFocusable(false);
                etLoc.setFocusable(false);
                ivAddPerson.setVisibility(View.GONE);
                ivMemberPerson.setVisibility(View.GONE);
                cb1.setClickable(false);
                cb2.setClickable(false);
                cb3.setClickable(false);
                cb4.setClickable(false);
                rlStartTime.setClickable(false);
                rlEndTime.setClickable(false);
                rlAttentionTime.setClickable(false);
                ivStartTime.setVisibility(View.GONE);
                ivEndTime.setVisibility(View.GONE);
                ivAttentionTime.setVisibility(View.GONE);
                rlMemberPerson.setClickable(false);
                llBottom.setVisibility(View.GONE);
                etContent.setEnabled(false);
            }
        }else if ("add".equals(intentType)) {
            titleBarView.setMidderText("发起会议");
        }
        // Also run from afterTextChanged, so the fields keep the same treatment after each edit.
        StringUtil.lineFeed(etName);
        StringUtil.lineFeed(etLoc);
    }
    /**
     * Builds one row per attachment from the remark string, laid out as "id:name" pairs joined by
     * commas. For example, "12:a.doc,15:b.pdf" gives row 1 "a.doc" and row 2 "b.pdf", and tapping
     * a row downloads by its id. An empty remark or the literal "null:null" gives a single row
     * saying there is no attachment.
     */
    private void setForAttach(){
        String files="";
        if(StringTool.isEmpty(model.getRemark())){
            files="";
        }else{
            files=model.getRemark();
        }
        if(files.isEmpty()||"null:null".equals(files)){
            View view= LayoutInflater.from(this).inflate( R.layout.activity_email_attach,null);
            TextView mTitle=(TextView)view.findViewById(R.id.tv_name);
            mTitle.setPadding(ScreenUtil.dip2px(12), 0, 0, 0);
            mTitle.setText("附件:无");
            mLayoutAttach.addView(view);
        }else{
            String[] fileEntries=files.split(",");
            for(int i=0;i<fileEntries.length;i++)
            {
                View view= LayoutInflater.from(this).inflate( R.layout.activity_email_attach,null);
                LinearLayout mlayout=(LinearLayout)view.findViewById(R.id.linear_todo_box_file);
                TextView mTitle=(TextView)view.findViewById(R.id.tv_name);
                mTitle.setPadding(ScreenUtil.dip2px(12), 0, 0, 0);
                final String[] parts=fileEntries[i].split(":");
                // An entry that does not split into exactly two parts still adds a row, but that
                // row has no title and no click action.
                if (parts.length==2){
                    mTitle.setText("附件"+(i+1)+":"+parts[1]);
                    mlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadFile(parts[0],parts[1]);
                        }
                    });
                }
                mLayoutAttach.addView(view);
            }
        }
    }
    private void downloadFile(String fileId,String fileName){
        // Only the last path element of the name is kept, so "dir/a.doc" saves as "a.doc" inside
        // the download folder. An empty name, "." or ".." is refused with a toast before any
        // progress dialog or request starts.
        String localName = new File(fileName).getName();
        if (localName.isEmpty() || ".".equals(localName) || "..".equals(localName)) {
            Toast.makeText(mContext, "下载路径有误", Toast.LENGTH_LONG).show();
            return;
        }
        showProgress();
        String url= Util.getDownloadUrl(fileId);
        final String filePath= Util.getFileDownloadPath(localName);
        // Of the listener's callbacks only completed and error act. Each one dismisses the
        // progress shown above, and completed opens the saved file from the same path.
        FileDownloader.getImpl().create(url).setPath(filePath).setListener(new FileDownloadListener() {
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
                DocTool.openDoc(filePath,mContext);
            }
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                dismissProgress();
                Toast.makeText(mContext, "下载路径有误", Toast.LENGTH_LONG).show();

            }
            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any dialog or new screen opens, using the clicked view's
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (v.getId() == R.id.iv_add_person) {
            Intent i = new Intent(this, AdrrMainActivity.class);
            i.putExtra("mode", "select");
            i.putExtra("ids", ids);
            // Request code 1 is read back by onActivityResult as the attendee list. The current
            // ids are passed so the picker opens with them selected.
            startActivityForResult(i, 1);
        }else if (v.getId() == R.id.rl_member_person || v.getId() == R.id.iv_member_person) {
            Intent i = new Intent(this, AdrrMainActivity.class);
            i.putExtra("mode", "singleSelect");
            i.putExtra("id", str_ids2);
            // Request code 2 is the single recorder, answered by the requestCode == 2 branch.
            startActivityForResult(i, 2);
        }else if (v.getId() == R.id.rl_start_time) {
            //时间选择器
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    startTime = date;
                    tvStartTime.setText(TimeUtil.getTimeNoSec(date));
                    //提醒时间默认是开始时间提前半个小时
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // roll adds 30 minutes without carrying into the hour, so the hour is lowered
                    // by hand when the picked minute is under 30. For 10:15, roll gives 10:45 and
                    // the hour drops to 9:45. For 10:40, roll gives 10:10 and the hour stays. At
                    // 00:15 the hour becomes -1, which a lenient Calendar turns into 23:45 of the
                    // previous day.
                    cal.roll(Calendar.MINUTE, 30);
                    if(Integer.parseInt(TimeUtil.getMin(date.getTime()))<30){
                        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY)-1);
                    }
                    attentionTime = cal.getTime();
                    // Only the label shows the current time here. attentionTime keeps the computed
                    // value, so the submit check still rejects it until a later reminder is
                    // picked.
                    if (attentionTime != null && Calendar.getInstance().getTime().after(attentionTime)) {
                        showToast("会议提醒时间不得早于当前时间");
                        tvAttentionTime.setText(TimeUtil.getTimeNoSec(Calendar.getInstance().getTime()));
                    } else
                        tvAttentionTime.setText(TimeUtil.getTimeNoSec(attentionTime));
                }
            }).setType(new boolean[]{true, true, true, true, true, false})// 不显示秒
                    .build();
            // Each picker opens at the current time, not at the value already chosen.
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        }else if (v.getId() == R.id.rl_end_time) {
            //时间选择器
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // endTime is only ever replaced by a picked date, so it is not null here. The
                    // null guards on submit are checks only.
                    endTime = date;
                    tvEndTime.setText(TimeUtil.getTimeNoSec(date));
                }
            }).setType(new boolean[]{true, true, true, true, true, false})// 不显示秒
                    .build();
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        }else if (v.getId() == R.id.rl_attention_time) {
            //时间选择器
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Picking a reminder directly overrides the one derived from the start time. A
                    // past pick gets the same label-only treatment as above.
                    attentionTime = date;
                    if (attentionTime != null && Calendar.getInstance().getTime().after(attentionTime)) {
                        showToast("会议提醒时间不得早于当前时间");
                        tvAttentionTime.setText(TimeUtil.getTimeNoSec(Calendar.getInstance().getTime()));
                    } else
                        tvAttentionTime.setText(TimeUtil.getTimeNoSec(date));
                }
            }).setType(new boolean[]{true, true, true, true, true, false})// 不显示秒
                    .build();
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        }else if (v.getId() == R.id.btn_sure) {
            // Checks run in order and only the first failure is shown. Name, location, start label
            // and attendee label must not be empty. Start must not be after end, and the reminder
            // must fall between now and the start.
            if (TextUtils.isEmpty(etName.getText().toString())) {
                showToast("请填写会议名称");
            }else if (TextUtils.isEmpty(etLoc.getText().toString())) {
                showToast("请填写会议地点");
            }else if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                showToast("请填写会议开始时间");
            }else if (TextUtils.isEmpty(tvEventPersonValue.getText().toString())) {
                showToast("请填写会议出席人员");
            }else if (endTime != null && startTime.after(endTime)) {
                showToast("会议结束时间不得早于开始时间");
            }else if (attentionTime != null && attentionTime.after(startTime)) {
                showToast("会议提醒时间不得迟于开始时间");
            }else if (attentionTime != null && Calendar.getInstance().getTime().after(attentionTime)) {
                showToast("会议提醒时间不得早于当前时间");
            }else{
                // With a picked file the save is deferred until the upload returns an id.
                // Otherwise the meeting is saved at once.
                if (!StringTool.isEmpty(filePath))
                    uploadFile();
                else
                    saveMeeting();
            }
        }else if (v.getId() == R.id.btn_cancel) {
            finish();
        }else if (v.getId() == R.id.rl_attach) {
            openFileManager();
        }else if (v.getId() == R.id.iv_del_file) {
            // Clears the picked file and any uploaded id, so the next save keeps the stored remark
            // instead of writing a new attachment.
            fileId = "";
            fileName = "";
            filePath = "";
            rlFile.setVisibility(View.GONE);
        }
    }

    private void openFileManager(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 10 marks the file chooser result. Any MIME type is allowed, and only
        // openable content is offered.
        startActivityForResult(intent,10);
    }

    /**
     * Runs the upload off the main thread through OkHttp's enqueue. Both callbacks arrive on a
     * background thread, so each one posts back with runOnUiThread before it touches views or
     * calls saveMeeting.
     */
    private void uploadFile() {
        if (!StringTool.isEmpty(filePath)) {
            File file = null;
            try {
                file = new File(filePath);
                fileName = file.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClient client = new OkHttpClient();
            Request request = FileUploadUtil.getForRequest(file, this);
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("上传失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        // A reply with a non-success status is routed through the same failure
                        // path, so the user sees one toast and nothing is saved.
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    // The whole response body is taken as the new file's id and is joined with
                    // fileName in saveMeeting.
                    fileId = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveMeeting();
                        }
                    });
                }
            });
        }
    }

    /**
     * Copies the form into the model: in add mode a fresh one, in detail mode the one that was
     * passed in. It then posts the model as JSON with the current user's id. The result arrives
     * through requestSuccess or requestError.
     */
    private void saveMeeting() {
        model.setMeetingName(etName.getText().toString());
        model.setMeetingAddress(etLoc.getText().toString());
        // Times are written with the same full format that initData parses, so a saved meeting
        // reloads with equal Date values.
        model.setStartTime(TimeUtil.getTimeFull(startTime));
        if (endTime != null)
            model.setEndTime(TimeUtil.getTimeFull(endTime));
        if (attentionTime != null)
            model.setRemindTime(TimeUtil.getTimeFull(attentionTime));
        model.setDigest(etContent.getText().toString());
        // Written as "fileId:fileName" so setForAttach can split it again. With no file id the
        // stored remark is kept (empty for a new meeting).
        model.setRemark(StringUtil.isEmpty(fileId)?StringUtil.isNull(model.getRemark()):(fileId+":"+fileName));
        // Each checkbox is written back as "1" or "0", the same encoding initView reads.
        model.setIsRemind(cb1.isChecked()?"1":"0");
        model.setRemindSms(cb2.isChecked()?"1":"0");
        model.setRemindEmail(cb3.isChecked()?"1":"0");
        model.setRemindMsg(cb4.isChecked()?"1":"0");
        // The attendee names are taken from the label rather than from names, so stored names
        // survive when the picker was never opened.
        model.setMetStaff_staffName(tvEventPersonValue.getText().toString());
        model.setMetStaff_staffId(str_ids);
        model.setRecorderName(str_name2);
        model.setRecorderId(str_ids2);
        presenter = new OfficePresenter(this);
        presenter.saveMeeting(new Gson().toJson(model), BaseApplication.getInstance().getCurrUser().getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or chooser leaves all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Both strings are rebuilt from scratch, so the new selection replaces the old one
                // instead of adding to it.
                str_name="";
                str_ids="";
                ids = data.getStringArrayListExtra("ids");//出席人员ids
                names = data.getStringArrayListExtra("names");//出席人员names
                if (str_name.equals(tvEventPersonValue.getText().toString())&&!str_name.equals("")){
                    if (!str_name.substring(str_name.length()-1,str_name.length()).equals(","))
                        str_name = str_name+",";
                }
                // Each name gets a trailing comma, and the last comma is then cut from the label.
                // For example, names ["A","B"] give "A,B," and then "A,B". An empty result leaves
                // the label empty, which submit rejects.
                for (String s : names) {
                    str_name = str_name+s+",";
                }
                tvEventPersonValue.setText(str_name);
                if (tvEventPersonValue.getText().toString().length() >= 1) {
                    tvEventPersonValue.setText(tvEventPersonValue.getText().toString().substring(0, tvEventPersonValue.getText().toString().length() - 1));
                }
                // Ids are joined the same way, so ["3","7"] becomes "3,7", the form initView
                // splits again for the next preselection.
                for (String s : ids) {
                    str_ids = str_ids + s+",";
                }
                if (str_ids.length() >= 1) {
                    str_ids = str_ids.substring(0, str_ids.length()-1);
                }
            }else if (requestCode == 2){
                //会议记录人
                str_ids2 = data.getStringExtra("ids");//会议记录人id
                str_name2 = data.getStringExtra("names");//会议记录人name
                tvMemberPersonValue.setText(str_name2);
            }else if (requestCode == 10){
                // The Uri is turned into a file-system path because uploadFile builds a File from
                // it. The file row is shown even when no path could be resolved.
                Uri uri = data.getData();
                filePath = UriUtil.getImageAbsolutePath(this, uri);
                if (!StringTool.isEmpty(filePath))
                    tvFile.setText(FileUtil.getFileNameByPath(filePath));
                if (rlFile.getVisibility() == View.GONE)
                    rlFile.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadding() {
        showProgress();
    }

    @Override
    public void loaddingFinish() {
        // The dialog is dismissed only if it is showing, so a callback without an earlier loadding
        // call does not try to close it twice.
        if (progressDialog.isShowing())
            dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {
        if (progressDialog.isShowing())
            dismissProgress();
        // Only a Boolean true counts as a saved meeting. It posts "MeetingRefresh" on the default
        // EventBus for listening screens and closes this one. Any other result just ends the
        // progress and keeps the form open.
        if (object instanceof Boolean) {
            Boolean b = (Boolean)object;
            if (b){
                showToast("提交成功");
                EventBus.getDefault().post("MeetingRefresh");
                finish();
            }
        }
    }

    @Override
    public void requestError(String s) {
        // Errors only end the progress dialog, leaving the form as it was so the user can submit
        // again.
        if (progressDialog.isShowing())
            dismissProgress();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of either single-line field, reapplying the same treatment given
        // when the view was set up.
        StringUtil.lineFeed(etName);
        StringUtil.lineFeed(etLoc);
    }
}
