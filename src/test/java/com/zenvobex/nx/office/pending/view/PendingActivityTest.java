package com.zenvobex.nx.office.pending.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvobex.nx.Host;
import com.zenvobex.nx.R;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PendingActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After methods even when the test fails, so Host.settle() runs after every
        // test in this class.
        Host.settle();
    }

    /** Signs in, opens 待办 from the main menu and waits for the first page. */
    public static PendingActivity openPending(String user) throws Exception {
        MainOfficeActivity menu = Host.signIn(user, "123456");
        menu.findViewById(R.id.tv_menu_pending).performClick();
        // Host.next hands back the PendingActivity started by the menu tap, and openPending waits
        // for its first page before returning.
        PendingActivity pending = Host.next(menu, PendingActivity.class);
        // -1 accepts a first page of any non-empty size, so openPending does not depend on how
        // many tasks the user has.
        waitRows(pending, R.id.rv, -1);
        return pending;
    }

    /** Waits until the list holds n rows (any number above 0 for -1), laid out, and returns the count. */
    public static int waitRows(Activity activity, int rvId, final int n) throws Exception {
        final RecyclerView rv = (RecyclerView) activity.findViewById(rvId);
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int count = rv.getAdapter().getItemCount();
                // The item count alone is not enough, because the adapter can report n items
                // before the RecyclerView has bound or laid them out, and then getChildAt in
                // tapRow and titles would see old or missing rows. With n = -1 any non-empty list
                // passes. With n = 20, a list of 21 keeps waiting.
                return (n < 0 ? count > 0 : count == n) && !rv.hasPendingAdapterUpdates() && !rv.isLayoutRequested();
            }
        });
        // The count is read again after the wait, which tells a caller that passed -1 how many
        // rows arrived.
        return rv.getAdapter().getItemCount();
    }

    /** Taps the shown row with this title (tv_title_todo_box). */
    public static void tapRow(Activity activity, String title) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        // Only attached children are searched, so a row that has been scrolled out of view counts
        // as absent and ends in the AssertionError below.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (title.equals(Host.text(rv.getChildAt(i), R.id.tv_title_todo_box))) {
                rv.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no row " + title);
    }

    public static String titles(Activity activity) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        StringBuilder out = new StringBuilder();
        // Each title is followed by ';', so one row gives "title;" and an empty list gives "".
        // Callers test membership with contains.
        for (int i = 0; i < rv.getChildCount(); i++)
            out.append(Host.text(rv.getChildAt(i), R.id.tv_title_todo_box)).append(';');
        return out.toString();
    }

    /** The titles in the user's 待办. */
    public static String todoTitles(String user) throws Exception {
        // Each call signs in and opens a new list, so it reflects whatever the server holds at
        // that moment.
        return titles(openPending(user));
    }

    @Test
    public void todoAndReadListsRefreshAndLoadMore() throws Exception {
        final PendingActivity pending = openPending("sunqi");
        // The first page holds exactly 20 rows.
        assertEquals(20, waitRows(pending, R.id.rv, 20));
        pending.findViewById(R.id.rbtn_right).performClick();
        pending.findViewById(R.id.rbtn_left).performClick(); // before the read box has answered
        // Settling lets the read box's late reply arrive. Still seeing 20 to-do rows afterwards
        // means a reply for a tab no longer shown must not replace the list.
        Host.settle();
        assertEquals(20, waitRows(pending, R.id.rv, -1));
        final SmartRefreshLayout refresh = (SmartRefreshLayout) pending.findViewById(R.id.refresh);
        // true pulls down to refresh, which must start at once. Once it ends, the list is exactly
        // 20 rows again, so a refresh replaces the first page rather than appending to it.
        Host.pull(refresh, true);
        assertEquals(true, refresh.isRefreshing());
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
        assertEquals(20, waitRows(pending, R.id.rv, 20));
        RecyclerView rv = (RecyclerView) pending.findViewById(R.id.rv);
        // Load-more is pulled from the bottom, so the test scrolls to the last row and waits until
        // the list cannot scroll further before pulling up (false).
        rv.scrollToPosition(19);
        Host.waitFor(() -> !rv.canScrollVertically(1));
        Host.pull(refresh, false);
        // The second page adds one row: 20 + 1 = 21.
        assertEquals(21, waitRows(pending, R.id.rv, 21));
        rv.scrollToPosition(20);
        Host.waitFor(() -> !rv.canScrollVertically(1));
        // A third pull finds nothing more. The test waits for the toast, and the count stays at
        // 21.
        Host.pull(refresh, false);
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(21, rv.getAdapter().getItemCount());

        // rbtn_right switches to the read box. The colour checks below expect it checked and
        // rbtn_left unchecked.
        pending.findViewById(R.id.rbtn_right).performClick();
        // the checked tab is white with blue text, the other the other way round
        TextView left = (TextView) pending.findViewById(R.id.rbtn_left), right = (TextView) pending.findViewById(R.id.rbtn_right);
        int blue = pending.getResources().getColor(R.color.main_color);
        assertEquals(Color.WHITE, ((ColorDrawable) right.getBackground().getCurrent()).getColor());
        assertEquals(blue, right.getCurrentTextColor());
        assertEquals(blue, ((ColorDrawable) left.getBackground().getCurrent()).getColor());
        assertEquals(Color.WHITE, left.getCurrentTextColor());
        // The read box holds a single row.
        waitRows(pending, R.id.rv, 1);
        assertEquals("2024年一季度工作总结;", titles(pending));
        assertEquals("详情", Host.text(rv.getChildAt(0), R.id.btn_check_todo_box));
        tapRow(pending, "2024年一季度工作总结");
        SummaryActivity summary = Host.next(pending, SummaryActivity.class);
        // A task opened from the read list shows nothing in the title bar's right slot. The next
        // test shows the same slot reads 办理 when the task comes from 待办.
        assertEquals(View.GONE, summary.findViewById(R.id.title_tv_right).getVisibility());
    }

    /** Opens the task with this title from the user's 待办 and returns its detail screen. */
    public static SummaryActivity openSummary(String user, String title) throws Exception {
        PendingActivity pending = openPending(user);
        tapRow(pending, title);
        final SummaryActivity summary = Host.next(pending, SummaryActivity.class);
        // The table fills only after the detail reply arrives, so returning earlier would leave
        // callers reading an empty table.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TableLayout) summary.findViewById(R.id.table_layout_summary)).getChildCount() > 0;
            }
        });
        return summary;
    }

    @Test
    public void summaryShowsTheRowsAndOpensTheAttachment() throws Exception {
        final SummaryActivity summary = openSummary("lisi", "关于开展2024年环境执法检查的通知");
        View root = summary.getWindow().getDecorView();
        assertEquals("办理", Host.text(root, R.id.title_tv_right));
        TableLayout table = (TableLayout) summary.findViewById(R.id.table_layout_summary);
        assertEquals(6, table.getChildCount()); // three rows, each with its divider
        // Child 0 is the first data row and child 1 its divider.
        assertEquals("来文字号", Host.text(table.getChildAt(0), R.id.tv_column_2_name));
        assertEquals("宁环发〔2024〕5号", Host.text(table.getChildAt(0), R.id.tv_column_2_value));
        assertEquals("附件下载：执法检查通知.txt", Host.text(root, R.id.tv_file));
        // The resulting Intent is started asynchronously. peekNextStartedActivity leaves it queued
        // while the test waits, and getNextStartedActivity then takes it.
        summary.findViewById(R.id.tv_file).performClick();
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(summary).peekNextStartedActivity() != null;
            }
        });
        Intent open = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The expected MIME type matches the attachment's .txt name.
        assertEquals("text/plain", open.getType());
    }

    /** Opens the task's opinions from the user's 待办 and waits for n rows. */
    public static ListView opinions(String user, String title, final int n) throws Exception {
        SummaryActivity summary = openSummary(user, title);
        summary.findViewById(R.id.tv_process).performClick();
        ToDoBoxAdviceActivity advice = Host.next(summary, ToDoBoxAdviceActivity.class);
        final ListView list = (ListView) advice.findViewById(R.id.lv_todobox_advice);
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListView's children are its laid-out rows, so this waits for exactly n rows on
                // screen.
                return list.getChildCount() == n;
            }
        });
        return list;
    }

    /** Taps opinion row i and returns the remark its popup shows. */
    public static String remark(ListView list, int i) {
        // performItemClick goes through the list's item-click listener. The remark is read from
        // the latest PopupWindow the application has shown, so it assumes this click opened one.
        shadowOf(list).performItemClick(i);
        return Host.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_todo_box_advice_remark);
    }

    @Test
    public void opinionsListShowsTheNewestFirst() throws Exception {
        ListView list = opinions("zhangsan", "关于印发局2024年工作要点的通知", 2);
        assertEquals("科室负责人审核", Host.text(list.getChildAt(0), R.id.tv_todo_box_advice_node));
        assertEquals("李四", Host.text(list.getChildAt(0), R.id.tv_todo_box_advice_author));
        // With two opinions, the newest (row 0) carries number 2, and the first step, 拟稿, sits
        // below it.
        assertEquals("2", Host.text(list.getChildAt(0), R.id.tv_todo_box_advice_num));
        assertEquals("拟稿", Host.text(list.getChildAt(1), R.id.tv_todo_box_advice_node));
        assertEquals("同意", remark(list, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This opinion has no attachment, so the popup hides its file section.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.layout_file).getVisibility());
    }
}
