/*
 * Shows one duty record passed in the intent, reusing a single layout of labelled rows for three
 * record kinds. preData sets the layout and status bar, then reads the INTENT_TYPE string and the
 * serialized "detail" DutyRecordsSonModel. ViewVis then relabels the rows, hides the ones that
 * kind does not use, and fills in the values. DutyRecordsActivity picks the kind from the tapped
 * group: DUTY_STATUS_1 is a patrol, DUTY_STATUS_2 an incoming document or call, and DUTY_STATUS_3
 * an emergency.
 */
package com.zenvobex.nx.office.onDuty.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.onDuty.model.DutyRecordsSonModel;
import com.zenvobex.nx.office.util.OfficeConstants;

/**
 * 详情
 */
public class DutyDetailActivity extends BaseActivity {

    private TitleBarView titleBarView;
    /**
     * These row containers are referenced only to hide rows a record kind does not use.
     */
    private RelativeLayout rlContent, rlPersonInfo, rlResultTime, rlResultPerson, rlResult, rlPerson2;
    private TextView tvTime, tvTimeValue, tvPerson, tvPersonValue, tvPerson2, tvPerson2Value,
            tvContent, tvContentValue, tvPersonInfo, tvPersonInfoValue, tvResultTime, tvResultTimeValue,
            tvResultPerson, tvResultPersonValue, tvResult, tvResultValue;

    /**
     * Decides which branch of ViewVis runs.
     */
    private String intentType;
    /**
     * The record whose fields are displayed. Every branch that runs reads from it.
     */
    private DutyRecordsSonModel intentModel;

    @Override
    public void preData() {
        // The layout must be set before findIds looks up the rows.
        setContentView(R.layout.activity_duty_detail);
        setStatusBar(R.color.main_color);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra(OfficeConstants.INTENT_TYPE);
            // If either extra is absent, its field is left null.
            intentModel = (DutyRecordsSonModel) getIntent().getSerializableExtra("detail");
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
        findIds();
        // Must run after findIds, because it writes to the views found there.
        ViewVis();
    }

    private void findIds() {
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTimeValue = (TextView) findViewById(R.id.tv_time_value);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        tvPersonValue = (TextView) findViewById(R.id.tv_person_value);
        rlPerson2 = (RelativeLayout) findViewById(R.id.rl_person2);
        tvPerson2 = (TextView) findViewById(R.id.tv_person2);
        tvPerson2Value = (TextView) findViewById(R.id.tv_person2_value);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContentValue = (TextView) findViewById(R.id.tv_content_value);
        rlPersonInfo = (RelativeLayout) findViewById(R.id.rl_person_info);
        tvPersonInfo = (TextView) findViewById(R.id.tv_person_info);
        tvPersonInfoValue = (TextView) findViewById(R.id.tv_person_info_value);
        rlResultTime = (RelativeLayout) findViewById(R.id.rl_result_time);
        tvResultTime = (TextView) findViewById(R.id.tv_result_time);
        tvResultTimeValue = (TextView) findViewById(R.id.tv_result_time_value);
        rlResultPerson = (RelativeLayout) findViewById(R.id.rl_result_person);
        tvResultPerson = (TextView) findViewById(R.id.tv_result_person);
        tvResultPersonValue = (TextView) findViewById(R.id.tv_result_person_value);
        rlResult = (RelativeLayout) findViewById(R.id.rl_result);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvResultValue = (TextView) findViewById(R.id.tv_result_value);
    }

    private void ViewVis() {
        // The constants are the receiver of equals, so a null intentType matches no branch and the
        // layout's own texts stay as they are.
        if (OfficeConstants.DUTY_STATUS_1.equals(intentType)) {
            titleBarView.setMidderText("巡查情况详情");
            tvTime.setText("巡查时间:");
            tvPerson.setText("巡查人员:");
            tvResult.setText("巡查情况：");
            tvPerson2.setText("巡查地点:");

            // A patrol uses only the time, person, place and result rows. Content, person info,
            // result time and result person are hidden.
            rlContent.setVisibility(View.GONE);
            rlPersonInfo.setVisibility(View.GONE);
            rlResultTime.setVisibility(View.GONE);
            rlResultPerson.setVisibility(View.GONE);

            // Here each value passes through StringUtil.isNull. The other two branches set the
            // getter results directly.
            tvTimeValue.setText(StringUtil.isNull(intentModel.getPatrolTime()));
            tvPersonValue.setText(StringUtil.isNull(intentModel.getPatrolPerson()));
            tvPerson2Value.setText(StringUtil.isNull(intentModel.getPatrolAddress()));
            tvResultValue.setText(StringUtil.isNull(intentModel.getPatrolContent()));
        } else if (OfficeConstants.DUTY_STATUS_2.equals(intentType)) {
            titleBarView.setMidderText("来文、来电办理详情");
            tvTime.setText("接收时间:");
            tvPerson.setText("接收人员:");
            tvPerson2.setText("来文、来电单位:");
            // For this kind, the result-person row shows the handling result and the result row
            // shows the remark. The content row keeps the label from the layout.
            tvResultPerson.setText("办理结果:");
            tvResult.setText("备注:");

            // Only person info and result time are hidden, so content and result-person stay
            // visible.
            rlPersonInfo.setVisibility(View.GONE);
            rlResultTime.setVisibility(View.GONE);

            tvTimeValue.setText(intentModel.getVisitorsTime());
            tvPersonValue.setText(intentModel.getVisitorsReceive());
            tvPerson2Value.setText(intentModel.getVisitorsUnit());
            tvContentValue.setText(intentModel.getVisitorsContent());
            tvResultPersonValue.setText(intentModel.getVisitorsResult());
            tvResultValue.setText(intentModel.getVisitorsRemark());
        } else if (OfficeConstants.DUTY_STATUS_3.equals(intentType)) {
            // An emergency hides no rows. All eight value fields are filled below.
            titleBarView.setMidderText("应急事件详情");
            tvTime.setText("接报时间:");
            tvPerson.setText("接报人员:");
            tvPerson2.setText("记录人员:");
            tvResult.setText("通知处置结果:");

            tvTimeValue.setText(intentModel.getEmergencyTime());
            tvPersonValue.setText(intentModel.getEmergencyReceives());
            tvPerson2Value.setText(intentModel.getEmergencyRecord());
            tvContentValue.setText(intentModel.getEmergencyContent());
            tvPersonInfoValue.setText(intentModel.getEmergencyReportDetail());
            tvResultTimeValue.setText(intentModel.getEmergencyDisposeTime());
            tvResultPersonValue.setText(intentModel.getEmergencyDisposePerson());
            tvResultValue.setText(intentModel.getEmergencyDisposeResult());
        }
    }
}
