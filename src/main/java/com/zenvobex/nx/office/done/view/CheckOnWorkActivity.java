/*
 * Shows an attendance grid for one task: a left column of names beside a content area that scrolls
 * vertically and horizontally. initData reads the task from the intent, fills the legend list and
 * asks DonePresenter for daily attendance by the task's business id and the session id. The
 * presenter calls back requestSuccess, which takes the calendar and daily lists from the response
 * and calls setContent to add a header row and refresh both adapters together. The name adapter
 * and the content adapter are always handed the same contentList, so row i of the names lines up
 * with row i of the content. The title bar's right button opens a two-column legend dialog built
 * from statusType.
 */
package com.zenvobex.nx.office.done.view;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.nx.commonlibrary.adapter.CommonAdapter;
import com.zenvobex.nx.commonlibrary.adapter.CommonViewHolder;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.CHScrollView;
import com.zenvobex.nx.commonlibrary.view.FullyLinearLayoutManager;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.done.adapter.CheckInWorkAdapter;
import com.zenvobex.nx.office.done.model.CalendarVo;
import com.zenvobex.nx.office.done.model.DailyAttendanceVo;
import com.zenvobex.nx.office.done.model.DailyListVo;
import com.zenvobex.nx.office.done.presenter.DonePresenter;
import com.zenvobex.nx.office.main.bean.StatusType;

import java.util.ArrayList;
import java.util.List;

/**
 * //Description:考勤情况
 */
public class CheckOnWorkActivity extends BaseActivity implements BaseNetworkInterface {

    private TitleBarView titleBarView;
    private RecyclerView rvName, rvContent, rvDialog;
    private List<StatusType> statusType = new ArrayList<>();
    /**
     * Last response received; requestSuccess replaces it.
     */
    private DailyAttendanceVo model = new DailyAttendanceVo();
    /**
     * Calendar days from the response; the first entry also supplies the header text for row 0 of
     * the name column.
     */
    private List<CalendarVo> timeList = new ArrayList<>();
    /**
     * Attendance rows; after setContent, index 0 is a blank placeholder that acts as the header
     * row.
     */
    private List<DailyListVo> contentList = new ArrayList<>();
    private CommonAdapter nameAdapter;
    private CheckInWorkAdapter contentAdapter;
    private CommonAdapter<StatusType> rvDialogAdapter;

    private CHScrollView scHor;
    private NestedScrollView scVet;

    private DonePresenter presenter;
    private ModelTaskBase modelTaskBase;

