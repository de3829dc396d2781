/*
 * Shows ModelTaskBase items as task-box rows, each with a one-character type badge, a title and a
 * date. A row is inflated only once, its views are cached in a ViewHolder stored as its tag, and a
 * single click listener is attached then. Later binds of a recycled row only refresh the holder's
 * position and the texts. Clicks reach the registered ClickListener as positions. The list passed
 * to the constructor stays in use for the adapter's life, because this class has no method to swap
 * it.
 */
package com.zenvobex.nx.office.pending.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.nx.commonlibrary.view.MsgView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.util.OfficeConstants;

import java.util.ArrayList;
import java.util.List;

public class ToDoBoxAdapter extends BaseAdapter {

    /**
     * Overwritten by the constructor argument, so the empty starting list never survives
     * construction, and a null argument makes getCount throw.
     */
    private List<ModelTaskBase> modelOaBases = new ArrayList<>();
    private Context context;
    private ClickListener clickListener;

    public ToDoBoxAdapter(Context context, List<ModelTaskBase> modelOaBases) {
        this.context = context;
        this.modelOaBases = modelOaBases;
    }

    @Override
    public int getCount() {
        return modelOaBases.size();
    }

    @Override
    public Object getItem(int position) {
        return modelOaBases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids are tied to slots and not to tasks.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the list view attaches the returned row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_todo_box, null);
            viewHolder = new ViewHolder();
            viewHolder.msgViewType = convertView.findViewById(R.id.tv_type_todo_box);
            viewHolder.tvName = convertView.findViewById(R.id.tv_title_todo_box);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time_todo_box);
            viewHolder.tvClick = convertView.findViewById(R.id.btn_check_todo_box);
            // One listener per inflated row, shared by every item the row shows later. It reads
            // the position from the holder in the view's tag and not from the getView argument.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing until setTextViewClickListener has been called.
                    if (clickListener != null) {
                        clickListener.onTextViewClick(((ViewHolder) view.getTag()).position);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind so that a click on a recycled row reports the item it shows now.
        viewHolder.position = position;

        // Compared in a fixed order against the nine type constants. A type that matches none of
        // them sets an empty label, which also wipes the badge a recycled row had before.
        if (OfficeConstants.DONE_TYPE_1.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("收");
        } else if (OfficeConstants.DONE_TYPE_2.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("发");
        } else if (OfficeConstants.DONE_TYPE_3.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("公");
        } else if (OfficeConstants.DONE_TYPE_4.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("勤");
        } else if (OfficeConstants.DONE_TYPE_5.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("请");
        } else if (OfficeConstants.DONE_TYPE_6.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("销");
        } else if (OfficeConstants.DONE_TYPE_7.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("购");
        } else if (OfficeConstants.DONE_TYPE_8.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("环");
        } else if (OfficeConstants.DONE_TYPE_9.equals(modelOaBases.get(position).getTaskType())) {
            viewHolder.msgViewType.setText("任");
        } else {
            viewHolder.msgViewType.setText("");
        }
        viewHolder.tvName.setText(modelOaBases.get(position).getTitle());
        viewHolder.tvTime.setText(modelOaBases.get(position).getDate());

        return convertView;
    }

    class ViewHolder {
        MsgView msgViewType;
        TextView tvName;
        TextView tvTime;
        TextView tvClick;
        /**
         * Last bound position; the click listener reads it.
         */
        int position;
    }

    public void setTextViewClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called with the adapter position of the clicked row.
     */
    public interface ClickListener {
        void onTextViewClick(int position);
    }

}
