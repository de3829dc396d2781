/*
 * Shows a calendar of schedule entries for either the current user or a chosen leader, and lists
 * the entries of the selected day below it. Each refresh runs in two phases through requestData
 * and requestSuccess. First a month-wide request returns results that only mark days with dots on
 * the month and week views. Then a day request returns the results that fill the list. The flags
 * isNeedRefresh and isDay carry the phase from one call to the next, and text in the search box
 * turns the list into a month-wide search. A leader picker popup, filled by a separate leader-list
 * request whose reply reaches the same requestSuccess, sets the leader id used while the leader
 * tab is active.
 */
package com.zenvobex.nx.office.schedule.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.LogUtil;
import com.zenvobex.nx.commonlibrary.adapter.CommonAdapter;
import com.zenvobex.nx.commonlibrary.adapter.CommonViewHolder;
import com.zenvobex.nx.commonlibrary.calendar.OnCalendarClickListener;
import com.zenvobex.nx.commonlibrary.calendar.schedule.ScheduleLayout;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.util.TimeUtil;
import com.zenvobex.nx.commonlibrary.view.ClearEditText;
import com.zenvobex.nx.commonlibrary.view.SingleFlowPopuwindow;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.model.ModelUserBase;
import com.zenvobex.nx.office.address.presenter.AddPresenter;
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.schedule.model.ScheduleModel;
import com.zenvobex.nx.office.util.OfficeConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Both presenters are built with this activity as their network callback, so schedule replies and
 * leader-list replies all come back through requestSuccess and requestError.
 */
public class ScheduleActivity extends BaseActivity implements OnCalendarClickListener, View.OnClickListener, BaseNetworkInterface {

    /**
     * Also sent as the first argument of getScheduleList, and as "roleType" when opening the add
     * screen.
     */
    private int chooseType = 1; //1. 个人月程  2.领导月程
    private OfficePresenter presenter;
    private ScheduleLayout scheduleLayout;
    private List<ScheduleModel> scheduleList = new ArrayList<>();
    private List<ModelUserBase> selectList = new ArrayList<>();
    private RecyclerView rvSchedule;
    private CommonAdapter scheduleAdapter;
    private CommonAdapter selectAdapter;

    private RelativeLayout rlNoTask;
    private RadioButton rbtnLeft;
    private RadioButton rbtnRight;
    private TextView tvTitleDate;
    private TextView tvChangePerson;
    private String[] mMonthText;
    /**
     * month is zero-based as in Calendar.MONTH and is used directly as an index into mMonthText,
     * so month 0 selects mMonthText[0].
     */
    private int year, month, day;
    private RelativeLayout rlTopTitle;
    private ClearEditText etSearch;
    private String time;

    /**
     * Set only by picking a row in the leader popup; while it is empty the leader tab cannot stay
     * selected.
     */
    private String searchLeaderId;
    private String searchLeaderName;
    /**
     * Leader id sent with the latest schedule request; the popup's dismiss handler compares it
     * with searchLeaderId to decide whether to reload.
     */
    private String leaderId;
    private WindowManager.LayoutParams lp;
    private SingleFlowPopuwindow popupWindow;
    /**
     * isNeedRefresh marks a pending two-phase refresh (month request, then day request). isDay
     * selects whether the next request is limited to the selected day or covers the whole month.
     */
    private boolean isNeedRefresh, isDay;
    private AddPresenter addPresenter;
    /**
     * Read once when the activity object is constructed; requests made while the personal tab is
     * checked use it as the leader id.
     */
    private String myUserId = BaseApplication.getInstance().getCurrUser().getId();
    /**
     * Day-of-month numbers of the entries in the last month-wide reply, drawn as dots on the
     * calendar.
     */
    private List<Integer> dayNumList = new ArrayList<>();

    @Override
    public void preData() {
        // initData must run before initView because initView puts the already-built time string
        // into the title.
        setContentView(R.layout.activity_schedule);
        setStatusBar(R.color.main_color);
        initData();
        initView();
    }

    private void initData() {
        mMonthText = this.getResources().getStringArray(R.array.calendar_month);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        // Title prefix combining the year and the month name, e.g. month index 0 gives year + "年"
        // + mMonthText[0] + "月".
        time = year + "年" + mMonthText[month] + "月";
        // Runs once at startup; the popup reuses this reply each time it opens.
        requestLeaderData();
    }

