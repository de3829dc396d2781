/*
 * Screen for creating a schedule entry or viewing and editing an existing one, chosen by the
 * INTENT_TYPE extra "add" or "detail". preData loads the intent data and fills the fixed label
 * lists, then binds the view: add mode writes default labels, detail mode copies a passed
 * ScheduleModel into the widgets. Time pickers, option pickers and the address-book selector
 * update the labels, dates and comma-joined id strings. On confirm, the inputs are checked and
 * saveData reads the on-screen labels back into the same model, turns it into JSON with Gson and
 * hands it to OfficePresenter. The outcome comes back through the BaseNetworkInterface callbacks
 * at the end of the class.
 */
package com.zenvobex.nx.office.schedule.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.util.TimeUtil;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.schedule.model.ScheduleModel;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SchduleDetailActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {
    /**
     * Either "add" or "detail"; any other value leaves every field at its layout default, because
     * bindDateToView handles only these two.
     */
    private String intentType;
    /**
     * Schedule type for a new entry, 1 when the extra is absent; it is read only in add mode.
     */
    private int roleType = 1;
    private TitleBarView titleBarView;
    private TextView tvStartTime;
    /**
     * Both start at the current moment, and a date picker or the loaded model replaces them; the
     * confirm check compares them as they stand.
     */
    private Date startTime = new Date();
    private Date endTime = new Date();
    private TextView tvEndTime;
    private TextView tvImportance;
    private TextView tvOwner;
    private TextView tvActor;
    private TextView tvEmergency;
    private TextView tvScheduleType;
    private TextView tvComplete;
    private CheckBox cb1, cb2, cb3;
    private Button btnSure;
    private Button btnCancel;
    /**
     * Single instance shared by binding, the type picker and saveData; in detail mode it is
     * replaced by the intent's object, which is null when the extra is missing.
     */
    private ScheduleModel model = new ScheduleModel();

    /**
     * saveData maps labels back to codes by these exact strings, so renaming an entry here changes
     * the code that gets saved.
     */
    private List<String> importList = new ArrayList<>();
    private List<String> emergList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private List<String> completeList = new ArrayList<>();
    private RelativeLayout rlOwner;
    private EditText etContent;
    private OfficePresenter presenter;
    private LinearLayout llBottom;
    /**
     * actorIds and ownerIds are the comma-joined id strings copied into the model, while ids and
     * ids2 hold the same ids as lists and are sent to the selector as its preselection.
     */
    private String actorName, ownerName, ownerIds, actorIds;
    private ArrayList<String> ids;
    private ArrayList<String> ids2;
    private ArrayList<String> names;
    private ArrayList<String> names2;
    private LinearLayout llContent;


    @Override
    public void preData() {
        // The layout must be set before any findViewById, and initData must run before initView
        // because bindDateToView reads intentType, roleType and model.
        setContentView(R.layout.activity_schdule_detail);
        setStatusBar(R.color.main_color);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra(OfficeConstants.INTENT_TYPE);
            // Detail mode takes the whole entry from the "model" extra; other modes receive only
            // the role.
            if ("detail".equals(intentType)) {
                model = (ScheduleModel) getIntent().getSerializableExtra("model");
            } else {
                roleType = getIntent().getIntExtra("roleType", 1);
            }
        }

        importList.add("普通");
        importList.add("重要");
        emergList.add("普通");
        emergList.add("加急");
        emergList.add("特急");
        emergList.add("紧急");
        typeList.add("个人");
        typeList.add("领导");
        completeList.add("未完成");
        completeList.add("已完成");
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        findIds();
        bindDateToView();
        StringUtil.lineFeed(tvOwner);
        StringUtil.lineFeed(tvActor);

    }


    private void findIds() {
        tvStartTime = (TextView) findViewById(R.id.tv_start_time_value);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time_value);
        tvImportance = (TextView) findViewById(R.id.tv_importance_value);
        tvEmergency = (TextView) findViewById(R.id.tv_emergency_value);
        tvScheduleType = (TextView) findViewById(R.id.tv_schedule_type_value);
        tvComplete = (TextView) findViewById(R.id.tv_complete_value);
        etContent = (EditText) findViewById(R.id.et_content);
        tvActor = (TextView) findViewById(R.id.tv_actor_value);
        rlOwner = (RelativeLayout) findViewById(R.id.rl_owner);
        // Hidden by default; bindDateToView shows it only for leader schedules.
        rlOwner.setVisibility(View.GONE);
        tvOwner = (TextView) findViewById(R.id.tv_owner_value);
        cb1 = (CheckBox) findViewById(R.id.cb_1);
        cb2 = (CheckBox) findViewById(R.id.cb_2);
        cb3 = (CheckBox) findViewById(R.id.cb_3);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
    }


    private void bindDateToView() {
        // Each default label is set together with its model code, so an entry saved without
        // touching the pickers carries matching values.
        if ("add".equals(intentType)) {
            titleBarView.setMidderText("新增日程");
            btnSure.setText("新 增");
            tvImportance.setText("普通");
            model.setImportance(1);
            tvEmergency.setText("普通");
            model.setEmergency(1);
            // Any roleType other than 1 shows the leader label but stores roleType unchanged; for
            // example, 2 shows the leader label and reveals the owner row.
            tvScheduleType.setText(roleType == 1 ? "个人" : "领导");
            model.setScheduleType(roleType);
            tvComplete.setText("未完成");
            model.setHasDid(1);
            rlOwner.setVisibility(roleType == 1 ? (View.GONE) : View.VISIBLE);
        } else if ("detail".equals(intentType)) {
            titleBarView.setMidderText("日程详情");
            if (model != null) {
                etContent.setText(StringUtil.isNull(model.getContent()));
                tvStartTime.setText(StringUtil.isNull(TimeUtil.stringToDateNoSS(model.getBeginDate())));
                tvEndTime.setText(StringUtil.isNull(TimeUtil.stringToDateNoSS(model.getEndDate())));
                // Rebuilding the dates from the loaded millis means an entry saved without opening
                // the time pickers keeps its original times.
                startTime = new Date(model.getBeginDate());
                endTime = new Date(model.getEndDate());
                tvActor.setText(StringUtil.isNull(model.getParticipant()));
                actorIds = StringUtil.isNull(model.getParticipantId());
                ids = new ArrayList<>();
                // Splits the id string into the preselection list: "a,b" gives [a, b], "a" gives
                // [a], and an empty string gives an empty list.
                if (actorIds.contains(",")) {
                    String[] id = actorIds.split(",");
                    for (int i = 0; i < id.length; i++) {
                        ids.add(id[i]);
                    }
                } else if (!StringUtil.isEmpty(actorIds)) {
                    ids.add(actorIds);
                }
                // A type other than 1 or 2 leaves the type label empty and the owner row hidden.
                if (model.getScheduleType() == 1) {
                    tvScheduleType.setText("个人");
                    rlOwner.setVisibility(View.GONE);
                } else if (model.getScheduleType() == 2) {
                    rlOwner.setVisibility(View.VISIBLE);
                    tvOwner.setText(StringUtil.isNull(model.getPossessor()));
                    ownerIds = StringUtil.isNull(model.getPossessorId());
                    tvScheduleType.setText("领导");

                    ids2 = new ArrayList<>();
                    if (ownerIds.contains(",")) {
                        String[] id = ownerIds.split(",");
                        for (int i = 0; i < id.length; i++) {
                            ids2.add(id[i]);
                        }
                    } else if (!StringUtil.isEmpty(ownerIds)) {
                        ids2.add(ownerIds);
                    }
                }
                tvImportance.setText(model.getImportance() == 2 ? "重要" : "普通");
                // For a code outside 0 to 4 no label is set, and saveData's switch then matches
                // nothing and keeps the loaded code.
                switch (model.getEmergency()) {
                    case 0:
                        tvEmergency.setText("普通");
                        break;
                    case 1:
                        tvEmergency.setText("普通");
                        break;
                    case 2:
                        tvEmergency.setText("加急");
                        break;
                    case 3:
                        tvEmergency.setText("特急");
                        break;
                    case 4:
                        tvEmergency.setText("紧急");
                        break;
                }
                // The completed label here differs from the picker's "已完成", but saveData checks
                // only for "未完成", so either label saves as 2.
                tvComplete.setText(model.getHasDid() == 1 ? "未完成" : "完成");
                cb1.setChecked(model.getRemindSms() == 1);
                cb2.setChecked(model.getRemindEmail() == 1);
                cb3.setChecked(model.getRemindMsg() == 1);
                // People rows are locked in detail mode even when the entry can be modified, so
                // the participants and owner stay as loaded.
                findViewById(R.id.rl_actor).setClickable(false);
                findViewById(R.id.rl_owner).setClickable(false);

                // Read-only entries also lose the bottom bar, so confirm and cancel can't be
                // reached.
                if (!model.isModify()) {
                    etContent.setClickable(false);
                    findViewById(R.id.rl_start_time).setClickable(false);
                    findViewById(R.id.rl_end_time).setClickable(false);
                    findViewById(R.id.rl_importance).setClickable(false);
                    findViewById(R.id.rl_emergency).setClickable(false);
                    findViewById(R.id.rl_schedule_type).setClickable(false);
                    findViewById(R.id.rl_complete).setClickable(false);
                    cb1.setClickable(false);
                    cb2.setClickable(false);
                    cb3.setClickable(false);
                    llBottom.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before any picker opens, then dispatches on the clicked view's id.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (v.getId() == R.id.rl_start_time) {
            // The six flags enable year, month, day, hour and minute but not seconds; the picker
            // always opens at the current time, not at the value already chosen.
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    startTime = date;
                    tvStartTime.setText(TimeUtil.getTimeNoSec(date));
                }
            }).setType(new boolean[]{true, true, true, true, true, false}).build();
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        } else if (v.getId() == R.id.rl_end_time) {
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    endTime = date;
                    tvEndTime.setText(TimeUtil.getTimeNoSec(date));
                }
            }).setType(new boolean[]{true, true, true, true, true, false}).build();
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        } else if (v.getId() == R.id.rl_actor) {// 参与人
            // In add mode ids is still null until a first selection returns; request code 1 tells
            // onActivityResult to fill the participant fields.
            Intent i = new Intent(this, AdrrMainActivity.class);
            i.putExtra("mode", "select");
            i.putExtra("ids", ids);
            startActivityForResult(i, 1);
        } else if (v.getId() == R.id.rl_owner) {// 所有人
            Intent i = new Intent(this, AdrrMainActivity.class);
            i.putExtra("mode", "select");
            i.putExtra("ids", ids2);
            // Request code 2 routes the selection result to the owner fields.
            startActivityForResult(i, 2);
        } else if (v.getId() == R.id.rl_importance) {
            // Only the label changes here; saveData turns the label into the importance code.
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String importance = importList.get(options1).toString();
                    tvImportance.setText(importance);
                }
            }).build();
            pvOptions.setPicker(importList);
            pvOptions.show();
        } else if (v.getId() == R.id.rl_emergency) {
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String emergency = emergList.get(options1).toString();
                    tvEmergency.setText(emergency);
                }
            }).build();
            pvOptions.setPicker(emergList);
            pvOptions.show();
        } else if (v.getId() == R.id.rl_schedule_type) {
            // Unlike the other pickers this one also updates the model at once, because the owner
            // check on confirm reads the model's type rather than the label.
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String scheduleType = typeList.get(options1).toString();
                    tvScheduleType.setText(scheduleType);
                    if ("领导".equals(typeList.get(options1).toString())) {
                        rlOwner.setVisibility(View.VISIBLE);
                        model.setScheduleType(2);
                    } else {
                        rlOwner.setVisibility(View.GONE);
                        model.setScheduleType(1);
                    }
                }
            }).build();
            pvOptions.setPicker(typeList);
            pvOptions.show();
        } else if (v.getId() == R.id.rl_complete) {
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String complete = completeList.get(options1).toString();
                    tvComplete.setText(complete);
                }
            }).build();
            pvOptions.setPicker(completeList);
            pvOptions.show();
        } else if (v.getId() == R.id.btn_sure) {
            // Checks run in order and the first failure shows a toast; equal start and end times
            // pass, because after is strict.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                showToast("请填写日程内容");
            } else if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                showToast("请填写会议开始时间");
            } else if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                showToast("请填写会议结束时间");
            } else if (startTime.after(endTime)) {
                showToast("会议结束时间不得早于开始时间");
            } else if (model.getScheduleType() == 2 && StringUtil.isEmpty(tvOwner.getText().toString())) {
                showToast("请填写所有者");
            } else saveData();
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    private void saveData() {
        // The progress dialog stays up until requestSuccess or requestError dismisses it.
        showProgress();

        model.setContent(etContent.getText().toString());
        model.setBeginDate(startTime.getTime());
        model.setEndDate(endTime.getTime());
        model.setParticipant(tvActor.getText().toString());
        // In add mode actorIds stays null until a participant selection returns.
        model.setParticipantId(actorIds);
        // Possessor fields are written only for leader schedules, so switching a loaded leader
        // entry to personal keeps its earlier owner values in the model.
        if (model.getScheduleType() == 2) {
            model.setPossessor(tvOwner.getText().toString());
            model.setPossessorId(ownerIds);
        }
        // Any label other than the ordinary one saves as 2.
        model.setImportance("普通".equals(tvImportance.getText().toString()) ? 1 : 2);
        // A label matching none of the cases leaves the emergency code the model already had.
        switch (tvEmergency.getText().toString()) {
            case "普通":
                model.setEmergency(1);
                break;
            case "加急":
                model.setEmergency(2);
                break;
            case "特急":
                model.setEmergency(3);
                break;
            case "紧急":
                model.setEmergency(4);
                break;
        }
        model.setHasDid("未完成".equals(tvComplete.getText().toString()) ? 1 : 2);
        model.setRemindSms(cb1.isChecked() ? 1 : 0);
        model.setRemindEmail(cb2.isChecked() ? 1 : 0);
        model.setRemindMsg(cb3.isChecked() ? 1 : 0);

        // The model is sent as JSON together with the current user's id; the reply arrives through
        // this activity's callbacks.
        presenter = new OfficePresenter(this);
        presenter.saveSchedule(new Gson().toJson(model), BaseApplication.getInstance().getCurrUser().getId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; for a cancelled selection the fields stay as they
        // were.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                // Both branches join names and ids with commas and then drop the trailing comma:
                // names [A, B] become "A,B," and then "A,B", while an empty list stays "".
                String backName = "";
                String backIds = "";
                if (requestCode == 1) {
                    ids = data.getStringArrayListExtra("ids");
                    names = data.getStringArrayListExtra("names");

                    for (String s : names) {
                        backName += s + ",";
                    }
                    for (String s : ids) {
                        backIds += s + ",";
                    }
                    if (backName.length() >= 1) {
                        backName = backName.substring(0, backName.length() - 1);
                    }
                    if (backIds.length() >= 1) {
                        backIds = backIds.substring(0, backIds.length() - 1);
                    }
                    // The joined ids replace actorIds, and the returned list becomes the
                    // preselection for the next opening of the selector.
                    actorName = backName;
                    actorIds = backIds;
                    tvActor.setText(actorName);

                }

                if (requestCode == 2) {
                    ids2 = data.getStringArrayListExtra("ids");
                    names2 = data.getStringArrayListExtra("names");
                    for (String s : names2) {
                        backName += s + ",";
                    }
                    for (String s : ids2) {
                        backIds += s + ",";
                    }
                    if (backName.length() >= 1) {
                        backName = backName.substring(0, backName.length() - 1);
                    }
                    if (backIds.length() >= 1) {
                        backIds = backIds.substring(0, backIds.length() - 1);
                    }
                    // The owner result updates ownerIds and ids2 in the same way that the
                    // participant branch updates actorIds and ids.
                    ownerName = backName;
                    ownerIds = backIds;
                    tvOwner.setText(ownerName);
                    StringUtil.lineFeed(tvOwner);
                    StringUtil.lineFeed(tvActor);
                }
            }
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
        // Only a Boolean true shows the toast and closes the screen; false or any other object
        // only removes the dialog and leaves the form open.
        if (progressDialog.isShowing()) {
            dismissProgress();
        }
        if (object instanceof Boolean) {
            Boolean b = (Boolean) object;
            if (b) {
                showToast("提交成功");
                finish();
            }
        }
    }

    @Override
    public void requestError(String error) {
        // The error text is not shown, and the form stays open so the user can confirm again.
        if (progressDialog.isShowing()) {
            dismissProgress();
        }
    }
}
