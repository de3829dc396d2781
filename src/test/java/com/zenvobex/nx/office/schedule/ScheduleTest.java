/*
 * Robolectric tests of the schedule screen: creating and editing an entry, moving the month
 * calendar, viewing a leader's schedule and refusing an empty entry. setUp signs in, taps the menu
 * item and builds ScheduleActivity from the Intent that tap started. It keeps the
 * ActivityController so that save can push the screen through pause and resume. The helpers read
 * the calendar directly. dots takes day numbers from the current month view's private hints list
 * by reflection. tap turns a date into a touch at its cell's centre, assuming a Sunday-first grid
 * of seven columns and six rows.
 */
package com.zenvobex.nx.office.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenvobex.nx.Host;
import com.zenvobex.nx.commonlibrary.calendar.DayGridView;
import com.zenvobex.nx.commonlibrary.calendar.schedule.ScheduleLayout;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;
import com.zenvobex.nx.office.schedule.view.SchduleDetailActivity;
import com.zenvobex.nx.office.schedule.view.ScheduleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.List;

import oaserver.OaServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Kept so that save can drive this screen's lifecycle. Robolectric does not pause or resume a
     * controller-built activity on its own.
     */
    private ActivityController<ScheduleActivity> controller;
    private ScheduleActivity schedule;

    @Before
    public void setUp() throws Exception {
        OaServer server = Host.server();
        MainOfficeActivity menu = Host.signIn("zhangsan", "123456");
        menu.findViewById(R.id.tv_menu_schedule).performClick();
        // a slow server: no reply is in before the screen is up, so the leader picker opens before its list
        synchronized (server) {
            // setup() takes the screen through create, start and resume to visible while the lock
            // is still held.
            controller = Robolectric.buildActivity(ScheduleActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        }
        schedule = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    private DayGridView monthView() {
        // The view is fetched on each call, so after the month changes, dots and tap act on the
        // month now shown.
        return ((ScheduleLayout) schedule.findViewById(R.id.slSchedule)).getMonthCalendar().getCurrentMonthView();
    }

    @SuppressWarnings("unchecked")
    private List<Integer> dots() throws Exception {
        // Reading by field name ties the test to DayGridView's private field. The cast assumes a
        // list of day-of-month numbers.
        Field hints = DayGridView.class.getDeclaredField("hints");
        hints.setAccessible(true);
        return (List<Integer>) hints.get(monthView());
    }

    /** A finger on the cell of this date in the grid of the shown month (rows of seven, Sunday first, six rows). */
    private void tap(YearMonth shown, LocalDate date) {
        LocalDate first = shown.atDay(1);
        // A Monday has value 1 and a Sunday 7, and % 7 turns Sunday into 0, giving the days back
        // to the grid's first Sunday. For a month starting on a Wednesday (3), the grid starts
        // three days earlier, so the 1st is cell 3 and the 10th is cell 12 (row 1, column 5).
        int cell = (int) ChronoUnit.DAYS.between(first.minusDays(first.getDayOfWeek().getValue() % 7), date);
        DayGridView grid = monthView();
        // The touch lands at the centre of the cell: x = (column + 0.5) of seven widths, y = (row
        // + 0.5) of six heights.
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7, y = (cell / 7 + 0.5f) * grid.getHeight() / 6;
        // DOWN then UP at the same point and time make a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Waits for the day list to show a row with this content and returns it. */
    private View row(final String content) throws Exception {
        final RecyclerView rv = ((ScheduleLayout) schedule.findViewById(R.id.slSchedule)).getSchedulerRecyclerView();
        final View[] found = new View[1];
        Host.waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++)
                if (content.equals(Host.text(rv.getChildAt(i), R.id.tv_title)))
                    found[0] = rv.getChildAt(i);
            // A match stays recorded across polls. If several rows match, the last one scanned
            // wins.
            return found[0] != null;
        });
        return found[0];
    }

    private void save(final SchduleDetailActivity detail) throws Exception {
        detail.findViewById(R.id.btn_sure).performClick();
        Host.waitFor(() -> detail.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming stands in for the return from the detail screen, so that whatever
        // the screen does on resume runs before the checks.
        controller.pause().resume();
    }

    @Test
    public void createForADayThenItsDotItsListAndAnEdit() throws Exception {
        // % 28 + 1 keeps the day between 1 and 28, valid in every month. On the 5th it gives the
        // 6th, on the 28th the 1st, and on the 31st the 4th.
        final LocalDate day = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() % 28 + 1);
        schedule.findViewById(R.id.tv_right).performClick();
        SchduleDetailActivity add = Host.next(schedule, SchduleDetailActivity.class);
        Host.type(add, R.id.et_content, "整理档案");
        Host.pickTime(add, R.id.rl_start_time, day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 9, 0);
        Host.pickTime(add, R.id.rl_end_time, day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 10, 0);
        save(add);
        Host.waitFor(() -> dots().contains(day.getDayOfMonth()));
        tap(YearMonth.now(), day);
        View row = row("整理档案");
        assertEquals("【普通】", Host.text(row, R.id.tv_state));
        row.performClick();
        SchduleDetailActivity detail = Host.next(schedule, SchduleDetailActivity.class);
        // LocalDate prints in ISO year-month-day form, followed by the picked time.
        assertEquals(day + " 09:00", Host.text(detail.getWindow().getDecorView(), R.id.tv_start_time_value));
        Host.type(detail, R.id.et_content, "整理档案并归档");
        save(detail);
        // The list must show the edited content, proving the edit was saved rather than added.
        row("整理档案并归档");
    }

    @Test
    public void aTapOnTheNextMonthsDayOrTheArrowsMoveTheCalendar() throws Exception {
        final YearMonth next = YearMonth.now().plusMonths(1);
        // Cell 41 is the grid's last cell and is always in the next month. The month's last day
        // sits at cell offset + length - 1, which is at most 6 + 30 = 36.
        LocalDate last = YearMonth.now().atDay(1).minusDays(YearMonth.now().atDay(1).getDayOfWeek().getValue() % 7).plusDays(41);
        tap(YearMonth.now(), last);
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", Host.text(schedule.getWindow().getDecorView(), R.id.tv_title_date));
        // the seeded schedule on the 36th day from this month's 1st
        final int seeded = YearMonth.now().atDay(1).plusDays(35).getDayOfMonth();
        Host.waitFor(() -> dots().contains(seeded));
        // ‹ and › (right of the title) move it a month back and on, with that month's dots
        View title = schedule.findViewById(R.id.tv_title_date);
        // The forward arrow must be laid out to the right of the title.
        assertTrue(schedule.findViewById(R.id.iv_next_month).getLeft() >= title.getRight());
        schedule.findViewById(R.id.iv_last_month).performClick();
        // Host.text is given the title view itself with its own id.
        assertEquals(YearMonth.now().getYear() + "年" + YearMonth.now().getMonthValue() + "月", Host.text(title, R.id.tv_title_date));
        // The current month shows no dots for this user.
        Host.waitFor(() -> dots().isEmpty());
        schedule.findViewById(R.id.iv_next_month).performClick();
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", Host.text(title, R.id.tv_title_date));
        Host.waitFor(() -> dots().contains(seeded));
    }

    @Test
    public void aLeadersSchedules() throws Exception {
        // The leader list arrives only after setUp's lock is released, so the popup is open before
        // its rows and the test waits for them.
        schedule.findViewById(R.id.rbtn_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final RecyclerView leaders = (RecyclerView) popup.getContentView().findViewById(R.id.rv);
        Host.waitFor(() -> leaders.getChildCount() > 0);
        for (int i = 0; i < leaders.getChildCount(); i++)
            if ("孙七".equals(Host.text(leaders.getChildAt(i), R.id.adrr_name_textview)))
                leaders.getChildAt(i).performClick();
        // Picking a leader closes the popup.
        assertFalse(popup.isShowing());
        YearMonth now = YearMonth.now();
        // The title gains two spaces and the chosen leader's name.
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月  孙七的日程", Host.text(schedule.getWindow().getDecorView(), R.id.tv_title_date));
        Host.waitFor(() -> dots().contains(12));
        tap(now, now.atDay(12));
        assertEquals("【加急】", Host.text(row("全局工作部署会"), R.id.tv_state));
    }

    @Test
    public void savingWithoutContentIsRefused() throws Exception {
        schedule.findViewById(R.id.tv_right).performClick();
        // The refusal toast is checked at once, with nothing awaited.
        Host.next(schedule, SchduleDetailActivity.class).findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写日程内容", ShadowToast.getTextOfLatestToast());
    }
}
