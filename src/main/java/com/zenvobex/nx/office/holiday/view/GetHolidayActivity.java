/*
 * Drives a leave-request form: the user picks the apply date, start and end dates with a morning
 * or afternoon half, a leave type, a day count, whether they leave Beijing (and where to), the
 * next workflow step and its approver, then saves or submits. Every server call goes through
 * OfficePresenter, and every reply comes back to requestSuccess or requestError; requestSuccess
 * tells replies apart by their runtime type. Choosing dates, halves or type asks the server for
 * the day count, and a new count or leave answer clears the step list and fetches the steps again.
 * Submitting checks every field, fills an AskLeaveModel and sends it as JSON.
 */
package com.zenvobex.nx.office.holiday.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.util.TimeUtil;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.bean.StepVo;
import com.zenvobex.nx.office.holiday.model.AskLeaveModel;
import com.zenvobex.nx.office.holiday.model.LeaveTypeModel;
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetHolidayActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {
    private TitleBarView titleBarView;
    private TextView tvApplyTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvType;
    private TextView tvDays;
    private TextView tvLeave;
    private EditText etLeaveTo;
    private TextView tvNextStep;
    private TextView tvPerson;
    private CheckBox cbStart1, cbStart2, cbEnd1, cbEnd2;
    private TextView tvContent;
    private EditText etContentValue;

    private RelativeLayout rlLeaveTo;

    private OfficePresenter officePresenter;
    /**
     * Id of the chosen type, taken from holidayTypeList at the picked index; countDay asks for
     * nothing until it is set.
     */
    private String holidayTypeId;
    private String nextStep;
    private String nextPersonId;
    /**
     * Zero until a count arrives from the server or the days picker; the next-step list is not
     * fetched or shown while it is zero.
     */
    private double holidayDay;
    /**
     * nextOptList holds the step objects and nextOpt their display names in the same order, so a
     * picker index works for both.
     */
    private List<StepVo> nextOptList = new ArrayList<>();
    private List nextOpt = new ArrayList<>();
    private Date writeTime = new Date();
    private Date startTime = new Date();
    private Date endTime = new Date();

    boolean startTimeAM = true;  //为true 表示为 1  上午  否则为2  下午
    boolean endTimeAM = true;

    /**
     * Half-day counts offered by the days picker, filled once in initData.
     */
    private List holidayNumber = new ArrayList<>();
    /**
     * holidayType holds the names of holidayTypeList in the same order, for the same index lookup.
     */
    private List<LeaveTypeModel> holidayTypeList = new ArrayList<>();
    private List holidayType = new ArrayList<>();
    private List leaveBJOptions = new ArrayList<>();

    /**
     * -1 until answered, then 0 for "否" or 1 for "是".
     */
    private int isLeaveBJ = -1;//是否离京

    private AskLeaveModel model = new AskLeaveModel();

    @Override
    public void preData() {
        setContentView(R.layout.activity_get_holiday);
        // initData comes first so the presenter exists and the type request is sent before any
        // listener can call it.
        initData();
        initView();
    }

    private void initData() {
        officePresenter = new OfficePresenter(this);
        officePresenter.getHolidayType();
        // Adds 0.5, 1.0, … 299.5, which is 599 values; halves are exact in binary, so the loop
        // neither drifts nor skips a value.
        for (double i = 0.5f; i < 300; i += 0.5) {
            holidayNumber.add(i);
        }
        leaveBJOptions.add("否");
        leaveBJOptions.add("是");
    }

    private void findIds() {
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvStartTime = (TextView) findViewById(R.id.tv_begin_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvDays = (TextView) findViewById(R.id.tv_days);
        tvLeave = (TextView) findViewById(R.id.tv_leave);
        etLeaveTo = (EditText) findViewById(R.id.et_leave_to);
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        tvPerson = (TextView) findViewById(R.id.tv_person);

        cbStart1 = (CheckBox) findViewById(R.id.cb_begin_left);
        cbStart2 = (CheckBox) findViewById(R.id.cb_begin_right);
        cbEnd1 = (CheckBox) findViewById(R.id.cb_end_left);
        cbEnd2 = (CheckBox) findViewById(R.id.cb_end_right);
        tvContent = (TextView) findViewById(R.id.tv_content);
        etContentValue = (EditText) findViewById(R.id.et_content);

        rlLeaveTo = (RelativeLayout) findViewById(R.id.rl_leave_to);
        // Hidden until the user answers that they leave; the leave picker toggles it.
        rlLeaveTo.setVisibility(View.GONE);
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });

        titleBarView.setMidderText("请假");
        findIds();
        tvContent.setOnClickListener(this);

        tvApplyTime.setText(TimeUtil.getTime(Calendar.getInstance().getTime()));

        // Each edit of the destination calls getNextOpt, but steps are fetched only while nextOpt
        // is empty, so typing after the steps have loaded does not fetch them again.
        etLeaveTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getNextOpt();
            }
        });
    }

    /**
     * Reads the half-day boxes into the flags, then asks the server for the day count once start,
     * end and type are all set; the Double reply lands in requestSuccess. Same-day ranges are
     * compared by date object, and the picker zeroes hours, minutes and seconds, so two picks of
     * one day match. Example: start and end both on the 3rd, start afternoon and end morning, is
     * rejected; start morning and end afternoon is sent as codes 1 and 2.
     */
    private void countDay() {
        String startTimes = tvStartTime.getText().toString();
        String endTimes = tvEndTime.getText().toString();
        startTimeAM = cbStart1.isChecked();
        endTimeAM = cbEnd1.isChecked();

        if (!TextUtils.isEmpty(startTimes) && !TextUtils.isEmpty(endTimes) && !TextUtils.isEmpty(holidayTypeId)) {
            if (startTime.after(endTime)) {
                showToast("结束时间不得早于开始时间");
                return;
            }
            if (startTime.equals(endTime) && !startTimeAM && endTimeAM) {
                showToast("结束时间不得早于开始时间");
                return;
            }
            officePresenter.getHolidayNum(holidayTypeId, TimeUtil.getDateToString(startTime.getTime()),
                    startTimeAM ? 1 : 2, TimeUtil.getDateToString(endTime.getTime()), endTimeAM ? 1 : 2);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_save) {
            submit("save");
        } else if (v.getId() == R.id.btn_sure) {
            submit("submit");

        } else if (v.getId() == R.id.btn_cancel) {
            finish();

        } else if (v.getId() == R.id.rl_apply_item) {
            showTimePicker(writeTime, tvApplyTime, false, true);

        } else if (v.getId() == R.id.rl_begin_item) {
            showTimePicker(startTime, tvStartTime, true, false);

        } else if (v.getId() == R.id.rl_end_item) {
            showTimePicker(endTime, tvEndTime, true, false);

        } else if (v.getId() == R.id.rl_type) {
            showOptions(holidayType, tvType);

        } else if (v.getId() == R.id.rl_days) {
            showOptions(holidayNumber, tvDays);

        } else if (v.getId() == R.id.rl_leave) {
            showOptions(leaveBJOptions, tvLeave);

        } else if (v.getId() == R.id.rl_next_step) {
            // These guards match getNextOpt, so the steps picker only opens once the list could
            // have been fetched.
            if (isLeaveBJ == -1) {
                showToast("请先选择是否离京");
                return;
            }
            if (isLeaveBJ == 1 && StringUtil.isEmpty(etLeaveTo.getText().toString())) {
                showToast("请先选择离京去向");
                return;
            }
            if (holidayDay == 0) {
                showToast("请假天数错误");
                return;
            }
            showOptions(nextOpt, tvNextStep);

        } else if (v.getId() == R.id.rl_person) {

            if (StringUtil.isEmpty(tvNextStep.getText().toString())) {
                showToast("请先选择下一步操作");
                return;
            }
            // Request code 1 is matched in onActivityResult; the current approver id is passed so
            // the picker can start from it.
            Intent intent = new Intent(GetHolidayActivity.this, AdrrMainActivity.class);
            intent.putExtra("mode", "singleSelect");
            intent.putExtra("id", nextPersonId);
            startActivityForResult(intent, 1);

        } else if (v.getId() == R.id.cb_begin_left) {
            clickCb(true, cbStart1, cbStart2);

        } else if (v.getId() == R.id.cb_begin_right) {
            clickCb(false, cbStart1, cbStart2);

        } else if (v.getId() == R.id.cb_end_left) {
            clickCb(true, cbEnd1, cbEnd2);

        } else if (v.getId() == R.id.cb_end_right) {
            clickCb(false, cbEnd1, cbEnd2);

        }
    }

    /**
     * Keeps the morning and afternoon boxes of one pair exclusive, then recounts, since the
     * half-day codes change the count.
     */
    private void clickCb(boolean isClickLeft, CheckBox cbLeft, CheckBox cbRight) {
        if (isClickLeft) {
            cbLeft.setChecked(true);
            cbRight.setChecked(false);
        } else {
            cbLeft.setChecked(false);
            cbRight.setChecked(true);
        }
        countDay();

    }

    private void getNextOpt() {
        if (isLeaveBJ == -1) {

            return;
        }
        if (isLeaveBJ == 1 && StringUtil.isEmpty(etLeaveTo.getText().toString())) {
            return;
        }
        if (holidayDay == 0) {
            return;
        }
        // The next-step list is requested only while nextOpt is empty; a change to leave or days
        // empties it first, so the steps are fetched again for the new answer.
        if (CollectionUtils.isEmpty(nextOpt)) {
            officePresenter.getNextStep(OfficeConstants.DONE_TYPE_5, "申请", holidayDay, BaseApplication.getInstance().getCurrUser().getId(),
                    BaseApplication.getInstance().getCurrUser().getId(), isLeaveBJ);
        }
    }

    private void submit(String saveType) {
        // Uses |= and not || so every check runs and each empty field shows its own toast, not
        // just the first.
        boolean empty = isEmptyToast(tvApplyTime, "申请时间");
        empty |= isEmptyToast(tvStartTime, "开始时间");
        empty |= isEmptyToast(tvEndTime, "结束时间");
        empty |= isEmptyToast(tvType, "请假类别");
        empty |= isEmptyToast(tvDays, "请假天数");
        empty |= isEmptyToast(tvLeave, "是否离京");
        empty |= isEmptyToast(tvNextStep, "下一步操作");
        empty |= isEmptyToast(tvPerson, "审批人");
        empty |= isEmptyToast(etContentValue, "请假事由");
        if (isLeaveBJ == 1) {
            empty |= isEmptyToast(etLeaveTo, "离京去向");
        }

        if (StringUtil.isEmpty(etContentValue.getText().toString())) {
            // Builds the prompt from the reason label's text without its last character.
            showToast("请先填写" + tvContent.getText().toString().substring(0, tvContent.getText().toString().length() - 1));
            return;
        }
        // The date order is checked again here because the user can submit without countDay having
        // rejected the range.
        if (startTime.after(endTime)) {
            showToast("结束时间不得早于开始时间");
            return;
        }
        if (startTime.equals(endTime) && !startTimeAM && endTimeAM) {
            showToast("结束时间不得早于开始时间");
            return;
        }
        // Each empty field has shown its toast; nothing is sent until all are filled.
        if (empty) {
            return;
        }

        model.setApplyDate(tvApplyTime.getText().toString());
        model.setUserName(StringUtil.isNull(BaseApplication.getInstance().getCurrUser().getName()));
        model.setUserId(BaseApplication.getInstance().getCurrUser().getId());
        // Half-day codes follow countDay: 1 for morning, 2 for afternoon.
        model.setBeginHarfDay(startTimeAM ? 1 : 2);
        model.setEndHarfDay(endTimeAM ? 1 : 2);
        model.setBeginDate(tvStartTime.getText().toString());
        model.setEndDate(tvEndTime.getText().toString());
        model.setIsLeaveBJ(isLeaveBJ);
        // The destination is sent only for a leave answer of 1, even if the hidden field still
        // holds text.
        if (isLeaveBJ == 1)
            model.setWhereabouts(etLeaveTo.getText().toString());
        model.setLeaveType(holidayTypeId);
        model.setDays((float) holidayDay);
        model.setNextStep(nextStep);
        model.setNextExecuters(nextPersonId);
        model.setInstruction(etContentValue.getText().toString());

        // saveType is "save" or "submit" as chosen in onClick; the Boolean reply is handled in
        // requestSuccess.
        officePresenter.saveHoliday(saveType, 1, new Gson().toJson(model), BaseApplication.getInstance().getCurrUser().getId(), "");


    }

    /**
     * Returns true and shows "请填写" plus the field name when the view's text is empty.
     */
    private boolean isEmptyToast(TextView tv, String msg) {
        if (StringUtil.isEmpty(tv.getText().toString())) {
            showToast("请填写" + msg);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (object instanceof List) {
            List o = (List) object;
            if (CollectionUtils.isEmpty(o))
                return;
            if (o.get(0) instanceof StepVo) {
                nextOptList = (List<StepVo>) object;
                for (StepVo stepVo : nextOptList) {
                    // Appends to nextOpt; the callers that refetch clear it first, so names are
                    // not doubled.
                    nextOpt.add(stepVo.getNextName());
                }
                if (!CollectionUtils.isEmpty(nextOptList)) {
                    // Preselects the first step and its default approver, so the form can be
                    // submitted without opening either picker.
                    nextStep = nextOptList.get(0).getNextStep();
                    tvNextStep.setText(nextOptList.get(0).getNextName());
                    tvPerson.setText(nextOptList.get(0).getDefalutPerName());
                    nextPersonId = nextOptList.get(0).getDefalutPerId();
                }
            } else if (o.get(0) instanceof LeaveTypeModel) {
                holidayTypeList = (List<LeaveTypeModel>) object;
                for (LeaveTypeModel model : holidayTypeList) {
                    // Appended each time a type list arrives; initData asks for it once.
                    holidayType.add(model.getName());
                }
            }
        } else if (object instanceof Double) {
            // The server count replaces any value picked by hand, and the steps are refetched
            // because the request carries the day count.
            holidayDay = (double) object;
            tvDays.setText("" + holidayDay);
            nextOpt.clear();
            getNextOpt();
        } else if (object instanceof Boolean) {
            Boolean b = (Boolean) object;
            if (b) {
                showToast("提交成功");
                // The activity closes only on success; on failure the form stays filled so the
                // user can try again.
                finish();
            } else {
                showToast("提交失败");
            }
        }


    }

    @Override
    public void requestError(String s) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showToast(s);
    }

    /**
     * Shared picker for every list; the callback works out which field it serves by comparing the
     * target view, and writes that field's state. An empty list shows "暂无数据" and no picker.
     */
    private void showOptions(final List lists, final TextView tv) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (CollectionUtils.isEmpty(lists)) {
                    return;
                }
                tv.setText(StringUtil.isNull(lists.get(options1).toString()));
                if (tvType.equals(tv)) {
                    // The names in holidayType line up with holidayTypeList, so the picked index
                    // gives the type id.
                    holidayTypeId = holidayTypeList.get(options1).getId();
                    countDay();
                } else if (tvLeave.equals(tv)) {
                    // Index 0 is "否" and 1 is "是" in leaveBJOptions; isLeaveBJ stays -1 until a choice
                    // is made.
                    isLeaveBJ = options1 == 0 ? 0 : 1;
                    // The destination row is shown only for "是"; clearing nextOpt then makes
                    // getNextOpt fetch steps for the new answer.
                    rlLeaveTo.setVisibility(isLeaveBJ == 0 ? View.GONE : View.VISIBLE);
                    nextOpt.clear();
                    getNextOpt();
                } else if (tvDays.equals(tv)) {
                    // Parses the picked Double back from its string form, for example 1.5, then
                    // clears and refetches steps as the server reply does.
                    holidayDay = Double.parseDouble(holidayNumber.get(options1).toString());
                    nextOpt.clear();
                    getNextOpt();
                } else if (tvNextStep.equals(tv)) {
                    // nextOpt was filled from nextOptList in the same order, so the index matches.
                    // The step's default approver comes with it, as for the preselected first step.
                    nextStep = nextOptList.get(options1).getNextStep();
                    tvPerson.setText(nextOptList.get(options1).getDefalutPerName());
                    nextPersonId = nextOptList.get(options1).getDefalutPerId();
                }

            }
        }).build();
        pvOptions.setPicker(lists);
        if (!CollectionUtils.isEmpty(lists)) {
            pvOptions.show();
        } else {
            showToast("暂无数据");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the approver row; "names" is shown and "ids" is kept for the
        // model's next executers.
        if (resultCode == RESULT_OK && requestCode == 1) {
            tvPerson.setText(data.getStringExtra("names").toString());
            nextPersonId = data.getStringExtra("ids");
        }
    }

    /**
     * Writes the picked day into the passed Date object itself, so writeTime, startTime or endTime
     * changes in place. isNeedEndTime caps the range at today, as for the apply date; otherwise
     * the range runs to 2100-01-01, and it always starts at 2014-01-01.
     */
    private void showTimePicker(final Date dateS, final TextView tv, final boolean isNeedCountDay, boolean isNeedEndTime) {

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2014, 0, 1);

        if (isNeedEndTime) {
            // Setting year, month and day from the same Calendar keeps today's date and the
            // current time of day as the upper bound.
            endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        } else {
            endDate.set(2100, 0, 1);
        }

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Clears the time of day so that countDay's same-day equality check compares dates
                // picked on different clicks.
                date.setHours(0);
                date.setMinutes(0);
                date.setSeconds(0);
                dateS.setTime(date.getTime());
                tv.setText(TimeUtil.getDateToString(date.getTime()));
                if (isNeedCountDay) {
                    countDay();
                }
            }
        }).setLabel("年", "月", "日", "", "", "")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, endDate)
                .build();
        pvTime.show();
    }
}
