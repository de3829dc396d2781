/*
 * Stand-in for Android-PickerView's TimePickerView (not the library, which no registry serves),
 * written for this app's callers: a dialog with a NumberPicker for each switched-on column (year,
 * month, day, hour, minute, second) and a confirm button that hands the listener a new Date of the
 * picked value, kept within the range, with the switched-off hour, minute and second at 0.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date = Calendar.getInstance();
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private Calendar date;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        this.builder = builder;
        date = builder.date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * This stub shows the picker as an AlertDialog of NumberPickers. The library instead shows its
     * own wheel view, by default added to the activity's decor view.
     */
    public void show() {
        Context context = builder.context;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i])
                continue;
            NumberPicker picker = new NumberPicker(context);
            // Only the year column takes the range here. The library also narrows months and days
            // at the range's first and last year, whereas this stub clamps the whole date in
            // picked().
            picker.setMinValue(i == 0 && builder.start != null ? builder.start.get(Calendar.YEAR) : MIN[i]);
            picker.setMaxValue(i == 0 && builder.end != null ? builder.end.get(Calendar.YEAR) : MAX[i]);
            picker.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            pickers[i] = picker;
            row.addView(picker);
            TextView label = new TextView(context);
            label.setText(builder.labels[i]);
            row.addView(label);
        }
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        if (pickers[0] != null)
            pickers[0].setOnValueChangedListener(monthChange);
        if (pickers[1] != null)
            pickers[1].setOnValueChangedListener(monthChange);
        fitDays();
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onTimeSelect(picked(), null);
                    }
                })
                .show();
    }

    private void fitDays() {
        if (pickers[2] != null)
            pickers[2].setMaxValue(monthOf(value(0), value(1)).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar monthOf(int year, int month) {
        Calendar month1 = Calendar.getInstance();
        month1.clear();
        month1.set(year, month, 1);
        return month1;
    }

    // the value of column i as a Calendar field value (month 0-11)
    private int value(int i) {
        if (pickers[i] == null)
            return date.get(FIELDS[i]);
        return pickers[i].getValue() - (i == 1 ? 1 : 0);
    }

    private Date picked() {
        Calendar picked = monthOf(value(0), value(1));
        for (int i = 2; i < 6; i++)
            picked.set(FIELDS[i], value(i));
        if (builder.start != null && picked.before(builder.start))
            picked = (Calendar) builder.start.clone();
        if (builder.end != null && picked.after(builder.end))
            picked = (Calendar) builder.end.clone();
        for (int i = 3; i < 6; i++) {
            if (!builder.type[i])
                picked.set(FIELDS[i], 0);
        }
        picked.set(Calendar.MILLISECOND, 0);
        return picked.getTime();
    }
}
