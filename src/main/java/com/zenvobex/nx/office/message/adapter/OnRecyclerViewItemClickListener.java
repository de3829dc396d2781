/*
 * Callback that MsgRecordAdapter invokes on a row click, passing the clicked view, its SMSItemVo
 * and its adapter position.
 */
package com.zenvobex.nx.office.message.adapter;

import android.view.View;

import com.zenvobex.nx.office.message.model.SMSItemVo;

public interface OnRecyclerViewItemClickListener {
    void onItemModelClick(View view, SMSItemVo data, int position);
}
