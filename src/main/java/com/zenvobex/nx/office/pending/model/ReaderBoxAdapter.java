/*
 * Binds ModelTaskBase items to task-box rows, and each row shows a one-character type badge, a
 * title and a date. getView inflates a row only once, keeps its views in a ViewHolder set as the
 * row tag, and attaches one click listener at that moment. Every later bind of that row only
 * rewrites the holder's position and texts. A click is passed as a position to the ClickListener
 * given to setTextViewClickListener. setList swaps the whole backing list and asks the list view
 * to rebind.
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

public class ReaderBoxAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument, so a null argument makes getCount
     * throw.
     */
    private List<ModelTaskBase> modelOaBases = new ArrayList<>();
    private Context context;
    private ClickListener clickListener;

    public ReaderBoxAdapter(Context context, List<ModelTaskBase> modelOaBases) {
        this.context = context;
        this.modelOaBases = modelOaBases;
    }

    /**
     * Replaces the backing list and does not merge into it. notifyDataSetChanged then makes the
     * visible rows rebind from the new list.
     */
    public void setList(List l) {
        modelOaBases = l;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_todo_box, null);
            viewHolder = new ViewHolder();
            viewHolder.msgViewType = convertView.findViewById(R.id.tv_type_todo_box);
            viewHolder.tvName = convertView.findViewById(R.id.tv_title_todo_box);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time_todo_box);
            viewHolder.tvClick = convertView.findViewById(R.id.btn_check_todo_box);
            // Created once for each inflated row, so it cannot capture a position. At click time
            // it reads the holder's current position from the tag, and that stays correct after
            // the row is recycled for another item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks that happen before a listener is set are dropped.
                    if (clickListener != null) {
                        clickListener.onTextViewClick(((ViewHolder) view.getTag()).position);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on fresh and recycled rows alike, because the click listener reads this field.
        viewHolder.position = position;

        // Each known task type maps to one fixed label. Any other value gets an empty badge, which
        // also clears a label left over from a recycled row.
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
         * Position this row was last bound to, read by the click listener.
         */
        int position;
    }

    public void setTextViewClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the adapter position of the clicked row, not the item; the caller can get the item
     * with getItem.
     */
    public interface ClickListener {
        void onTextViewClick(int position);
    }

}
