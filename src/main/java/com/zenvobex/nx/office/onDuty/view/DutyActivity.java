/*
 * Shows a month's duty roster as a table: a date column on the left and a horizontally scrolling
 * grid of people, with a header row above the grid. preData builds the fixed column headers and
 * the three shift-type choices, then looks up the views and attaches the adapters. Each onResume
 * asks OfficePresenter for the roster of the current type and date. requestSuccess then rebuilds
 * the header, the date list and the content rows from the returned DutyModel. The title opens a
 * popup for switching the shift type, the month arrows step year and month and request again, and
 * tapping a date opens DutyRecordsActivity for that day.
 */
package com.zenvobex.nx.office.onDuty.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.CHScrollView;
import com.zenvobex.nx.commonlibrary.view.ListViewForScrollView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.main.adapter.SelcListAdapter;
import com.zenvobex.nx.office.main.bean.ModelSelcEvent;
import com.zenvobex.nx.office.onDuty.adapter.DutyContentAdapter;
import com.zenvobex.nx.office.onDuty.adapter.DutyTimeAdapter;
import com.zenvobex.nx.office.onDuty.model.DutyModel;
import com.zenvobex.nx.office.onDuty.model.DutyPersonModel;
import com.zenvobex.nx.office.onDuty.model.DutyTimeModel;
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.zenvobex.nx.office.util.OnScrollChangedListenerImp;

import java.util.ArrayList;
import java.util.List;

/**
 * 值班情况
 */
public class DutyActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {

    /**
     * Holds every CHScrollView registered through addHViews. Each view's
     * OnScrollChangedListenerImp receives this same list, so all listeners refer to every
     * registered view.
     */
    protected ArrayList<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
    private TextView tvTitle;
    private TextView titleMonth;
    private PopupWindow popupWindow;
    /**
     * Window attributes captured when the popup opens. The dismiss listener reuses this object to
     * put alpha back to 1.
     */
    private WindowManager.LayoutParams lp;

    private ListViewForScrollView lvTime;
    private DutyTimeAdapter lvTimeAdapter;

    private LinearLayout llContentTitle;
    private CHScrollView scrollTitle, scrollContent;
    /**
     * Raw list of header strings, one per person column. initData fills it with eight labels.
     */
    private List contentTitleList;

    private ListViewForScrollView lvContent;
    private DutyContentAdapter lvContentAdapter;
    private ArrayList<DutyTimeModel> timeList;
    /**
     * Starts as the empty list handed to the content adapter. Each success replaces it with the
     * DutyModel's list and passes it on through notifyList.
     */
    private ArrayList<DutyPersonModel> contentList;

    /**
     * Stays null until the first successful response. setContentTitle and setTimeList do nothing
     * while it is null, and date-row clicks index into its list.
     */
    private DutyModel dutyModel;
    private OfficePresenter presenter;
    private List<ModelSelcEvent> selcList = new ArrayList<>();
    private SelcListAdapter selcAdapter;

    /**
     * Event code of the selected shift type. It starts as the first choice and is overwritten by
     * the server's dutyType on every success.
     */
    private String type;
    /**
     * Empty on the first request. It is later set to a seven-character "yyyy-MM" string, either
     * from the server or by the month arrows.
     */
    private String date = "";

    /**
     * Both stay 0 until a valid server date is parsed. The month arrows refuse to step while month
     * is 0 or above 12.
     */
    private int year, month;

    @Override
    public void preData() {
        // The layout must be set before initView calls findViewById. initData must run before
        // initView because the adapters created there wrap the lists initData creates.
        setContentView(R.layout.activity_on_duty);
        initData();
        initView();
    }

    private void initData() {
        timeList = new ArrayList<DutyTimeModel>();
        contentTitleList = new ArrayList();
        contentList = new ArrayList<>();
        contentTitleList.add("领导");
        contentTitleList.add("组长");
        // Six member columns follow the two leader columns, giving eight headers in total.
        for (int i = 0; i < 6; i++) {
            contentTitleList.add("组员");
        }
        selcList.add(new ModelSelcEvent("工作日白班", OfficeConstants.DUTY_STATUS_1));
        selcList.add(new ModelSelcEvent("工作日夜班", OfficeConstants.DUTY_STATUS_2));
        selcList.add(new ModelSelcEvent("休息日", OfficeConstants.DUTY_STATUS_3));
        // Defaults to the first choice's code, so the first request asks for the workday day
        // shift.
        type = selcList.get(0).getEnentCode();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests on every resume, including the return from DutyRecordsActivity, using the
        // current type and date.
        requestData();
    }

