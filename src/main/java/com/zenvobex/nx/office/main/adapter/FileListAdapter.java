/*
 * RecyclerView adapter that binds each ModelNews title and date into an inflated row and reports
 * row taps, with the tapped model, to one listener. The list arrives through setList, which
 * redraws every row; until then it is null and getItemCount reports zero.
 */
package com.zenvobex.nx.office.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.main.bean.ModelNews;

import java.util.List;

/**
 * 通知公告、接收文件、局发文件列表
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    private List<ModelNews> datas;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener mItemClickListener;

    public FileListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Kept final so the click handler holds the model bound to this holder now; a later rebind
        // installs a new handler.
        final ModelNews model = datas.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvDate.setText(model.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (mItemClickListener != null)
                    mItemClickListener.onItemModelClick(v, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the given list itself; MoreActivity hands back the same list after appending a page.
     */
    public void setList(List<ModelNews> data) {
        datas = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Caches the two text views so findViewById runs once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
