package com.zenvobex.nx.commonlibrary.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Days in rows of seven, Sunday first, from firstDay(). Days of the selected month are dark, others grey; the
 * selected day is filled, today ringed, and a dot marks each day of the selected month in the hint list.
 */
public abstract class DayGridView extends View {
    /** The selected date (month 0-11); its month is the one shown. */
    protected int year, month, day;
    private final int rows;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> hints = new ArrayList<>();

    protected DayGridView(Context context, int rows) {
        super(context);
        this.rows = rows;
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
    }

    /** The date in the top left cell. */
    protected abstract Calendar firstDay();

    /** A tap on the cell of this date (month 0-11). */
    protected abstract void onDayClick(int year, int month, int day);

    public void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        invalidate();
    }

    /** Days of the month that get a dot. */
    public void setTaskHintList(List<Integer> days) {
        hints = days;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rows * 44 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f, cellH = getHeight() / (float) rows, r = Math.min(cellW, cellH) * 0.4f;
        Calendar today = Calendar.getInstance();
        Calendar c = firstDay();
        for (int i = 0; i < rows * 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            float x = (i % 7 + 0.5f) * cellW, y = (i / 7 + 0.5f) * cellH;
            int d = c.get(Calendar.DAY_OF_MONTH);
            boolean inMonth = c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month;
            boolean selected = inMonth && d == day;
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF3F88E8);
                canvas.drawCircle(x, y, r, paint);
            } else if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFF3F88E8);
                canvas.drawCircle(x, y, r, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selected ? Color.WHITE : inMonth ? 0xFF333333 : 0xFFBBBBBB);
            canvas.drawText(String.valueOf(d), x, y - (paint.ascent() + paint.descent()) / 2, paint);
            if (inMonth && hints.contains(d)) {
                paint.setColor(selected ? Color.WHITE : 0xFFF08A24);
                canvas.drawCircle(x, y + r * 0.7f, 2 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
            int row = Math.min(rows - 1, (int) (event.getY() * rows / getHeight()));
            Calendar c = firstDay();
            c.add(Calendar.DAY_OF_MONTH, row * 7 + col);
            onDayClick(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        return true;
    }
}
