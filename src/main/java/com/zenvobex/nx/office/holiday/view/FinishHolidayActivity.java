/*
 * Lets the current user close out one of their leave applications. initData asks the presenter for
 * the application list, and choosing one copies its dates, half-day marks, day count and
 * whereabouts onto the form, then asks for the workflow's next steps. Every presenter reply
 * arrives in requestSuccess and is told apart by its runtime type. The user sets a return date and
 * half-day, may change step and approver, and writes an instruction. submit then writes these into
 * the chosen AskLeaveModel and sends it as JSON, marked "save" or "submit".
 */
package com.zenvobex.nx.office.holiday.view;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.util.CalculateUtil;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FinishHolidayActivity extends BaseActivity implements View.OnClickListener,BaseNetworkInterface {

	private TitleBarView titleBarView;
	private TextView tvApplyTime,tvStartTime,tvEndTime,tvApplication, tvDays,
			tvLeave, tvReturnTime, tvNextStep, tvPerson, tvContent;
	private EditText etContentValue,etLeaveTo;
	private RelativeLayout rlLeaveTo;
	private CheckBox cbStart1,cbStart2,cbEnd1,cbEnd2,cbReturn1,cbReturn2;

	/**
	 * Steps from the server; nextOpt holds their names in the same order, so a picker index
	 * selects the matching StepVo.
	 */
	private List<StepVo> nextOptList = new ArrayList<>();
	private List nextOpt = new ArrayList();

	/**
	 * These Date objects are handed to showTimePicker, which changes them in place with setTime
	 * rather than replacing them.
	 */
	private Date writeTime = new Date();//传入组件
	private String nextStep, nextPersonId;
	private Date startTime = new Date(), endTime = new Date(), returnTime = new Date();
    /**
     * true means the morning half-day; submit compares startTimeAM with returnTimeAM when both
     * fall on the same day.
     */
    boolean startTimeAM = true;
	boolean endTimeAM = true;
	boolean returnTimeAM = true;

	private OfficePresenter officePresenter;
	/**
	 * Leave applications, with their titles in holidayTable in the same order for the picker.
	 */
	private List<AskLeaveModel> holidayTableList = new ArrayList<>();
	private List holidayTable = new ArrayList<>();
	/**
	 * Replaced by the chosen application in showOptions and filled with the return details in
	 * submit, so the saved JSON carries the application's own fields as well.
	 */
	private AskLeaveModel model = new AskLeaveModel();
	@Override
	public void preData() {
		setContentView(R.layout.activity_finish_holiday);
		// initData runs before initView, so the requests are sent before any view field is
		// assigned.
		initData();
		initView();
	}

	private void initData() {
		officePresenter = new OfficePresenter(this);
		officePresenter.getHolidayType();
		officePresenter.getHolidayApplication(BaseApplication.getInstance().getCurrUser().getId());
	}

	private void findIds() {
		tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
		tvStartTime = (TextView) findViewById(R.id.tv_begin_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvApplication = (TextView) findViewById(R.id.tv_application);
		tvDays = (TextView) findViewById(R.id.tv_days);
		tvLeave = (TextView) findViewById(R.id.tv_leave);
		etLeaveTo = (EditText) findViewById(R.id.et_leave_to);
		tvReturnTime = (TextView) findViewById(R.id.tv_return_time);
		tvNextStep = (TextView) findViewById(R.id.tv_next_step);
		tvPerson = (TextView) findViewById(R.id.tv_person);
		cbStart1 = (CheckBox) findViewById(R.id.cb_begin_left);
		cbStart2 = (CheckBox) findViewById(R.id.cb_begin_right);
		cbEnd1 = (CheckBox) findViewById(R.id.cb_end_left);
		cbEnd2 = (CheckBox) findViewById(R.id.cb_end_right);
		cbReturn1 = (CheckBox) findViewById(R.id.cb_return_left);
		cbReturn2 = (CheckBox) findViewById(R.id.cb_return_right);
		tvContent = (TextView) findViewById(R.id.tv_content);
		etContentValue = (EditText) findViewById(R.id.et_content);
		rlLeaveTo = (RelativeLayout) findViewById(R.id.rl_leave_to);
		// The whereabouts row starts hidden and its field is never editable here; showOptions only
		// shows it and fills it.
		rlLeaveTo.setVisibility(View.GONE);
		etLeaveTo.setEnabled(false);

	}

	private void initView() {
		titleBarView = (TitleBarView) findViewById(R.id.title_bv);
		titleBarView
				.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
					@Override
					public void leftClick() {
						finish();
					}
				});
		titleBarView.setMidderText("销假");

		findIds();
		tvContent.setOnClickListener(this);


		tvApplyTime.setText(TimeUtil.getTime(Calendar.getInstance().getTime()));
		tvReturnTime.setText(TimeUtil.getTime(Calendar.getInstance().getTime()));
		// returnTime starts as the current moment, time of day included, until the picker replaces
		// it with a midnight value.
		returnTime = Calendar.getInstance().getTime();

	}


	@Override
	public void onClick(View v) {
		// Hides the soft keyboard for the tapped view before handling the tap.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		if (v.getId() == R.id.btn_save) {
			submit("save");
		} else if (v.getId() == R.id.btn_sure) {
			submit("submit");
		} else if (v.getId() == R.id.btn_cancel) {
			finish();

		} else if (v.getId() == R.id.rl_apply_item) {
			showTimePicker(writeTime, tvApplyTime, false, true);

		} else if (v.getId() == R.id.rl_return_item) {
			showTimePicker(returnTime, tvReturnTime,false,true);

		} else if (v.getId() == R.id.rl_application) {
			showOptions(holidayTable, tvApplication);

		} else if (v.getId() == R.id.rl_next_step) {
			showOptions(nextOpt, tvNextStep);

		} else if (v.getId() == R.id.rl_person) {
			// An approver can be picked only after a step is chosen; the picker opens with the
			// current approver id and replies under request code 1.
			if (StringUtil.isEmpty(tvNextStep.getText().toString())) {
				showToast("请先选择下一步操作");
			} else {
				Intent i = new Intent(this, AdrrMainActivity.class);
				i.putExtra("mode", "singleSelect");
				i.putExtra("id", nextPersonId);
				startActivityForResult(i, 1);
			}
		}else if(v.getId() == R.id.cb_return_left){
			// The left box means morning: clickCb keeps the two boxes exclusive, and the flag
			// records the choice.
			clickCb(true,cbReturn1,cbReturn2);
			returnTimeAM = true;


		}else if(v.getId() == R.id.cb_return_right){
			clickCb(false,cbReturn1,cbReturn2);
			returnTimeAM = false;

		}
	}

	private void getNextOpt(){
		// Steps are requested only when a form is chosen and nextOpt is still empty. Choosing a
		// form empties it, so each form gets the steps for its own days and isLeaveBJ.
		if(!StringUtil.isEmpty(tvApplication.getText().toString())&&CollectionUtils.isEmpty(nextOpt)) {
			officePresenter.getNextStep(OfficeConstants.DONE_TYPE_6,
					"申请",model.getDays().floatValue(),
                    BaseApplication.getInstance().getCurrUser().getId(),
					BaseApplication.getInstance().getCurrUser().getId(),
					model.getIsLeaveBJ());
		}
	}

	/**
	 * Checks exactly one box of the pair, the left one when isClickLeft is true.
	 */
	private void clickCb(boolean isClickLeft,CheckBox cbLeft,CheckBox cbRight){
		if (isClickLeft) {
			cbLeft.setChecked(true);
			cbRight.setChecked(false);
		} else {
			cbLeft.setChecked(false);
			cbRight.setChecked(true);
		}
	}


	private void submit(String saveType) {
		// These checks show a toast each, and any empty field keeps the save request from being
		// sent, as do the two checks below.
		boolean empty = isEmptyToast(tvApplyTime, "申请时间");
		empty |= isEmptyToast(tvApplication, "请假单");
		empty |= isEmptyToast(tvNextStep, "下一步操作");
		empty |= isEmptyToast(tvPerson, "审批人");
		empty |= isEmptyToast(etContentValue, "说明");
		// The form is rejected when the start is after the return, or when both show the same day
		// text and the leave starts in the afternoon while the return is in the morning. This
		// check, then the instruction check, take precedence over the empty-field result.
		if (startTime.after(returnTime)
				|| (TimeUtil.getTime(startTime).equals(TimeUtil.getTime(returnTime)) && (!startTimeAM && returnTimeAM))) {
			showToast("返岗时间不得早于开始时间");
		} else if (StringUtil.isEmpty(etContentValue.getText().toString())) {
			// Uses the instruction label, minus its last character, as the field name.
			showToast("请先填写" + tvContent.getText().toString().substring(0, tvContent.getText().toString().length() - 1));
		} else if (!empty) {
			model.setApplyDate(tvApplyTime.getText().toString());
			model.setUserName(StringUtil.isNull(BaseApplication.getInstance().getCurrUser().getName()));
			model.setUserId(BaseApplication.getInstance().getCurrUser().getId());
			model.setReturnDate(tvReturnTime.getText().toString());
			model.setNextStep(nextStep);
			model.setNextExecuters(nextPersonId);
			model.setInstruction(etContentValue.getText().toString());

			// saveType is "save" or "submit", as chosen in onClick; the reply is a Boolean handled
			// in requestSuccess.
			officePresenter.saveHoliday(
					saveType,
					2,
					new Gson().toJson(model)
							,
					BaseApplication.getInstance().getCurrUser().getId(), "");
		}
	}

	/**
	 * Returns true and shows a toast naming msg when the field's text is empty.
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

		// Replies are told apart by type. For lists the first element decides, and an empty list
		// is ignored.
		if (object instanceof List) {
			List<Object> o = (List) object;
			if(!CollectionUtils.isEmpty(o)){
				if (o.get(0) instanceof StepVo) {
					nextOptList = (List<StepVo>) object;
					for (StepVo stepVo : nextOptList) {
						// Names are appended, so nextOpt must be cleared before a new request, as
						// showOptions does.
						nextOpt.add(stepVo.getNextName());
					}
					// The first step and its default approver are preselected, so submit can go
					// ahead without opening the pickers.
					if(!CollectionUtils.isEmpty(nextOptList)){
						nextStep = nextOptList.get(0).getNextStep();
						tvNextStep.setText(nextOptList.get(0).getNextName());
						tvPerson.setText(nextOptList.get(0).getDefalutPerName());
						nextPersonId = nextOptList.get(0).getDefalutPerId();

					}
				} else if (o.get(0) instanceof AskLeaveModel) {
					holidayTableList = (List<AskLeaveModel>) object;
					for(AskLeaveModel model:holidayTableList){
						holidayTable.add(model.getTitle());
					}
				}
			}

		} else if (object instanceof Double) {
			tvDays.setText(object + "");
		}else if (object instanceof Boolean){
			Boolean b = (Boolean) object;
			if (b){
				showToast("提交成功");
				// Only a true result closes the screen; false leaves the form open for another
				// attempt.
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

	private void showOptions(final List lists, final TextView tv) {
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// An empty list does nothing; options1 indexes both the shown names and the
				// parallel model list.
				if(!CollectionUtils.isEmpty(lists)){
					tv.setText(StringUtil.isNull(lists.get(options1).toString()));
					if(tvApplication.equals(tv)){

						// The chosen application becomes the model that submit fills and sends.
						model = holidayTableList.get(options1);
						nextOpt.clear();
						getNextOpt();
						tvStartTime.setText(holidayTableList.get(options1).getBeginDate());
						try {
							startTime = CalculateUtil.getDate(holidayTableList.get(options1).getBeginDate(),1);
						} catch (ParseException e) {
							// If the begin date cannot be parsed, startTime keeps its previous
							// value, and that value then feeds the return-time check in submit.
							e.printStackTrace();
						}
						tvEndTime.setText(holidayTableList.get(options1).getEndDate());



						// A half-day code of 1 marks the morning and checks the left box; any
						// other value checks the right.
						startTimeAM = holidayTableList.get(options1).getBeginHarfDay() == 1;
						cbStart1.setChecked(startTimeAM);
						clickCb(startTimeAM,cbStart1,cbStart2);

						endTimeAM = holidayTableList.get(options1).getEndHarfDay() == 1;
						clickCb(endTimeAM,cbEnd1,cbEnd2);

						tvDays.setText(holidayTableList.get(options1).getDays() + "");

						tvLeave.setText(holidayTableList.get(options1).getIsLeaveBJ() == 1 ? "是" : "否");
						// With isLeaveBJ == 1 the whereabouts row is shown with the stored text;
						// otherwise it is hidden and emptied.
						rlLeaveTo.setVisibility(holidayTableList.get(options1).getIsLeaveBJ() == 1 ? View.VISIBLE : View.GONE);
						etLeaveTo.setText(holidayTableList.get(options1).getIsLeaveBJ() == 1 ? holidayTableList.get(options1).getWhereabouts() : "");
					} else if (tvNextStep.equals(tv)) {
						// The step's default person comes with it, as for the preselected first step.
						nextStep = nextOptList.get(options1).getNextStep();
						tvPerson.setText(nextOptList.get(options1).getDefalutPerName());
						nextPersonId = nextOptList.get(options1).getDefalutPerId();
					}
				}
			}
		}).build();

		// The picker is built even for an empty list but is shown only when there is something to
		// pick.
		pvOptions.setPicker(lists);
		if(!CollectionUtils.isEmpty(lists)){
			pvOptions.show();
		}else {
			showToast("暂无数据");
		}
	}

	private void showTimePicker(final Date dateS, final TextView tv, boolean isNeedCountDay,boolean isNeedEndTime) {
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.set(2014, 0, 1);
		// With isNeedEndTime the latest selectable day is today, otherwise the fixed far bound;
		// Calendar months count from 0.
		if(isNeedEndTime){
			endDate.set(endDate.get(Calendar.YEAR),endDate.get(Calendar.MONTH),endDate.get(Calendar.DAY_OF_MONTH));
		}else {
			endDate.set(2100, 0, 1);
		}
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// The time of day is zeroed so the stored value is midnight of the chosen day, and
				// setTime writes it into the caller's Date.
				date.setHours(0);
				date.setMinutes(0);
				date.setSeconds(0);
				dateS.setTime(date.getTime());
				tv.setText(TimeUtil.getDateToString(date.getTime()));
			}})
				.setLabel("年", "月", "日", "", "", "")
				.setType(new boolean[]{true, true, true, false, false, false})
				.setDate(Calendar.getInstance())
				.setRangDate(startDate,endDate)
				.build();
		pvTime.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Code 1 is the approver picker started from onClick; its names are shown and its ids
			// kept for submit.
			if (requestCode == 1) {
				tvPerson.setText(data.getStringExtra("names").toString());
				nextPersonId = data.getStringExtra("ids");
			}
		}
	}

}
