/*
 * Robolectric tests of the duty roster and its day records. openRoster signs in as zhangsan and
 * opens DutyActivity; checkMonth then compares the shown month title, the weekday rows, the first
 * row's day and week cells and its eight name cells with values worked out from the calendar.
 * openFirstDay opens the records for the first listed day and waits for the list footer, and the
 * last test opens one record's detail from a touch on its row.
 */
package com.zenvobex.nx.office.onDuty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvobex.nx.Host;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;
import com.zenvobex.nx.office.onDuty.view.DutyActivity;
import com.zenvobex.nx.office.onDuty.view.DutyDetailActivity;
import com.zenvobex.nx.office.onDuty.view.DutyRecordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.YearMonth;

@RunWith(RobolectricTestRunner.class)
public class DutyTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    private static DutyActivity openRoster() throws Exception {
        MainOfficeActivity menu = Host.signIn("zhangsan", "123456");
        menu.findViewById(R.id.tv_menu_duty).performClick();
        DutyActivity duty = Host.next(menu, DutyActivity.class);
        checkMonth(duty, YearMonth.now());
        return duty;
    }

    /** The month's weekday day shifts: one row per weekday, the seeded crews by turn, 8 name cells. */
    private static void checkMonth(final DutyActivity duty, YearMonth month) throws Exception {
        // The month is not padded, so the third month of a year shows as that year followed by
        // 年3月.
        final String title = month.getYear() + "年" + month.getMonthValue() + "月";
        Host.waitFor(() -> title.equals(Host.text(duty.getWindow().getDecorView(), R.id.tv_title_month)));
        int weekdays = 0;
        LocalDate first = null;
        // Counts Monday to Friday (ISO values 1 to 5) and keeps the first one; in a month that
        // starts on a Saturday, the first weekday is day 3.
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            if (d.getDayOfWeek().getValue() <= 5) {
                weekdays++;
                first = first == null ? d : first;
            }
        }
        ListView days = (ListView) duty.findViewById(R.id.lv_time);
        assertEquals(weekdays, days.getAdapter().getCount());
        View day = days.getAdapter().getView(0, null, days);
        // The day cell is two digits, so day 3 shows as 03.
        assertEquals(String.format("%02d", first.getDayOfMonth()), Host.text(day, R.id.tv_day));
        // The ISO weekday picks one character: Monday, value 1, gives substring(0, 1), the first
        // character.
        assertEquals("一二三四五".substring(first.getDayOfWeek().getValue() - 1, first.getDayOfWeek().getValue()),
                Host.text(day, R.id.tv_week));
        ListView names = (ListView) duty.findViewById(R.id.lv_contnet);
        LinearLayout row = (LinearLayout) names.getAdapter().getView(0, null, names).findViewById(R.id.ll_layout);
        // The seeded crew depends on whether the first weekday's date is odd or even. Unused cells
        // show "--", up to eight cells.
        String expected = first.getDayOfMonth() % 2 == 1 ? "周八 李四 张三 王五 -- -- -- --" : "孙七 赵六 李四 -- -- -- -- --";
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++)
            shown.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        assertEquals(expected, shown.toString());
    }

    @Test
    public void rosterOfThisMonthThenThePreviousAndTheNext() throws Exception {
        DutyActivity duty = openRoster();
        // The previous and next buttons move one month each way, and the title wait in checkMonth
        // holds until the new month is drawn.
        duty.findViewById(R.id.iv_last_month).performClick();
        checkMonth(duty, YearMonth.now().minusMonths(1));
        duty.findViewById(R.id.iv_next_month).performClick();
        checkMonth(duty, YearMonth.now());
        duty.findViewById(R.id.iv_next_month).performClick();
        checkMonth(duty, YearMonth.now().plusMonths(1));
        // 休息日: the day cells, drawn again, lose the day shift's dot
        duty.findViewById(R.id.tv_title).performClick();
        PopupWindow shifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) shifts.getContentView().findViewById(R.id.lv_done_type)).performItemClick(null, 2, 2);
        final ListView days = (ListView) duty.findViewById(R.id.lv_time);
        Host.waitFor(() -> "六日".contains(Host.text(days.getChildAt(0), R.id.tv_week)));
        // A rest-day cell has no background, while weekday cells carry the day-shift dot.
        assertNull(days.getChildAt(0).findViewById(R.id.tv_day).getBackground());
    }

    private static DutyRecordsActivity openFirstDay(DutyActivity duty) throws Exception {
        ListView days = (ListView) duty.findViewById(R.id.lv_time);
        days.performItemClick(null, 0, 0);
        final DutyRecordsActivity records = Host.next(duty, DutyRecordsActivity.class);
        // One footer on the records list is taken as the sign that the day's records have loaded.
        Host.waitFor(() -> ((ExpandableListView) records.findViewById(R.id.lv_content)).getFooterViewsCount() == 1);
        return records;
    }

    /**
     * Skips Saturday and Sunday, and LocalDate.toString gives yyyy-MM-dd, the date prefix the
     * record times carry.
     */
    private static String firstWeekday() {
        LocalDate d = YearMonth.now().atDay(1);
        while (d.getDayOfWeek().getValue() > 5)
            d = d.plusDays(1);
        return d.toString();
    }

    @Test
    public void aDaysRecordsByKind() throws Exception {
        DutyRecordsActivity records = openFirstDay(openRoster());
        ExpandableListView lv = (ExpandableListView) records.findViewById(R.id.lv_content);
        ExpandableListAdapter adapter = lv.getExpandableListAdapter();
        // Each entry is the group title, the time suffix with its leading space, and the one
        // child's content.
        String[][] expected = {{"巡查情况", " 09:30", "张三"}, {"来文、来电办理情况", " 10:15", "市政府办公厅"}, {"应急事件", " 14:20", "二号楼停电"}};
        assertEquals(3, adapter.getGroupCount());
        for (int g = 0; g < 3; g++) {
            // Every group must already be expanded, with one record each.
            assertTrue(lv.isGroupExpanded(g));
            assertEquals(expected[g][0], ((TextView) adapter.getGroupView(g, true, null, lv)).getText().toString());
            assertEquals(1, adapter.getChildrenCount(g));
            View child = adapter.getChildView(g, 0, true, null, lv);
            assertEquals(firstWeekday() + expected[g][1], Host.text(child, R.id.tv_time));
            assertEquals(expected[g][2], Host.text(child, R.id.tv_content));
        }
        // The handover note of that day is shown in et_content.
        assertEquals("交接正常", Host.text(records.getWindow().getDecorView(), R.id.et_content));
    }

    @Test
    public void anEmergencyRecordInDetail() throws Exception {
        DutyRecordsActivity records = openFirstDay(openRoster());
        ExpandableListView lv = (ExpandableListView) records.findViewById(R.id.lv_content);
        // a tap on the row, so the list asks the adapter whether the record can be picked
        View row = lv.getChildAt(lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)) - lv.getFirstVisiblePosition());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 1, row.getTop() + 1, 0));
        View detail = Host.next(records, DutyDetailActivity.class).getWindow().getDecorView();
        assertEquals("应急事件详情", Host.text(detail, R.id.title_text));
        // ids and shown are paired by index; the first pair checks the time label, the rest check
        // the record's values.
        int[] ids = {R.id.tv_time, R.id.tv_time_value, R.id.tv_person_value, R.id.tv_person2_value, R.id.tv_content_value,
                R.id.tv_person_info_value, R.id.tv_result_time_value, R.id.tv_result_person_value, R.id.tv_result_value};
        String[] shown = {"接报时间:", firstWeekday() + " 14:20", "张三", "王五", "二号楼停电", "物业公司", firstWeekday() + " 14:30", "赵六", "已恢复供电"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(shown[i], Host.text(detail, ids[i]));
    }
}
