package com.zenvobex.nx.office.main.adapter;

import android.view.View;

import com.zenvobex.nx.office.main.bean.ModelNews;

/**
 * Gets the clicked row's item.
 */
public interface OnRecyclerViewItemClickListener {
    void onItemModelClick(View view, ModelNews model);
}