    @Override
    public void preData() {
        // Views and adapters are built before initData sends the request, so the callback always
        // finds them in place.
        setContentView(R.layout.activity_check_on_work);
        setStatusBar(R.color.main_color);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            modelTaskBase = (ModelTaskBase) getIntent().getSerializableExtra("modelTaskBase");
        }
        // Appends the 14 legend entries; running it again would append them a second time.
        exampleList();
        presenter = new DonePresenter(this);
        // Requires the intent to carry a ModelTaskBase under "modelTaskBase", since getBusinessId
        // is called on it directly.
        presenter.getDailyAttendanceList(modelTaskBase.getBusinessId(), BaseApplication.getInstance().getSessionId());
    }

    private void initView() {
        //标题栏
        titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        titleBarView.setMidderText("考勤情况");
        titleBarView.setRightText("图例");
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        titleBarView.setOnTitleBarRightClickListener(new TitleBarView.TitleBarRightCilckListener() {
            @Override
            public void rightClick() {
                showDialog();
            }
        });
        rvName = (RecyclerView) findViewById(R.id.rv_name);
        FullyLinearLayoutManager fullManager = new FullyLinearLayoutManager(this);
        rvName.setLayoutManager(fullManager);
        nameAdapter = new CommonAdapter<DailyListVo>(this, contentList, R.layout.item_check_name) {
            @Override
            public void convert(final CommonViewHolder holder, DailyListVo item) {
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(60),
                        ScreenUtil.dip2px(35));
                params.setMargins(ScreenUtil.dip2px(5), ScreenUtil.dip2px(10), ScreenUtil.dip2px(5),
                        ScreenUtil.dip2px(5));
                // Row 0 is the placeholder added by setContent, so it shows the first calendar
                // day's weekday and day of month in white instead of a name.
                if (holder.getAdapterPosition() == 0
                        && timeList.get(0) != null) {
                    // Header row gets a 15dp bottom margin instead of 5dp.
                    params.setMargins(ScreenUtil.dip2px(5), ScreenUtil.dip2px(10), ScreenUtil.dip2px(5),
                            ScreenUtil.dip2px(15));
                    // substring(8, 10) takes characters 8 and 9 of the date string, so the date
                    // must be at least 10 characters long.
                    tvName.setText(StringUtil.isNull(timeList.get(0).getWeek()
                            + "\n" + timeList.get(0).getDate().substring(8, 10)));
                    tvName.setTextColor(getResourcesColor(R.color.white));
                } else {
                    tvName.setText(StringUtil.isNull(item.getName()));
                }
                tvName.setLayoutParams(params);
                tvName.setGravity(Gravity.CENTER);
                tvName.setTextSize(14);
            }

            @Override
            public int getItemCount() {
                // Counts the adapter's mDatas, which is the list last handed to it through the
                // constructor or notifyList.
                return mDatas.size();
            }
        };
        rvName.setAdapter(nameAdapter);

        rvContent = (RecyclerView) findViewById(R.id.rv_contnet);
        FullyLinearLayoutManager contentManage = new FullyLinearLayoutManager(this);
        rvContent.setLayoutManager(contentManage);
        contentAdapter = new CheckInWorkAdapter(this, timeList, contentList);
        rvContent.setAdapter(contentAdapter);
        //决定需要滑动的是滚动视图还是水平显示
        scVet = (NestedScrollView) findViewById(R.id.sc_vet);
        scHor = (CHScrollView) findViewById(R.id.sc_hor);
        // On ACTION_MOVE the vertical scroll view is allowed to intercept again; returning false
        // leaves the event to the horizontal view as well.
        scHor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        scVet.requestDisallowInterceptTouchEvent(false);
                    } else {
                        scVet.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });
    }

    private void setContent() {
        // With either list empty nothing is inserted or refreshed, so the grid stays as it was.
        if (CollectionUtils.isEmpty(contentList) || CollectionUtils.isEmpty(timeList)) {
            return;
        }
        // Blank row at index 0 becomes the header: the name column draws the first day there
        // instead of a name.
        contentList.add(0, new DailyListVo("", null));
        // Both adapters receive the list at the same time so the two columns keep the same row
        // count.
        nameAdapter.notifyList(contentList);
        contentAdapter.notifyList(timeList, contentList);
    }

    private void showDialog() {
        // A new dialog and adapter are created on each tap; statusType itself is filled only once,
        // in initData.
        final Dialog dialog = new Dialog(this, R.style.dialog);//创建一个Dialog
        dialog.setCancelable(true);//返回键dismiss对话框
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_rv_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText("图例");
        rvDialog = (RecyclerView) view.findViewById(R.id.rv_dialog);
        // Two legend entries per row.
        GridLayoutManager rvDialogManager = new GridLayoutManager(this, 2);
        rvDialog.setLayoutManager(rvDialogManager);

        rvDialogAdapter = new CommonAdapter<StatusType>(this, statusType, R.layout.item_check_in_work_dialog) {
            @Override
            public void convert(final CommonViewHolder holder, StatusType item) {
                TextView tvItem = (TextView) holder.getView(R.id.tv_status);
                Drawable drawable = getResources().getDrawable(item.getImg());
                // setCompoundDrawables draws nothing unless bounds are set, so bounds are set to
                // the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvItem.setCompoundDrawables(drawable, null, null, null);
                // Label is the status string resource prefixed with "---  " beside its icon.
                tvItem.setText("---  " + getResources().getString(item.getStatus()));
            }
        };
        rvDialog.setAdapter(rvDialogAdapter);
        dialog.setContentView(view);
        dialog.show();
    }

    private void exampleList() {
        // Each entry pairs a status icon with its label string, in order 1 to 14.
        statusType.add(new StatusType(R.mipmap.check_work_status_1, R.string.CHECK_WORK_STATUS_1));
        statusType.add(new StatusType(R.mipmap.check_work_status_2, R.string.CHECK_WORK_STATUS_2));
        statusType.add(new StatusType(R.mipmap.check_work_status_3, R.string.CHECK_WORK_STATUS_3));
        statusType.add(new StatusType(R.mipmap.check_work_status_4, R.string.CHECK_WORK_STATUS_4));
        statusType.add(new StatusType(R.mipmap.check_work_status_5, R.string.CHECK_WORK_STATUS_5));
        statusType.add(new StatusType(R.mipmap.check_work_status_6, R.string.CHECK_WORK_STATUS_6));
        statusType.add(new StatusType(R.mipmap.check_work_status_7, R.string.CHECK_WORK_STATUS_7));
        statusType.add(new StatusType(R.mipmap.check_work_status_8, R.string.CHECK_WORK_STATUS_8));
        statusType.add(new StatusType(R.mipmap.check_work_status_9, R.string.CHECK_WORK_STATUS_9));
        statusType.add(new StatusType(R.mipmap.check_work_status_10, R.string.CHECK_WORK_STATUS_10));
        statusType.add(new StatusType(R.mipmap.check_work_status_11, R.string.CHECK_WORK_STATUS_11));
        statusType.add(new StatusType(R.mipmap.check_work_status_12, R.string.CHECK_WORK_STATUS_12));
        statusType.add(new StatusType(R.mipmap.check_work_status_13, R.string.CHECK_WORK_STATUS_13));
        statusType.add(new StatusType(R.mipmap.check_work_status_14, R.string.CHECK_WORK_STATUS_14));

    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    /**
     * Errors are ignored; the grid keeps whatever it showed before.
     */
    @Override
    public void requestError(String msg) {

    }

    @Override
    public void requestSuccess(Object object) {
        // Responses of any other type are ignored.
        if (object instanceof DailyAttendanceVo) {
            model = (DailyAttendanceVo) object;
            // An empty list in the response keeps the previous list instead of replacing it.
            if (!CollectionUtils.isEmpty(model.getCalendarList())) {
                timeList = model.getCalendarList();
            }
            if (!CollectionUtils.isEmpty(model.getDailyList())) {
                contentList = model.getDailyList();
            }
            setContent();
        }
    }
}
