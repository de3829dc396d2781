/*
 * Small display helpers for schedule views: one formats an epoch-millisecond timestamp as hour and
 * minute, and the other maps a colour code to a left-block drawable resource.
 */
package com.zenvobex.nx.office.util;

import com.zenvobex.nx.office.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JeekUtils {
    /**
     * 时间戳转换成时间 HH:mm
     */
    public static String timeStamp2Time(long timestamp) {
        // Only hour and minute are kept, in the device's default time zone, so the date part of
        // the timestamp is dropped.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return format.format(new Date(timestamp));
    }
    /**
     * 获取日程块的背景图
     */
    public static int getScheduleBlockView(int colorType) {
        int color;
        // Codes 1 to 5 each pick their own colour, while 0 and any other value, including
        // negatives, fall to the purple block.
        switch (colorType) {
            case 0:
            default:
                color = R.drawable.purple_schedule_left_block;
                break;
            case 1:
                color = R.drawable.blue_schedule_left_block;
                break;
            case 2:
                color = R.drawable.green_schedule_left_block;
                break;
            case 3:
                color = R.drawable.pink_schedule_left_block;
                break;
            case 4:
                color = R.drawable.orange_schedule_left_block;
                break;
            case 5:
                color = R.drawable.yellow_schedule_left_block;
                break;
        }
        return color;
    }
}
