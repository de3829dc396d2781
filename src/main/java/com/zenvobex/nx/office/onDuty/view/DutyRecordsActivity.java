/*
 * Lists one day's duty records in three fixed groups inside an ExpandableListView, with a
 * read-only remark footer. It takes "date" and "dateStatu" from DutyActivity's intent and asks
 * OfficePresenter for details on every resume. requestSuccess rebuilds the groups, expands them
 * and replaces the footer. Tapping a child opens DutyDetailActivity, with the group position
 * deciding the record type.
 */
package com.zenvobex.nx.office.onDuty.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.onDuty.adapter.DutyRecordsAdapter;
import com.zenvobex.nx.office.onDuty.model.DutyDetailInfoModel;
import com.zenvobex.nx.office.onDuty.model.DutyRecordsModel;
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.util.OfficeConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 值班详情
 */
public class DutyRecordsActivity extends BaseActivity implements BaseNetworkInterface {

    private TitleBarView titleBarView;
    private ExpandableListView lv;

    private String date, dateStatu;

    private DutyRecordsAdapter adapter;
    /**
     * Shared with the adapter and refilled in place. After a null or DutyDetailInfoModel result it
     * holds exactly three groups in the order patrol, visitors, emergency.
     */
    private List<DutyRecordsModel> list = new ArrayList<>();
    private DutyDetailInfoModel model;

    private OfficePresenter presenter;

    // remark footer currently attached to the list
    private View footerView;

    @Override
    public void preData() {
        setContentView(R.layout.activity_duty_records);
        setStatusBar(R.color.main_color);

        initData();
        initView();

    }

    private void initData() {
        if (getIntent() != null) {
            // Missing extras stay null and are passed to the request unchanged.
            date = getIntent().getStringExtra("date");
            dateStatu = getIntent().getStringExtra("dateStatu");
        }
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        titleBarView.setMidderText("值班记录");
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });

        lv = (ExpandableListView) findViewById(R.id.lv_content);
        adapter = new DutyRecordsAdapter(this, list);
        lv.setAdapter(adapter);
        // Returning true consumes the click, so the list never runs its default expand or collapse
        // toggle.
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // groups stay expanded
                return true;
            }
        });
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                Intent intent = new Intent(DutyRecordsActivity.this, DutyDetailActivity.class);
                // Group 0 maps to DUTY_STATUS_1, 1 to DUTY_STATUS_2 and 2 to DUTY_STATUS_3,
                // matching the order requestSuccess adds them. Any other position sends no type,
                // and DutyDetailActivity then fills nothing.
                switch (groupPosition) {
                    case 0:
                        intent.putExtra(OfficeConstants.INTENT_TYPE, OfficeConstants.DUTY_STATUS_1);
                        break;
                    case 1:
                        intent.putExtra(OfficeConstants.INTENT_TYPE, OfficeConstants.DUTY_STATUS_2);
                        break;
                    case 2:
                        intent.putExtra(OfficeConstants.INTENT_TYPE, OfficeConstants.DUTY_STATUS_3);
                        break;
                    default:
                        break;
                }
                // The child record goes under "detail", which DutyDetailActivity reads back with
                // getSerializableExtra.
                intent.putExtra("detail", list.get(groupPosition).getList().get(childPosition));
                startActivity(intent);

                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from DutyDetailActivity.
        requestData();
    }

    private void requestData() {
        presenter = new OfficePresenter(this);
        presenter.getDutyDetailInfo(date, dateStatu);
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    @Override
    public void requestSuccess(Object object) {
        // A null result still yields three empty groups, so the group headers keep showing.
        if (object == null) {
            list.clear();
            list.add(new DutyRecordsModel(OfficeConstants.DUTY_TYPE_1, new ArrayList<>()));
            list.add(new DutyRecordsModel(OfficeConstants.DUTY_TYPE_2, new ArrayList<>()));
            list.add(new DutyRecordsModel(OfficeConstants.DUTY_TYPE_3, new ArrayList<>()));
        } else if (object instanceof DutyDetailInfoModel) {
            model = (DutyDetailInfoModel) object;
            if (!CollectionUtils.isEmpty(list)) {
                list.clear();
            }
            list.add(new DutyRecordsModel(OfficeConstants.DUTY_TYPE_1, model.getPatrol()));
            list.add(new DutyRecordsModel(OfficeConstants.DUTY_TYPE_2, model.getVisitors()));
            list.add(new DutyRecordsModel(OfficeConstants.DUTY_TYPE_3, model.getEmergency()));
            // Expands every group the adapter reports. Together with the group-click handler, this
            // keeps all records visible.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                lv.expandGroup(i);
            }

            // The previous footer is removed first so that repeated resumes do not stack several
            // remark footers.
            if (footerView != null) {
                lv.removeFooterView(footerView);
            }
            View v = View.inflate(this, R.layout.layout_et_content, null);
            EditText etContent = (EditText) v.findViewById(R.id.et_content);
            // The field is disabled, so it only displays text. An empty remark shows "无" instead.
            etContent.setEnabled(false);
            etContent.setText(StringUtil.isEmpty(model.getRemark()) ? "无" : model.getRemark());
            lv.addFooterView(v);
            footerView = v;
        }
        // Refreshes after both branches. Any other result type redraws the unchanged list.
        adapter.notifyData(list);

    }

    @Override
    public void requestError(String message) {
        // On error the current list and footer are redrawn unchanged.
        adapter.notifyData(list);
    }
}
