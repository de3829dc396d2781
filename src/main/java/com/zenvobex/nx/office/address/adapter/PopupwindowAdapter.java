/*
 * List adapter that shows one text per row from an inflated item layout, with an optional
 * right-hand icon; row i takes texts[i] and tickRes[i]. tickRes must be at least as long as texts,
 * or binding a row past its end throws.
 */
package com.zenvobex.nx.office.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.nx.office.R;

import java.util.ArrayList;

/**
 * 分组列表，tickRes[i] 不为 0 的行显示该图标
 */
public class PopupwindowAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> texts;
    private int[] tickRes;

    public PopupwindowAdapter(Context context, ArrayList<String> texts, int[] tickRes) {
        this.context = context;
        this.texts = texts;
        this.tickRes = tickRes;
    }

    @Override
    public int getCount() {
        return texts == null ? 0 : texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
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
        tv.setText(texts.get(position));
        // The icon is set on every bind, 0 meaning none, so a recycled row does not keep another
        // row's icon.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, tickRes[position], 0);
        return convertView;
    }
}
