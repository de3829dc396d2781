/*
 * Three date callbacks, each taking year, month and day, split by this, last and next month.
 */
package com.zenvobex.nx.commonlibrary.calendar.month;

public interface OnMonthClickListener {

    void onClickThisMonth(int year, int month, int day);

    void onClickLastMonth(int year, int month, int day);

    void onClickNextMonth(int year, int month, int day);
}
