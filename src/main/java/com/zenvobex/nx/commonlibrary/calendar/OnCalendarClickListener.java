/*
 * Single callback that receives a chosen date as year, month and day integers.
 */
package com.zenvobex.nx.commonlibrary.calendar;

public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);
}