    private void initView() {
        // Must come first: it assigns scheduleLayout, which gets its click listener at the end of
        // this method.
        initScheduleList();
        rlTopTitle = (RelativeLayout) findViewById(R.id.rl_top_title);
        tvTitleDate = (TextView) findViewById(R.id.tv_title_date);
        tvTitleDate.setText(time);
        tvChangePerson = (TextView) findViewById(R.id.tv_title_change_person);
        tvChangePerson.setVisibility(View.GONE);
        rbtnLeft = (RadioButton) findViewById(R.id.rbtn_left);
        rbtnRight = (RadioButton) findViewById(R.id.rbtn_right);
        rbtnLeft.setOnClickListener(this);
        rbtnRight.setOnClickListener(this);
        rbtnLeft.setText("个人日程");
        rbtnRight.setText("领导日程");

        etSearch = (ClearEditText) findViewById(R.id.et_search);
        etSearch.setHint("搜索本月日程");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text searches the whole month; clearing the box goes back to the
                // selected day's entries.
                if (!StringUtil.isEmpty(etSearch.getText().toString())) {
                    isDay = false;
                } else {
                    isDay = true;
                }
                // isNeedRefresh is left as is, so a search normally sends one request, with no
                // progress dialog and no follow-up day request.
                requestData();
            }
        });
        scheduleLayout.setOnCalendarClickListener(this);
        findViewById(R.id.iv_last_month).setOnClickListener(this);
        findViewById(R.id.iv_next_month).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, such as after adding an entry on the detail screen,
        // restarts the two-phase refresh for the current month.
        isNeedRefresh = true;
        isDay = false;
        requestData();
    }

    private void requestData() {
        if (isNeedRefresh)
            showProgress();
        // The personal tab always queries the current user; the leader tab queries the picked
        // leader.
        leaderId = rbtnLeft.isChecked() ? myUserId : searchLeaderId;
        presenter = new OfficePresenter(this);
        // A new presenter for each call. The day argument is empty during the month phase, so the
        // same call returns either a month of entries or a single day's entries.
        presenter.getScheduleList(chooseType, year + "", mMonthText[month], isDay ? day + "" : "", etSearch.getText().toString(), leaderId, BaseApplication.getInstance().getCurrUser().getId());
    }

    /**
     * Calendar selection callback: stores the new date, rebuilds the title (adding the leader's
     * name in leader mode) and restarts the month-then-day refresh.
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        time = year + "年" + mMonthText[month] + "月";
        if (chooseType == 2 && !TextUtils.isEmpty(searchLeaderName))
            tvTitleDate.setText(time + "  " + searchLeaderName + "的日程");
        else
            tvTitleDate.setText(time);
        isNeedRefresh = true;
        isDay = false;
        requestData();
    }


    private void initScheduleList() {
        scheduleLayout = (ScheduleLayout) findViewById(R.id.slSchedule);

        rvSchedule = scheduleLayout.getSchedulerRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSchedule.setLayoutManager(manager);
        rlNoTask = (RelativeLayout) findViewById(R.id.rlNoTask);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, refreshed rows are rebound in place instead of cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        rvSchedule.setItemAnimator(itemAnimator);

        scheduleAdapter = new CommonAdapter<ScheduleModel>(this, scheduleList, R.layout.item_schedule) {

            @Override
            public void convert(final CommonViewHolder holder, final ScheduleModel item) {
                TextView tvScheduleTime = (TextView) holder.getView(R.id.tv_schedule_time);
                tvScheduleTime.setText(StringUtil.isNull(TimeUtil.getTime(item.getBeginDate())));
                // hasDid 1 and 2 choose the unfinished and complete backgrounds; any other value
                // leaves the background the reused view already had.
                if (item.getHasDid() == 1) {
                    tvScheduleTime.setBackground(getResources().getDrawable(R.mipmap.icon_schedule_unfinished));
                } else if (item.getHasDid() == 2) {
                    tvScheduleTime.setBackground(getResources().getDrawable(R.mipmap.icon_schedule_complete));
                }
                // Checked after hasDid, so an important entry always shows the important
                // background whatever its completion state.
                if (item.getImportance() == 2)
                    tvScheduleTime.setBackground(getResources().getDrawable(R.mipmap.icon_schedule_impotant));

                TextView tvStatus = (TextView) holder.getView(R.id.tv_state);
                // Emergency 0 and 1 both display as ordinary. Values outside 0–4 leave the label
                // and colour from any earlier bind of the reused row.
                switch (item.getEmergency()) {//紧急程度
                    case 0: //普通
                        tvStatus.setText("【普通】");
                        tvStatus.setTextColor(getResources().getColor(R.color.color_schedule_title_text));
                        break;
                    case 1: //普通
                        tvStatus.setText("【普通】");
                        tvStatus.setTextColor(getResources().getColor(R.color.color_schedule_title_text));
                        break;
                    case 2: //加急
                        tvStatus.setText("【加急】");
                        tvStatus.setTextColor(getResources().getColor(R.color.color_schedule_yellow));
                        break;
                    case 3: //特急
                        tvStatus.setText("【特急】");
                        tvStatus.setTextColor(getResources().getColor(R.color.color_schedule_orange));
                        break;
                    case 4: //紧急
                        tvStatus.setText("【紧急】");
                        tvStatus.setTextColor(getResources().getColor(R.color.color_schedule_finish));
                        break;
                }
                holder.setText(R.id.tv_title, StringUtil.isNull(item.getContent()));
                holder.setText(R.id.tv_time, "时间:" + StringUtil.isNull(TimeUtil.getTime(item.getBeginDate()) + "—" + StringUtil.isNull(TimeUtil.getTime(item.getEndDate()))));
            }
        };

        rvSchedule.setAdapter(scheduleAdapter);

        scheduleAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(ScheduleActivity.this, SchduleDetailActivity.class);
                i.putExtra(OfficeConstants.INTENT_TYPE, "detail");
                // scheduleList is the list from the latest reply, so positions match the adapter.
                i.putExtra("model", scheduleList.get(position));
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            Intent i = new Intent(this, SchduleDetailActivity.class);
            i.putExtra(OfficeConstants.INTENT_TYPE, "add");
            i.putExtra("roleType", chooseType);
            startActivity(i);
        } else if (v.getId() == R.id.tv_title_change_person) {
            seclectPerson();
        } else if (v.getId() == R.id.iv_last_month) {
            LogUtil.e("切换到上个月");
            // GregorianCalendar does the month arithmetic. Month index 0 steps back to index 11 of
            // the previous year, and day 31 is clamped to the last day of a shorter target month.
            Calendar last = new GregorianCalendar(year, month, day);
            last.add(Calendar.MONTH, -1);
            scheduleLayout.onClickLastMonth(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        } else if (v.getId() == R.id.iv_next_month) {
            LogUtil.e("切换到下个月");
            Calendar next = new GregorianCalendar(year, month, day);
            next.add(Calendar.MONTH, 1);
            scheduleLayout.onClickNextMonth(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        } else if (v.getId() == R.id.rbtn_left) {//个人月程
            chooseType = 1;
            rbtnLeft.setChecked(true);
            rbtnRight.setChecked(false);
            tvChangePerson.setVisibility(View.GONE);
            tvTitleDate.setText(time);
            isNeedRefresh = true;
            isDay = false;
            requestData();
        } else if (v.getId() == R.id.rbtn_right) {//领导月程
            // With no leader picked yet, the personal tab is kept checked and the picker opens;
            // the dismiss handler switches tabs once a leader is chosen.
            if (TextUtils.isEmpty(searchLeaderId)) {
                rbtnLeft.setChecked(true);
                rbtnRight.setChecked(false);
                seclectPerson();
            } else {
                chooseType = 2;
                rbtnLeft.setChecked(false);
                rbtnRight.setChecked(true);
                tvChangePerson.setVisibility(View.VISIBLE);
                tvTitleDate.setText(time + "  " + searchLeaderName + "的日程");
                isNeedRefresh = true;
                isDay = false;
                requestData();
            }

        }
    }


    private void requestLeaderData() {
        addPresenter = new AddPresenter(this);
        // The reply arrives in requestSuccess as a list of ModelUserBase and is stored in
        // selectList.
        addPresenter.getLeaderList(BaseApplication.getInstance().getCurrUser().getId(), "1", "1000");
    }

    private void seclectPerson() {
        // Dims the activity while the picker is shown; onDismiss restores alpha 1 using the same
        // lp object.
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        ScheduleActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ScheduleActivity.this.getWindow().setAttributes(lp);
        // The popup and its adapter are built once, and later shows reuse them. A leader list
        // that comes in later is handed to the adapter in requestSuccess.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_rv2, null);
            popupWindow = new SingleFlowPopuwindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // A background drawable together with setFocusable(true) lets a touch outside the
            // popup or the back key dismiss it, which runs the dismiss handler below.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(this));
            selectAdapter = new CommonAdapter<ModelUserBase>(this, selectList, R.layout.adrr_inter_item) {
                @Override
                public void convert(CommonViewHolder holder, final ModelUserBase item) {
                    holder.setText(R.id.adrr_name_textview, item.getName());
                    holder.getView(R.id.tv_catalog_item).setVisibility(View.GONE);
                    holder.setText(R.id.adrr_role_textview, item.getDepartment() + item.getRole());
                }
            };
            rv.setAdapter(selectAdapter);
            selectAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Picking only records the leader and updates the title; the tab switch and
                    // the reload happen in onDismiss.
                    searchLeaderName = selectList.get(position).getName();
                    searchLeaderId = selectList.get(position).getId();
                    tvTitleDate.setText(time + "  " + searchLeaderName + "" + "的日程");
                    popupWindow.dismiss();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            popupWindow.setContentView(view);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    lp.alpha = 1f;
                    ScheduleActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    ScheduleActivity.this.getWindow().setAttributes(lp);

                    // Closing the popup without ever picking a leader falls back to personal mode.
                    if (!TextUtils.isEmpty(searchLeaderId)) {
                        chooseType = 2;
                        rbtnLeft.setChecked(false);
                        rbtnRight.setChecked(true);
                        tvChangePerson.setVisibility(View.VISIBLE);
                    } else {
                        chooseType = 1;
                        rbtnLeft.setChecked(true);
                        rbtnRight.setChecked(false);
                        tvChangePerson.setVisibility(View.GONE);
                    }
                    // Reloads only when the picked leader differs from the id used by the last
                    // request. Picking the leader already on screen sends nothing, while picking
                    // any leader from personal mode (where leaderId is the user's own id) always
                    // reloads.
                    if (TextUtils.isEmpty(leaderId) || !leaderId.equals(searchLeaderId)) {
                        isNeedRefresh = true;
                        isDay = false;
                        requestData();
                    }
                }
            });
            selectAdapter.notifyList(selectList);
        }
        // Anchored below the top title bar.
        popupWindow.showAsDropDown(rlTopTitle);
    }


    /**
     * Left empty; the progress dialog is shown in requestData and hidden in requestSuccess or
     * requestError.
     */
    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    @Override
    public void requestSuccess(Object object) {
        // The dialog is dismissed for every reply, whichever presenter sent it.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // A null or empty reply cannot be told apart by type, so it is always treated as an empty
        // schedule reply, even if it answers the leader request.
        if (object != null && !CollectionUtils.isEmpty((List) object)) {
            rlNoTask.setVisibility(View.GONE);
            rvSchedule.setVisibility(View.VISIBLE);
            if (object instanceof List) {
                // The reply type is taken from its first element, because schedule and leader
                // replies share this callback.
                if (((List) object).get(0) instanceof ScheduleModel) {
                    scheduleList = (List<ScheduleModel>) object;
                    if (!CollectionUtils.isEmpty(scheduleList)) {
                        rlNoTask.setVisibility(View.GONE);
                        rvSchedule.setVisibility(View.VISIBLE);
                    } else {
                        rlNoTask.setVisibility(View.VISIBLE);
                        rvSchedule.setVisibility(View.GONE);
                    }
                    // Only month-wide replies (the month phase, or a search) rebuild the dots.
                    // Day-phase replies leave the dots from the month reply in place.
                    if (!isDay) {
                        dayNumList.clear();
                        for (ScheduleModel model : scheduleList) {
                            dayNumList.add(TimeUtil.getDay(new Date(model.getCurrentDayTime())));
                        }
                        notifyDot();
                    }
                    // In the month phase with no search text, the entries were needed only for the
                    // dots, so the list is emptied until the day reply arrives. clear() empties
                    // the reply list itself, after dayNumList has been built from it.
                    if (isNeedRefresh && !isDay && StringUtil.isEmpty(etSearch.getText().toString()))
                        scheduleList.clear();
                    scheduleAdapter.notifyList(scheduleList);
                    // Starts the day phase. Clearing isNeedRefresh here means the day reply shows
                    // its entries and sends no further request.
                    if (isNeedRefresh) {
                        isDay = true;
                        isNeedRefresh = false;
                        requestData();
                    }
                } else if (((List) object).get(0) instanceof ModelUserBase) {
                    // Stored for the leader picker, and handed to it if it is already built. This
                    // reply does not touch the schedule list.
                    selectList = (List<ModelUserBase>) object;
                    if (selectAdapter != null)
                        selectAdapter.notifyList(selectList);
                }
            }

        } else {
            // An empty reply shows the no-task view. In the month phase it also clears the dots,
            // and in that case no day request follows.
            rlNoTask.setVisibility(View.VISIBLE);
            rvSchedule.setVisibility(View.GONE);
            if (!isDay) {
                dayNumList.clear();
                notifyDot();
            }
        }
    }

    /**
     * Updates only the month and week views currently on screen, so other pages of the calendar
     * keep their earlier dots.
     */
    private void notifyDot() {
        scheduleLayout.getMonthCalendar().getCurrentMonthView().setTaskHintList(dayNumList);
        scheduleLayout.getWeekCalendar().getCurrentWeekView().setTaskHintList(dayNumList);
    }

    @Override
    public void requestError(String error) {
        // Only the dialog is closed; the list, the dots and the phase flags keep their previous
        // values.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
