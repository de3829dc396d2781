/*
 * Drives the done-items screens through the UI against the server set up by Host.server() before
 * each test, and settles pending work after each test. The first test opens the done list under
 * its default 收文 type, types into the search box, switches type through the title popup and opens
 * a row's summary. The other two open a task's summary through PendingActivityTest.openSummary and
 * follow its file link into the attendance grid or the purchase detail. The last one also saves
 * the purchase task from its to-do screen.
 */
package com.zenvobex.nx.office.done.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvobex.nx.Host;
import com.zenvobex.nx.R;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;
import com.zenvobex.nx.office.pending.view.PendingActivityTest;
import com.zenvobex.nx.office.pending.view.SummaryActivity;
import com.zenvobex.nx.office.pending.view.ToDoActivity;
import com.zenvobex.nx.office.pending.view.ToDoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DoneActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    @Test
    public void doneListIsFilteredByType() throws Exception {
        MainOfficeActivity menu = Host.signIn("zhangsan", "123456");
        menu.findViewById(R.id.tv_menu_done).performClick();
        final DoneActivity done = Host.next(menu, DoneActivity.class);
        PendingActivityTest.waitRows(done, R.id.rv, 1);
        View root = done.getWindow().getDecorView();
        assertEquals("收文", Host.text(root, R.id.title_text));
        assertEquals("关于开展2024年环境执法检查的通知;", PendingActivityTest.titles(done));
        Host.type(done, R.id.et_search, "关于");
        Host.type(done, R.id.et_search, ""); // before the first reply: two page-1 replies, one page
        Host.settle();
        // After settling, both keystrokes' replies have been handled, and a single row shows that
        // the second reply did not add its rows on top of the first.
        assertEquals(1, PendingActivityTest.waitRows(done, R.id.rv, -1));

        done.findViewById(R.id.title_ll).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_done_type);
        // The popup offers nine done types. Position 1 is passed as both position and id, and the
        // title bar must follow the choice.
        assertEquals(9, types.getCount());
        types.performItemClick(null, 1, 1); // 发文
        assertEquals("发文", Host.text(root, R.id.title_text));
        // The list reloads asynchronously after a type change, so the test polls until the joined
        // titles read exactly the one 发文 entry.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PendingActivityTest.titles(done).equals("关于印发局2024年工作要点的通知;");
            }
        });
        PendingActivityTest.tapRow(done, "关于印发局2024年工作要点的通知");
        SummaryActivity summary = Host.next(done, SummaryActivity.class);
        // A done item's summary hides the right-hand title action.
        assertEquals(View.GONE, summary.findViewById(R.id.title_tv_right).getVisibility());
    }

    @Test
    public void attendanceTaskShowsItsGrid() throws Exception {
        SummaryActivity summary = PendingActivityTest.openSummary("lisi", "2024年2月考勤");
        assertEquals("考勤情况", Host.text(summary.getWindow().getDecorView(), R.id.tv_file));
        summary.findViewById(R.id.tv_file).performClick();
        CheckOnWorkActivity grid = Host.next(summary, CheckOnWorkActivity.class);
        PendingActivityTest.waitRows(grid, R.id.rv_name, 3); // the date header, 张三, 李四
        RecyclerView names = (RecyclerView) grid.findViewById(R.id.rv_name);
        // Child 1 is the first person, because child 0 of both lists is the date header.
        assertEquals("张三", Host.text(names.getChildAt(1), R.id.tv_name));
        RecyclerView content = (RecyclerView) grid.findViewById(R.id.rv_contnet);
        ViewGroup header = (ViewGroup) content.getChildAt(0);
        // The 29 cells match the days of February 2024, a leap year. The first cell stacks the
        // weekday 四 over day 01, since 1 February 2024 fell on a Thursday.
        assertEquals(29, header.getChildCount());
        assertEquals("四\n\n01", ((TextView) header.getChildAt(0)).getText().toString());
        ViewGroup zhangsan = (ViewGroup) content.getChildAt(1);
        // Each person row in the content list has one cell per day, the same as the header.
        assertEquals(29, zhangsan.getChildCount());
    }

    @Test
    public void purchaseDetailThenSavingThePurchaseTask() throws Exception {
        SummaryActivity summary = PendingActivityTest.openSummary("zhaoliu", "办公设备购置申请");
        summary.findViewById(R.id.tv_file).performClick();
        PurchaseDetailActivity detail = Host.next(summary, PurchaseDetailActivity.class);
        PendingActivityTest.waitRows(detail, R.id.rv, 2);
        View root = detail.getWindow().getDecorView();
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.rv);
        assertEquals("激光打印机", Host.text(rv.getChildAt(0), R.id.tv_name));
        // A unit price of 1500.0 and a line total of 3000.0 imply a quantity of 2. The subtotal of
        // 4200.0 over the two rows leaves 1200.0 for the second row.
        assertEquals("1500.0", Host.text(rv.getChildAt(0), R.id.tv_price));
        assertEquals("3000.0", Host.text(rv.getChildAt(0), R.id.tv_total_price));
        assertEquals("小计: 4200.0", Host.text(root, R.id.tv_sub_total_price));
        assertEquals("科室年累计: 12800.0", Host.text(root, R.id.tv_dep_year_price));

        // The same task is then opened from zhaoliu's to-do list, where the next node is 局领导审批.
        ToDoActivity todo = ToDoActivityTest.openToDo("zhaoliu", "办公设备购置申请");
        assertEquals("局领导审批", Host.text(todo.getWindow().getDecorView(), R.id.tv_todo_box_to_node));
        todo.findViewById(R.id.tv_todo_box_save).performClick();
        // Saving goes through the server, so the test polls for the 操作成功 toast before checking
        // that the to-do screen closed.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("操作成功");
            }
        });
        assertTrue(todo.isFinishing());
    }
}