    private void requestData() {
        showProgress("请稍等");
        presenter = new OfficePresenter(this);
        presenter.getDutyInfo(type, date);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);

        // The adapter is created here, but it is only attached to a ListView when the popup is
        // first built.
        selcAdapter = new SelcListAdapter(this, selcList);
        titleMonth = (TextView) findViewById(R.id.tv_title_month);
        llContentTitle = (LinearLayout) findViewById(R.id.layout_title);
        scrollTitle = (CHScrollView) findViewById(R.id.scroll_title);
        scrollContent = (CHScrollView) findViewById(R.id.scroll_content);

        setTableView();

    }

    private void setTableView() {
        lvTime = (ListViewForScrollView) findViewById(R.id.lv_time);
        lvTimeAdapter = new DutyTimeAdapter(this, timeList);
        lvTime.setAdapter(lvTimeAdapter);
        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DutyActivity.this, DutyRecordsActivity.class);
                intent.putExtra("date", dutyModel.getContentist().get(i).getDate());
                intent.putExtra("dateStatu", dutyModel.getContentist().get(i).getDateStatu());
                startActivity(intent);
            }
        });

        //向左向右滑动的listview
        lvContent = (ListViewForScrollView) findViewById(R.id.lv_contnet);
        lvContentAdapter = new DutyContentAdapter(this, contentList);
        lvContent.setAdapter(lvContentAdapter);
        lvContent.setDivider(null);
        // Both the header scroller and the content scroller are registered, so they share one
        // listener list.
        addHViews(scrollTitle);
        addHViews(scrollContent);

    }

    /**
     * Rebuilds the date column with one DutyTimeModel (week, date, dateStatu) per content row. Row
     * i on the left therefore lines up with row i of the grid.
     */
    private void setTimeList() {
        if (dutyModel != null) {
            timeList.clear();
            for (DutyPersonModel model : contentList) {
                timeList.add(new DutyTimeModel(model.getWeek(), model.getDate(), model.getDateStatu()));
            }
            lvTimeAdapter.notifyList(timeList);
        }
    }

    public void addHViews(final CHScrollView hScrollView) {
        // Each listener receives the list itself, not a copy, so views added later are also
        // visible to listeners added earlier.
        hScrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(hScrollView, mHScrollViews));
        mHScrollViews.add(hScrollView);
    }

    /**
     * 动态添加title
     */
    public void setContentTitle() {
        if (dutyModel != null) {
            // The header is cleared first so that repeated successes do not add duplicate columns.
            llContentTitle.removeAllViews();
            if (!CollectionUtils.isEmpty(contentTitleList)) {
                int sizeTitle = contentTitleList.size();
                for (int i = 0; i < sizeTitle; i++) {
                    String title = contentTitleList.get(i).toString();
                    TextView textView = new TextView(this);
                    textView.setGravity(Gravity.CENTER);
                    ViewUtil.setText(textView, title);
                    // Each header is 60dp wide with 4dp margins on both sides, so it takes 68dp.
                    // Eight headers take 544dp.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenUtil.dip2px(60), LinearLayout.LayoutParams.MATCH_PARENT);
                    param.setMargins(ScreenUtil.dip2px(4), 0, ScreenUtil.dip2px(4), 0);
                    textView.setLayoutParams(param);
                    textView.setTextColor(getResourcesColor(R.color.c_21));
                    llContentTitle.addView(textView);
                }
            }
        }
    }


    public void showPopupwindow() {

        // The window is dimmed to half alpha on every open. The dismiss listener undoes this.
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        // The popup is built only once and reused on later opens.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.popupwindow_done, null);
            popupWindow = new PopupWindow(view,
                    ScreenUtil.getWidth() * 2 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // Setting a background drawable is what lets outside touches dismiss the popup on
            // older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            ListView lv = (ListView) view.findViewById(R.id.lv_done_type);
            lv.setAdapter(selcAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    popupWindow.dismiss();
                    selcAdapter.setSelectPosition(position);
                    selcAdapter.notifyDataSetChanged();
                    tvTitle.setText(selcList.get(position).getEventName());

                    // Picking the type already shown only updates the label. A different type
                    // triggers a new request, and date is kept.
                    if (!type.equals(selcList.get(position).getEnentCode())) {
                        type = selcList.get(position).getEnentCode();
                        requestData();
                    }
                }
            });
            popupWindow.setContentView(view);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1f;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
            });

            // Marks the first choice as selected when the popup is first built.
            selcAdapter.setSelectPosition(0);
            selcAdapter.notifyDataSetChanged();
        }

        int[] location = new int[2];
        tvTitle.getLocationOnScreen(location);
        int y = location[1];
        // Centres the popup horizontally just below the title. On a 1080px screen, x = (1080 -
        // 432) / 2 = 324, and y is the title's bottom edge on screen.
        popupWindow.showAtLocation(tvTitle,
                Gravity.NO_GRAVITY,
                (ScreenUtil.getWidth() - popupWindow.getWidth()) / 2, tvTitle.getHeight() + y);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_title) {
            showPopupwindow();
        } else if (view.getId() == R.id.iv_last_month) {
            // A month of 0 means no server date has been parsed yet, so there is nothing to step
            // from.
            if (month == 0 || month > 12) {
                showToast("日期获取失败");
            } else {
                showProgress("请稍等");
                // January wraps to December of the previous year. Any other month just decrements.
                if (month == 1) {
                    year--;
                    month = 12;
                } else {
                    month--;
                }
                // Months below 10 are zero-padded, so month 9 gives "-09" and date keeps the
                // seven-character "yyyy-MM" form that requestSuccess parses.
                if (month < 10) {
                    date = year + "-0" + month;
                } else {
                    date = year + "-" + month;
                }
                requestData();
            }
        } else if (view.getId() == R.id.iv_next_month) {
            if (month == 0 || month > 12) {
                showToast("日期获取失败");
            } else {
                showProgress("请稍等");
                // December wraps to January of the next year. Any other month just increments.
                if (month == 12) {
                    year++;
                    month = 1;
                } else {
                    month++;
                }
                if (month < 10) {
                    date = year + "-0" + month;
                } else {
                    date = year + "-" + month;
                }

                requestData();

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
        // Responses of any other type are ignored, and the progress dialog stays up.
        if (object instanceof DutyModel) {
            dutyModel = (DutyModel) object;
            contentList = dutyModel.getContentist();
            // The server's values replace the local type and date, so later month steps start from
            // the month actually returned.
            type = dutyModel.getDutyType();
            date = dutyModel.getTime();
            // Parsing happens only for exactly seven characters: substring(0,4) is the year and
            // substring(5,7) the month, so "yyyy-07" gives month 7. The title shows the month
            // without padding.
            if (!StringUtil.isEmpty(date) && date.length() == 7) {
                year = Integer.parseInt(TextUtils.isEmpty(date.substring(0, 4)) ? "0" : date.substring(0, 4));
                month = Integer.parseInt(TextUtils.isEmpty(date.substring(5, 7)) ? "0" : date.substring(5, 7));
                titleMonth.setText(year + "年" + month + "月");
            }
            // Puts the leader at index 0 and the monitor at index 1 of each row's groups, matching
            // the header order of leader, group leader, then members.
            for (DutyPersonModel model : contentList) {
                model.getGroups().add(0, model.getLeader());
                model.getGroups().add(1, model.getMoniter());
            }
            setContentTitle();
            setTimeList();
            lvContentAdapter.notifyList(contentList);
            // progressDialog comes from BaseActivity. It is dismissed only if it is showing.
            if (progressDialog.isShowing()) {
                dismissProgress();
            }
        }
    }

    @Override
    public void requestError(String message) {
        // On error only the dialog is closed. The table keeps its previous contents.
        if (progressDialog.isShowing()) {
            dismissProgress();
        }
    }
}
