/*
 * Two-valued state, OPEN or CLOSE, with no fields or methods.
 */
package com.zenvobex.nx.commonlibrary.calendar.schedule;

/**
 * 日程状态
 */
public enum ScheduleState {
    OPEN,
    CLOSE
}
