/*
 * Shows one cell per DutyTimeModel with its weekday label and day of month. Recycled views keep
 * their holder, and every bind sets both texts and the day's background, so a reused view is fully
 * overwritten. notifyList replaces the backing list and redraws.
 */
package com.zenvobex.nx.office.onDuty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.onDuty.model.DutyTimeModel;

import java.util.List;

public class DutyTimeAdapter extends BaseAdapter {
    private Context mContext;
    private List<DutyTimeModel> datas;

    public DutyTimeAdapter(Context mContext, List<DutyTimeModel> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * The list is replaced by reference and must be non-null, because getCount calls size() on it.
     */
    public void notifyList(List<DutyTimeModel> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView==null){
            mHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_text,null);
            mHolder.tvTime=(TextView)convertView.findViewById(R.id.tv_week);
            mHolder.tvDay=(TextView)convertView.findViewById(R.id.tv_day);
            convertView.setTag(mHolder);
        }else{
           mHolder=(ViewHolder)convertView.getTag();
        }
        // The day shown is the last two characters of getDate(), so a date ending in "07" shows
        // "07"; a value shorter than two characters makes substring throw.
        String day_num = datas.get(position).getDate();
        day_num = day_num.substring(day_num.length()-2,day_num.length());

        ViewUtil.setText(mHolder.tvTime, datas.get(position).getWeek());
        ViewUtil.setText(mHolder.tvDay, day_num);
        // Statuses other than "1" or "2" show no dot, also in a recycled view that showed one.
        if("1".equals(datas.get(position).getDateStatu())){
            mHolder.tvDay.setBackgroundResource(R.drawable.dot_yellow);
        }else if("2".equals(datas.get(position).getDateStatu())){
            mHolder.tvDay.setBackgroundResource(R.drawable.dot_black);
        }else{
            mHolder.tvDay.setBackgroundResource(0);
        }

        return convertView;
    }

    class ViewHolder{
        TextView tvTime;
        TextView tvDay;

    }
}
