/*
 * Feeds a list with one row per ModelProcess and draws each row as a numbered step on a vertical
 * timeline. getView inflates a row only once and keeps its views in a ViewHolder stored as the
 * row's tag. On every bind it shows both connector lines, then hides the one that does not apply
 * to that row. Rows are numbered from the list size downward, so the top row has the highest
 * number.
 */
package com.zenvobex.nx.office.pending.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.MsgView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.bean.ModelProcess;

import java.util.ArrayList;

public class AdviceAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor and never refreshed from inside this class; after the
     * caller changes the list, the hosting list view must be told to redraw.
     */
    private ArrayList<ModelProcess> processes;
    private Context context;

    public AdviceAdapter(ArrayList<ModelProcess> processes, Context context) {
        this.processes = processes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public Object getItem(int i) {
        return processes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the item, when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so nothing is attached here; the list view attaches the
            // returned row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_todo_box_advice,null);
            viewHolder.mLine= view.findViewById(R.id.view_todo_box_line);
            viewHolder.mLine2= view.findViewById(R.id.view_todo_box_line2);
            viewHolder.tvNum = view.findViewById(R.id.tv_todo_box_advice_num);
            viewHolder.tvNode = view.findViewById(R.id.tv_todo_box_advice_node);
            viewHolder.tvTime = view.findViewById(R.id.tv_todo_box_advice_time);
            viewHolder.tvAuthor = view.findViewById(R.id.tv_todo_box_advice_author);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A recycled row may have a connector hidden, so both are shown again before this row
        // hides one.
        viewHolder.mLine.setVisibility(View.VISIBLE);
        viewHolder.mLine2.setVisibility(View.VISIBLE);
        // Row 0, or any row whose time is empty, hides the upper line and takes the first color.
        // Otherwise the last row hides the lower line, and other rows keep both lines. With three
        // timed rows, row 0 hides mLine, row 1 shows both lines and row 2 hides mLine2; rows 1 and
        // 2 take the second color.
        if (i ==0|| StringUtil.isEmpty(processes.get(i).getTime())){
                viewHolder.mLine.setVisibility(View.INVISIBLE);
                viewHolder.tvNum.setBackgroundColor(Color.parseColor("#FD7D35"));
            }else {
            if (i==processes.size()-1){
                viewHolder.mLine2.setVisibility(View.INVISIBLE);
                viewHolder.tvNum.setBackgroundColor(Color.parseColor("#4CDB63"));
            } else{
                viewHolder.mLine.setVisibility(View.VISIBLE);
                viewHolder.tvNum.setBackgroundColor(Color.parseColor("#4CDB63"));
            }
        }
        // Counts down from the size: with 3 items, rows 0, 1 and 2 show 3, 2 and 1.
        viewHolder.tvNum.setText(String.valueOf(processes.size()-i));
        viewHolder.tvNode.setText(processes.get(i).getNode());
        viewHolder.tvTime.setText(processes.get(i).getTime());
        viewHolder.tvAuthor.setText(processes.get(i).getAuthor());
        return view;
    }
    class ViewHolder {
        View mLine;
        View mLine2;
        MsgView tvNum;
        TextView tvNode;
        TextView tvTime;
        TextView tvAuthor;

    }
}
