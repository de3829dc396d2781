/*
 * Shows a list of arbitrary objects as rows, rendering each entry by its toString() in an
 * item_purchase view, in one of two modes chosen by the constructor's type. With type 1, each row
 * inflates layout_rv and at bind time gets a nested RecyclerView holding only its own entry. With
 * any other type, each created row is a CHScrollView holding a LinearLayout with a view for every
 * entry. Row clicks go to an optional ClickInterface, which may be set at any time because it is
 * read when the click happens.
 */
package com.zenvobex.nx.office.done.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.commonlibrary.adapter.CommonAdapter;
import com.zenvobex.nx.commonlibrary.adapter.CommonViewHolder;
import com.zenvobex.nx.commonlibrary.view.CHScrollView;
import com.zenvobex.nx.commonlibrary.view.FullyLinearLayoutManager;
import com.zenvobex.nx.office.R;

import java.util.List;

public class PuechaseAdapter extends RecyclerView.Adapter<PuechaseAdapter.ViewHolder> {

    /**
     * Raw list whose entries are shown through toString() and only read.
     */
    private List list;
    private Context context;
    private ClickInterface clickInterface;
    /**
     * Set at construction: 1 picks the nested-list layout, and any other value picks the scrolling
     * strip.
     */
    private int type;

    public void setOnItemClickLitener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public PuechaseAdapter(Context context, List list,int type) {
        this.list = list;
        this.context = context;
        this.type  = type;
    }

    @Override
    public PuechaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PuechaseAdapter.ViewHolder vh = null;
        if(type == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rv, parent, false);
            vh = new PuechaseAdapter.ViewHolder(view);
        }else {
            LinearLayout linear = new LinearLayout(context);
            LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_linear_vet, parent, false);
            // The whole list is laid into this holder once, at creation, and binding never refills
            // it, so later list changes do not reach strips that already exist.
            CHScrollView scrollView = new CHScrollView(context);
            for(Object o:list){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase, parent, false);
                ViewUtil.setText((TextView)view.findViewById(R.id.tv),o.toString());
                linear.addView(view);
            }
            scrollView.addView(linear);
            vh = new PuechaseAdapter.ViewHolder(scrollView);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final PuechaseAdapter.ViewHolder holder, int position) {
        // Other types' rows were filled in onCreateViewHolder and have no nested list (rv is null).
        if(type == 1){
            // A new layout manager and child adapter are made on every bind, replacing whatever a
            // recycled holder had.
            final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
            holder.rv.setLayoutManager(layoutManager);
            // The child adapter gets the row's own entry.
            CommonAdapter sonAdapter = new CommonAdapter(context, list.subList(position, position + 1), R.layout.item_purchase) {
                @Override
                public void convert(CommonViewHolder holder, Object o) {
                    holder.setText(R.id.tv, o.toString());

                }

            };
            holder.rv.setAdapter(sonAdapter);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition() is read at click time, so the index follows moves made
                // after binding; it is RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                if (clickInterface != null)
                    clickInterface.onClickInterface(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rv;
        public View rootView;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            // Only layout_rv holders look up rv; scroll-strip holders keep it null.
            if(!(v instanceof CHScrollView)) {
                rv = (RecyclerView) v.findViewById(R.id.rv);
            }
        }
    }

    public interface ClickInterface {
        void onClickInterface(int pos);
    }

}
