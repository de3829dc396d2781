/*
 * Robolectric tests that drive the meeting screens: each test signs in through Host, opens the
 * meeting list from the main menu, and reads the list back by binding every adapter position and
 * joining its title, place and time. New and edited meetings go through MeetingDetailActivity.
 * There, pickTime fills the start and end rows from the shared DATE, and submit waits for the form
 * to close before checking the latest toast. waitForRows compares the whole joined string for
 * equality, so each expected list must match the row order, the "; " and "|" separators and the
 * time format exactly. Host.server() runs before every test and Host.settle() after it.
 */
package com.zenvobex.nx.office.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.nx.Host;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;
import com.zenvobex.nx.office.meeting.view.MeetingDetailActivity;
import com.zenvobex.nx.office.meeting.view.MeetingListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    // the picked times: the date a year from today (Feb 28 after a Feb 29), 10:00 to 11:00 (the reminder follows as 09:30)
    private static final Calendar DATE = nextYear();
    /**
     * Each format argument reuses DATE through 1$, so DAY is year, month and day joined by
     * hyphens, with month and day zero-padded: month 3 and day 7 show as 03 and 07. It is the same
     * prefix the form and the list show for picked times.
     */
    private static final String DAY = String.format("%1$tY-%1$tm-%1$td", DATE);

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    /**
     * The current time of day is kept, but only the year, month and day fields are read later; the
     * hour always comes from the caller of pickTime.
     */
    private static Calendar nextYear() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        return c;
    }

    /**
     * Signs in with the fixed password, taps the meeting entry and takes the next started activity
     * as the list. It returns only after the list shows exactly `rows`, so the caller states the
     * user's whole visible list, newest start first.
     */
    private static MeetingListActivity openList(String userName, final String rows) throws Exception {
        MainOfficeActivity menu = Host.signIn(userName, "123456");
        menu.findViewById(R.id.tv_menu_meeting).performClick();
        MeetingListActivity list = Host.next(menu, MeetingListActivity.class);
        waitForRows(list, rows);
        return list;
    }

    /** Each row as "name|place|start", rows joined by "; ". */
    private static String rows(MeetingListActivity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        RecyclerView.Adapter adapter = rv.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position, instead of the attached children, reads rows that are
            // not laid out or are off screen. View type 0 is passed for every position.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            // The separator is skipped for the first row, so two rows give "a|b|c; d|e|f" and an
            // empty adapter gives "".
            out.append(i == 0 ? "" : "; ").append(Host.text(holder.itemView, R.id.tv_title)).append('|')
                    .append(Host.text(holder.itemView, R.id.tv_area)).append('|').append(Host.text(holder.itemView, R.id.tv_time));
        }
        return out.toString();
    }

    private static void waitForRows(final MeetingListActivity list, final String expected) throws Exception {
        // rows(list) is rebuilt on each check, so a list that briefly shows an older reply doesn't
        // satisfy the wait.
        Host.waitFor(() -> expected.equals(rows(list)));
    }

    private static MeetingDetailActivity openRow(MeetingListActivity list, int position) throws Exception {
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // findViewHolderForAdapterPosition stays null until the row is laid out and attached, so
        // the click waits for it.
        Host.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Host.next(list, MeetingDetailActivity.class);
    }

    /** Taps the time row and confirms DATE at hour:00 in its picker dialog. */
    private static void pickTime(Activity activity, int row, int hour) {
        // Calendar.MONTH is zero-based while the picker takes a one-based month; for example MONTH
        // 0 is passed as 1. Minutes are always 0.
        Host.pickTime(activity, row, DATE.get(Calendar.YEAR), DATE.get(Calendar.MONTH) + 1, DATE.get(Calendar.DAY_OF_MONTH), hour, 0);
    }

    private static void submit(final MeetingDetailActivity detail) throws Exception {
        detail.findViewById(R.id.btn_sure).performClick();
        // The toast is checked only once the form is finishing, so the assertion reads the toast
        // from the accepted submit.
        Host.waitFor(() -> detail.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createdMeetingShowsForCreatorAndAttendeeAndOpensWithItsAttachment() throws Exception {
        // Before adding anything, zhangsan sees two seeded meetings in the default tab.
        MeetingListActivity list = openList("zhangsan", "年度工作总结会|三楼会议室|2024-12-20 09:00:00; 安全生产例会|一楼会议室|2024-12-10 14:00:00");
        list.findViewById(R.id.tv_right).performClick();
        MeetingDetailActivity add = Host.next(list, MeetingDetailActivity.class);
        Host.type(add, R.id.et_event_name_value, "预算评审会");
        Host.type(add, R.id.et_event_loc_value, "二楼会议室");
        pickTime(add, R.id.rl_start_time, 10);
        pickTime(add, R.id.rl_end_time, 11);
        View form = add.getWindow().getDecorView();
        // Only the start and end are picked; the reminder field is filled by the form from the
        // 10:00 start.
        assertEquals(DAY + " 10:00", Host.text(form, R.id.tv_event_start_time_value));
        assertEquals(DAY + " 09:30", Host.text(form, R.id.tv_attention_time_value));
        // iv_add_person picks the attendees and rl_member_person picks the recorder; several picks
        // show comma-joined with no space.
        add.findViewById(R.id.iv_add_person).performClick();
        Host.pick(add, "李四", "王五");
        add.findViewById(R.id.rl_member_person).performClick();
        Host.pick(add, "赵六");
        assertEquals("李四,王五", Host.text(form, R.id.tv_event_person_value));
        assertEquals("赵六", Host.text(form, R.id.tv_member_person_value));
        add.findViewById(R.id.rl_attach).performClick();
        // getNextStartedActivity removes the chooser intent from the queue, so the same intent can
        // be answered with receiveResult below.
        Intent choose = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        // The attachment is written to external storage and handed back as a file Uri; the form
        // shows its name with the case unchanged.
        File agenda = new File(Environment.getExternalStorageDirectory(), "agenda.TXT");
        Files.write(agenda.toPath(), "议程：预算".getBytes("UTF-8"));
        shadowOf(add).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(agenda)));
        assertEquals("agenda.TXT", Host.text(form, R.id.tv_file));
        submit(add);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.findViewById(R.id.refresh);
        // the 参加的 reload that "MeetingRefresh" started ends first: its reply after the tab's would mix both lists
        Host.waitFor(() -> !refresh.isRefreshing());

        // After switching tabs, only the new meeting is listed, and its time now carries seconds.
        list.findViewById(R.id.rbtn_right).performClick();
        waitForRows(list, "预算评审会|二楼会议室|" + DAY + " 10:00:00");
        // an edit that picks no time again keeps the times and the attachment; the recorder from its icon
        MeetingDetailActivity edit = openRow(list, 0);
        // Only the name and the recorder change; the attendees stay 李四,王五.
        Host.type(edit, R.id.et_event_name_value, "预算评审会（改）");
        edit.findViewById(R.id.iv_member_person).performClick();
        Host.pick(edit, "李四");
        submit(edit);

        // wangwu, an attendee, sees the renamed meeting above a seeded one, so the edit reached
        // other users.
        MeetingListActivity attendee = openList("wangwu", "预算评审会（改）|二楼会议室|" + DAY + " 10:00:00; 年度工作总结会|三楼会议室|2024-12-20 09:00:00");
        MeetingDetailActivity view = openRow(attendee, 0);
        View shown = view.getWindow().getDecorView();
        assertEquals("会议详情", Host.text(shown, R.id.title_text));
        assertEquals("李四,王五", Host.text(shown, R.id.tv_event_person_value));
        assertEquals("李四", Host.text(shown, R.id.tv_member_person_value));
        assertEquals(DAY + " 09:30:00", Host.text(shown, R.id.tv_attention_time_value));
        // ll_bottom is hidden for this viewer, and times come back with seconds, as the reminder
        // line above shows.
        assertEquals(View.GONE, view.findViewById(R.id.ll_bottom).getVisibility());
        LinearLayout attachments = (LinearLayout) view.findViewById(R.id.layout_attach);
        assertEquals(1, attachments.getChildCount());
        // The attachment label carries its position, starting at 1.
        assertEquals("附件1:agenda.TXT", Host.text(attachments, R.id.tv_name));
        attachments.findViewById(R.id.linear_todo_box_file).performClick();
        // The view intent is only started after the tap's work is done, so the test waits for it
        // before taking it.
        Host.waitFor(() -> shadowOf(view).peekNextStartedActivity() != null);
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // The downloaded copy must hold the bytes written before upload, decoded as UTF-8.
        assertEquals("议程：预算", new String(Files.readAllBytes(new File(Util.getFileDownloadPath("agenda.TXT")).toPath()), "UTF-8"));
    }

    @Test
    public void editedMeetingStaysOnceInTheListWithTheChange() throws Exception {
        // lisi sees one meeting in both tabs, so the edit is checked against a single row.
        MeetingListActivity list = openList("lisi", "年度工作总结会|三楼会议室|2024-12-20 09:00:00");
        list.findViewById(R.id.rbtn_right).performClick();
        waitForRows(list, "年度工作总结会|三楼会议室|2024-12-20 09:00:00");
        MeetingDetailActivity edit = openRow(list, 0);
        Host.type(edit, R.id.et_event_name_value, "年度工作总结会（延期）");
        // New start and end hours move the row's time to DAY at 10:00:00.
        pickTime(edit, R.id.rl_start_time, 10);
        pickTime(edit, R.id.rl_end_time, 11);
        submit(edit);
        // the list comes back as the form closes: onStart asks for page 1 too, and its reply is in before the refresh starts
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(list);
        // The OkHttp dispatcher behind Retrofit's call factory is polled until no call is running,
        // so the onStart page-1 reply is in before the rows are read.
        Dispatcher calls = ((OkHttpClient) RetrofitManager.getRetrofit().callFactory()).dispatcher();
        while (calls.runningCallsCount() > 0)
            Thread.sleep(10);
        waitForRows(list, "年度工作总结会（延期）|三楼会议室|" + DAY + " 10:00:00");
        // After a further idle, the list must still hold the single edited row, so a second reply
        // appended to the first would fail the last check.
        Host.idle(500);
        assertEquals("年度工作总结会（延期）|三楼会议室|" + DAY + " 10:00:00", rows(list));
    }

    @Test
    public void aMeetingWithoutAttendeeIdsOpens() throws Exception {
        // zhouba sees two meetings; the one at position 1 has no attendee ids, and its attendee
        // field shows 全局职工.
        MeetingListActivity list = openList("zhouba", "安全生产例会|一楼会议室|2024-12-10 14:00:00; 局务会|五楼会议室|2024-11-20 09:00:00");
        assertEquals("全局职工", Host.text(openRow(list, 1).getWindow().getDecorView(), R.id.tv_event_person_value));
    }

    @Test
    public void searchFiltersOnTheName() throws Exception {
        MeetingListActivity list = openList("zhangsan", "年度工作总结会|三楼会议室|2024-12-20 09:00:00; 安全生产例会|一楼会议室|2024-12-10 14:00:00");
        // Typing in the search box leaves only the row whose name contains the typed text.
        Host.type(list, R.id.et_search, "安全");
        waitForRows(list, "安全生产例会|一楼会议室|2024-12-10 14:00:00");
    }

    @Test
    public void savingWithoutANameShowsItsToast() throws Exception {
        MeetingListActivity list = openList("zhangsan", "年度工作总结会|三楼会议室|2024-12-20 09:00:00; 安全生产例会|一楼会议室|2024-12-10 14:00:00");
        list.findViewById(R.id.tv_right).performClick();
        MeetingDetailActivity add = Host.next(list, MeetingDetailActivity.class);
        // Only the place is filled in, so the name check is the one that stops the save.
        Host.type(add, R.id.et_event_loc_value, "二楼会议室");
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写会议名称", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refused save.
        assertFalse(add.isFinishing());
    }
}
