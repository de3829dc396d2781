/*
 * Feeds an expandable list with duty-record groups: each group header shows its title, and each
 * child row shows a time and one line of text. A group's position, not its data, decides which
 * pair of getters fills its rows, so the group list must stay in patrol, visitor, emergency order.
 * notifyData swaps in a whole new list and redraws, and a group whose record list is null shows no
 * rows.
 */
package com.zenvobex.nx.office.onDuty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.onDuty.model.DutyRecordsModel;
import com.zenvobex.nx.office.onDuty.model.DutyRecordsSonModel;

import java.util.List;

/**
 * 值班记录：组为巡查、来文来电、应急事件，每条记录一行（时间和人员/单位/内容）
 */
public class DutyRecordsAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<DutyRecordsModel> datas;

    public DutyRecordsAdapter(Context mContext, List<DutyRecordsModel> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear at
     * the next redraw.
     */
    public void notifyData(List<DutyRecordsModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null record list counts as zero children, so the list never asks getChild for a row in
        // such a group.
        List<DutyRecordsSonModel> list = datas.get(groupPosition).getList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null check here, because rows are only requested within the count that
        // getChildrenCount returns.
        return datas.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which change when the data changes, so hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and only its text is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_duty_records_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(datas.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_duty_records_child, parent, false);
        }
        DutyRecordsSonModel model = (DutyRecordsSonModel) getChild(groupPosition, childPosition);
        String time, text;
        // Position picks the fields: group 0 shows the patrol time and person, group 1 the visitor
        // time and unit, and every later group the emergency time and content.
        if (groupPosition == 0) {
            time = model.getPatrolTime();
            text = model.getPatrolPerson();
        } else if (groupPosition == 1) {
            time = model.getVisitorsTime();
            text = model.getVisitorsUnit();
        } else {
            time = model.getEmergencyTime();
            text = model.getEmergencyContent();
        }
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(time);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
