/*
 * Supplies a ListView with one horizontal row per DutyPersonModel. setView rebuilds each row as
 * exactly eight fixed-width cells filled from the model's groups, so the rows line up as columns.
 * notifyList swaps in a new list and refreshes the view.
 */
package com.zenvobex.nx.office.onDuty.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.ListViewForScrollView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.onDuty.model.DutyPersonModel;

import java.util.ArrayList;
import java.util.List;

public class DutyContentAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<DutyPersonModel> datas;
    /**
     * The list is kept by reference, and getCount needs it to be non-null.
     */
    public DutyContentAdapter(Context mContext, ArrayList<DutyPersonModel> datas) {
        this.mContext = mContext;
        this.datas = datas;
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
            // One LinearLayout per row is inflated and cached in the holder; its cells are rebuilt
            // on every bind.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.layout_linear_hor,null);
            mHolder.layoutItem=(LinearLayout)convertView.findViewById(R.id.ll_layout);
            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder)convertView.getTag();
        }
        setView(mHolder.layoutItem, datas.get(position));
        if(parent instanceof ListViewForScrollView){
            if(((ListViewForScrollView)parent).isOnMeasure){

            }
        }
        return convertView;
    }
    public void notifyList(ArrayList<DutyPersonModel> datas){
        this.datas=datas;
        notifyDataSetChanged();

    }

    /**
     * Old cells are cleared first so a recycled row does not keep the previous item's cells; an
     * empty or missing group list leaves the row blank.
     */
    private void setView(LinearLayout layoutItem,DutyPersonModel dutyPersonModel){

        layoutItem.removeAllViews();
        List nameList = dutyPersonModel.getGroups();
        if(CollectionUtils.isEmpty(nameList))
            return;
        int n = nameList.size();
        // Always builds eight cells: groups past the eighth are dropped and missing ones show
        // "--". A name is cut at its first "-", so ["A-1","B"] gives "A", "B" and six "--" cells.
        for(int i =  0 ; i < 8; i++){
            TextView textView = new TextView(mContext);
            if (i < n){
                String name =nameList.get(i).toString();
                if(name.contains("-")){
                    name = name.split("-")[0];
                }
                ViewUtil.setText(textView, StringUtil.isNull(name), "--");
            }else {
                ViewUtil.setText(textView, "--", "--");
            }
            layoutItem.addView(textView);
            // Each cell is 60dp wide and fills the row height, with 4dp side margins and 12dp top
            // and bottom margins.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ScreenUtil.dip2px(60),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMargins(ScreenUtil.dip2px(4),ScreenUtil.dip2px(12),ScreenUtil.dip2px(4),ScreenUtil.dip2px(12));
            textView.setLayoutParams(param);
            textView.setGravity(Gravity.CENTER);
        }
    }
    class ViewHolder{
        LinearLayout layoutItem;
    }

}
