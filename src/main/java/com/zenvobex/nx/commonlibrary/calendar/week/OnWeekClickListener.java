/*
 * Single callback passing a date as year, month and day integers.
 */
package com.zenvobex.nx.commonlibrary.calendar.week;

/**
 * 日期点击事件
 */
public interface OnWeekClickListener {
    void onClickDate(int year, int month, int day);
}
