/*
 * Shows SMS records in a RecyclerView, one item_msg row per SMSItemVo with the person name,
 * content and time. setList swaps the backing list and addList appends to it, and both redraw
 * every row. If a listener is set before binding, each row click reports the item stored as the
 * row's tag plus its current adapter position, then redraws all rows.
 */
package com.zenvobex.nx.office.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.message.model.SMSItemVo;

import java.util.ArrayList;
import java.util.List;

public class MsgRecordAdapter extends RecyclerView.Adapter<MsgRecordAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. setList clears whatever other list the previous setList call
     * passed in, and getItemCount returns 0 while this is null.
     */
    private List<SMSItemVo> datas = new ArrayList<>();

    //内部维护一个LayoutInflater实例
    private LayoutInflater mInflater;

    /**
     * Read at bind time, so it must be set before rows are bound for clicks to be wired.
     */
    private OnRecyclerViewItemClickListener mItemClickListener = null;

    public MsgRecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_msg, parent, false);

        MsgRecordAdapter.ViewHolder viewHolder = new MsgRecordAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Concatenating "" turns a null field into the text "null" rather than passing null to
        // setText.
        holder.tv_title.setText(datas.get(position).getPersonName() + "");
        holder.tv_content.setText(datas.get(position).getContent() + "");
        holder.tv_time.setText(datas.get(position).getTime() + "");

        // The tag is refreshed on each bind, so the click handler reports the item now shown in
        // this reused row.
        holder.itemView.setTag(datas.get(position));
        if (null != mItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads getAdapterPosition at click time because the position captured at bind
                    // time can go stale.
                    mItemClickListener.onItemModelClick(v, (SMSItemVo) v.getTag(), holder.getAdapterPosition());
                    MsgRecordAdapter.this.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    public void setList(List<SMSItemVo> data) {
        // Skips the clear when the same list is passed again, which would otherwise empty it
        // before it is shown.
        if (datas != null && datas != data) {
            datas.clear();
        }
        datas = data;
        this.notifyDataSetChanged();
    }

    public void addList(List<SMSItemVo> data) {
        // Appends into the list last passed to setList, or into the initial empty one, so a
        // caller's list grows too.
        datas.addAll(data);
        this.notifyDataSetChanged();
    }


    /**
     * Caches the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLeft;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;


        LinearLayout layout_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLeft = (ImageView) itemView.findViewById(R.id.iv_left);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            layout_time = (LinearLayout) itemView.findViewById(R.id.layout_time);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }
}
