/*
 * Drop-down adapter over plain strings that colors the row at selectPosition with main_color and
 * the others with c_21.
 */
package com.zenvobex.nx.office.done.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.nx.office.R;

import java.util.ArrayList;

/**
 * 下拉选择列表（文字），选中项高亮
 */
public class TypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * The initial -1 highlights no row, since positions start at 0.
     */
    private int selectPosition = -1;

    public TypeAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectPosition(int selectPosition) {
        // Only stores the position; the caller must call notifyDataSetChanged for the highlight to
        // move.
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selc_list, parent, false);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        tv.setText(list.get(position));
        // The color is set on every bind, so a recycled row loses an old highlight.
        tv.setTextColor(context.getResources().getColor(position == selectPosition ? R.color.main_color : R.color.c_21));
        return convertView;
    }
}
