/*
 * Builds an attendance table for a RecyclerView whose rows are LinearLayouts filled with views
 * created in code. Binding position 0 calls setTimeView, which adds one TextView per CalendarVo
 * with the weekday above the day number. Binding any other position calls setContentView, which
 * adds one ImageView per AttendanceVo status of the matching DailyListVo. Both builders clear the
 * row first, so recycled holders never keep earlier cells. The two lists are shared state read at
 * bind time, and notifyList swaps them and forces a full rebind.
 */
package com.zenvobex.nx.office.done.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.done.model.AttendanceVo;
import com.zenvobex.nx.office.done.model.CalendarVo;
import com.zenvobex.nx.office.done.model.DailyListVo;
import com.zenvobex.nx.office.util.OfficeConstants;

import java.util.List;

/**
 * Shows one attendance grid: row 0 holds day labels, and each later row shows one DailyListVo's
 * status icons, one cell per day.
 */
public class CheckInWorkAdapter extends RecyclerView.Adapter<CheckInWorkAdapter.ViewHolder> {

    /**
     * Day headers, read only when the date row is bound.
     */
    private List<CalendarVo> timeList;
    /**
     * One entry per adapter position; its size sets the row count.
     */
    private List<DailyListVo> contentList;
    private Context context;

    public CheckInWorkAdapter(Context context, List<CalendarVo> timeList, List<DailyListVo> contentList) {
        this.context = context;
        this.timeList = timeList;
        this.contentList = contentList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflated layout's own root layout_ attributes are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_check_content2, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 (the caller's placeholder row) gets the date row, however often it is bound.
        // Every other position draws status icons, so positions index contentList directly.
        if(position == 0)
            setTimeView(holder.llContent,timeList);
        else
            if(!CollectionUtils.isEmpty(contentList))
                setContentView(holder.llContent,contentList.get(holder.getAdapterPosition()));
    }
    /**
     * Replaces both lists and rebinds every row.
     */
    public void notifyList(List<CalendarVo> timeList,List<DailyListVo> contentList){
        // The references are kept as given, so later edits to these lists show up on the next
        // bind.
        this.timeList = timeList;
        this.contentList = contentList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Because the row count is contentList.size(), an empty list shows no rows at all, not
        // even the dates, and entry 0 sits behind the date row and never gets icons.
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout llContent;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // Every bind clears and refills this container, which is the only view the adapter
            // touches.
            this.llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);

        }

    }

    /**设置年月日
     */
    private void setTimeView(LinearLayout layoutItem,List<CalendarVo> timeList){
        // Clearing first stops a recycled holder from keeping old icons or labels.
        layoutItem.removeAllViews();
        // Labels are drawn only while contentList has entries.
        if(!CollectionUtils.isEmpty(contentList)) {
            int size= timeList.size();
            for(int i=0;i<size;i++){
                final CalendarVo model = timeList.get(i);
                TextView tvTime = new TextView(context);
                // Each label cell is 25 wide and 52 high with 5 on every side, all through dip2px,
                // so it spans 35 across like an icon cell and keeps each day's label above its
                // icon column.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(25), ScreenUtil.dip2px(52));
                params.setMargins(ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), ScreenUtil.dip2px(5));
                tvTime.setLayoutParams(params);
                // getDate() must be at least 10 characters long or substring throws; characters 8
                // and 9 form the second line, below the weekday and a blank line.
                ViewUtil.setText(tvTime,model.getWeek()+"\n\n"+model.getDate().substring(8,10));
                layoutItem.addView(tvTime);
                tvTime.setTextSize(14);
                tvTime.setGravity(Gravity.CENTER);
            }
        }
    }
    /**
     *签到情况
     */
    private void setContentView(LinearLayout layoutItem,DailyListVo model){
        layoutItem.removeAllViews();
        // Each status becomes one cell in order, so status i lines up under date label i.
        List<AttendanceVo> typeList = model.getStatus();
        if(!CollectionUtils.isEmpty(contentList)) {
            int size= typeList.size();
            for(int i=0;i<size;i++){
                // The code is compared with equals against the OfficeConstants values, and an
                // empty code skips the whole chain.
                final String type = StringUtil.isNull(typeList.get(i).getCode());
                ImageView iv = new ImageView(context);
                // An icon cell is 25 by 30 plus 10 top and bottom, giving 50 of height against the
                // label's 62 but the same 35 of width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(25), ScreenUtil.dip2px(30));
                params.setMargins(ScreenUtil.dip2px(5), ScreenUtil.dip2px(10), ScreenUtil.dip2px(5), ScreenUtil.dip2px(10));
                iv.setLayoutParams(params);
                if(!TextUtils.isEmpty(type)) {
                    // Each code picks at most one image, and a code matching none of the fifteen
                    // constants leaves the ImageView blank.
                    if (type.equals(OfficeConstants.ATTENDANCE)) {
                        iv.setImageResource(R.mipmap.check_work_status_1);
                    } else if (type.equals(OfficeConstants.ABSENCE_LEAVE)) {
                        iv.setImageResource(R.mipmap.check_work_status_2);
                    } else if (type.equals(OfficeConstants.HALF_ABSENCE_LEAVE)) {
                        iv.setImageResource(R.mipmap.check_work_status_3);
                    } else if (type.equals(OfficeConstants.SICK_LEAVE)) {
                        iv.setImageResource(R.mipmap.check_work_status_4);
                    } else if (type.equals(OfficeConstants.HALF_SICK_LEAVE)) {
                        iv.setImageResource(R.mipmap.check_work_status_5);
                    } else if (type.equals(OfficeConstants.ANNUAL)) {
                        iv.setImageResource(R.mipmap.check_work_status_6);
                    } else if (type.equals(OfficeConstants.MATERNITY)) {
                        iv.setImageResource(R.mipmap.check_work_status_7);
                    } else if (type.equals(OfficeConstants.BEREAVE)) {
                        iv.setImageResource(R.mipmap.check_work_status_8);
                    } else if (type.equals(OfficeConstants.MARRIAGE)) {
                        iv.setImageResource(R.mipmap.check_work_status_9);
                    } else if (type.equals(OfficeConstants.HOME_LEAVE)) {
                        iv.setImageResource(R.mipmap.check_work_status_10);
                    } else if (type.equals(OfficeConstants.LATE)) {
                        iv.setImageResource(R.mipmap.check_work_status_11);
                    } else if (type.equals(OfficeConstants.TARDY)) {
                        iv.setImageResource(R.mipmap.check_work_status_12);
                    } else if (type.equals(OfficeConstants.ABSENCE)) {
                        iv.setImageResource(R.mipmap.check_work_status_13);
                    } else if (type.equals(OfficeConstants.OVERTIME)) {
                        iv.setImageResource(R.mipmap.check_work_status_14);
                    } else if (type.equals(OfficeConstants.REST)) {
                        iv.setImageResource(R.mipmap.check_work_status_15);
                    }
                }
                // The view is added even without an image, so an unknown or empty status still
                // takes its cell and later icons keep their day positions.
                layoutItem.addView(iv);
            }
        }
    }
}
