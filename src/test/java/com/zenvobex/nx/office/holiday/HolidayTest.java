/*
 * Runs the leave workflow through its forms against the server that Host.server() sets up before
 * each test. zhangsan fills in and submits a leave application, 李四 approves it from the to-do
 * list, and zhangsan then files a cancellation that 李四 receives. choose() and submit() carry the
 * steps the forms share: choose() keeps tapping until a list picker is up, and submit() waits for
 * the form to close with 提交成功. A third test checks that an incomplete form stays open with its
 * validation toasts.
 */
package com.zenvobex.nx.office.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;

import com.zenvobex.nx.Host;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.holiday.view.FinishHolidayActivity;
import com.zenvobex.nx.office.holiday.view.GetHolidayActivity;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;
import com.zenvobex.nx.office.pending.view.PendingActivityTest;
import com.zenvobex.nx.office.pending.view.ToDoActivity;
import com.zenvobex.nx.office.pending.view.ToDoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HolidayTest {
    // last year 10 March afternoon to 12 March afternoon (in the past, so the return date can follow it)
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) - 1;
    /**
     * The 2.5 days are the afternoon of the 10th (0.5) plus the whole 11th and 12th, since the
     * leave ends on the afternoon of the 12th.
     */
    private static final String LEAVE = "张三请假申请(2.5天)";

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    /** Taps the row until its list picker opens (its items have arrived; the loading dialog has no list), then picks the item at index. */
    private static void choose(Activity activity, int row, int index) throws Exception {
        Host.waitFor(() -> {
            activity.findViewById(row).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && dialog.getListView() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static void submit(Activity form) throws Exception {
        form.findViewById(R.id.btn_sure).performClick();
        // Polling for the close covers the round trip to the server before the 提交成功 toast is
        // checked.
        Host.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** zhangsan applies for 年休假 from the 10th afternoon to the 12th afternoon and submits it to 李四. */
    private static void applyForLeave() throws Exception {
        MainOfficeActivity menu = Host.signIn("zhangsan", "123456");
        menu.findViewById(R.id.tv_menu_get_holiday).performClick();
        GetHolidayActivity form = Host.next(menu, GetHolidayActivity.class);
        View root = form.getWindow().getDecorView();
        // Index 0 is the leave type named above, 年休假. The right-hand boxes pick the afternoon half
        // of the begin and end days.
        choose(form, R.id.rl_type, 0);
        form.findViewById(R.id.cb_begin_right).performClick();
        form.findViewById(R.id.cb_end_right).performClick();
        // Month 3 is March. With both halves set, the form computes 2.5 days, which the test waits
        // for.
        Host.pickTime(form, R.id.rl_begin_item, YEAR, 3, 10);
        Host.pickTime(form, R.id.rl_end_item, YEAR, 3, 12);
        Host.waitFor(() -> "2.5".equals(Host.text(root, R.id.tv_days)));
        choose(form, R.id.rl_leave, 1); // 是: also offers 分管领导审批, with its own approver
        Host.type(form, R.id.et_leave_to, "上海");
        choose(form, R.id.rl_next_step, 1);
        // Under 分管领导审批 the suggested approver is 孙七.
        assertEquals("孙七", Host.text(root, R.id.tv_person));
        choose(form, R.id.rl_leave, 0); // 否: the steps are fetched again
        Host.waitFor(() -> "李四".equals(Host.text(root, R.id.tv_person)));
        choose(form, R.id.rl_next_step, 0);
        assertEquals("科室负责人审批", Host.text(root, R.id.tv_next_step));
        // The approver row opens the contact picker, where 李四 is chosen.
        form.findViewById(R.id.rl_person).performClick();
        Host.pick(form, "李四");
        Host.type(form, R.id.et_content, "回老家探亲");
        submit(form);
    }

    @Test
    public void submittedLeaveReachesTheApproversToDo() throws Exception {
        applyForLeave();
        assertTrue(PendingActivityTest.todoTitles("lisi").startsWith(LEAVE + ";"));
    }

    @Test
    public void approvedLeaveIsOfferedForCancellingAndTheCancellationReachesTheApprover() throws Exception {
        applyForLeave();
        ToDoActivity todo = ToDoActivityTest.openToDo("lisi", LEAVE);
        // The next node for 李四 is 结束, so submitting ends the approval.
        assertEquals("结束", Host.text(todo.getWindow().getDecorView(), R.id.tv_todo_box_to_node));
        todo.findViewById(R.id.tv_todo_box_submit).performClick();
        Host.waitFor(todo::isFinishing);

        MainOfficeActivity menu = Host.signIn("zhangsan", "123456");
        menu.findViewById(R.id.tv_menu_finish_holiday).performClick();
        FinishHolidayActivity cancel = Host.next(menu, FinishHolidayActivity.class);
        View root = cancel.getWindow().getDecorView();
        assertEquals("销假", Host.text(root, R.id.title_text));
        // Index 0 is the approved leave. Picking it copies its title, begin date and afternoon
        // flag into the form.
        choose(cancel, R.id.rl_application, 0);
        assertEquals(LEAVE, Host.text(root, R.id.tv_application));
        assertEquals(YEAR + "-03-10", Host.text(root, R.id.tv_begin_time));
        assertTrue(((CheckBox) cancel.findViewById(R.id.cb_begin_right)).isChecked());
        // The approver arrives separately, so the test waits for 李四 to appear.
        Host.waitFor(() -> "李四".equals(Host.text(root, R.id.tv_person)));
        choose(cancel, R.id.rl_next_step, 0);
        Host.type(cancel, R.id.et_content, "已返岗");
        // back on the 10th: in the morning is before the afternoon start, in the afternoon is not
        Host.pickTime(cancel, R.id.rl_return_item, YEAR, 3, 10);
        cancel.findViewById(R.id.cb_return_right).performClick();
        // After this tap the return is the morning of the 10th, and 确定 is refused.
        cancel.findViewById(R.id.cb_return_left).performClick();
        cancel.findViewById(R.id.btn_sure).performClick();
        assertEquals("返岗时间不得早于开始时间", ShadowToast.getTextOfLatestToast());
        // Back on the afternoon, the return equals the start, which is allowed.
        cancel.findViewById(R.id.cb_return_right).performClick();
        submit(cancel);
        assertTrue(PendingActivityTest.todoTitles("lisi").startsWith("张三销假申请(2.5天);"));
        TableLayout table = (TableLayout) PendingActivityTest.openSummary("lisi", "张三销假申请(2.5天)").findViewById(R.id.table_layout_summary);
        // Row 10 of the summary table holds the cancellation's reason.
        assertEquals("销假说明", Host.text(table.getChildAt(10), R.id.tv_column_name));
        assertEquals("已返岗", Host.text(table.getChildAt(10), R.id.tv_column_value));
    }

    @Test
    public void submittingWithoutAReasonShowsItsToast() throws Exception {
        MainOfficeActivity menu = Host.signIn("zhangsan", "123456");
        menu.findViewById(R.id.tv_menu_get_holiday).performClick();
        GetHolidayActivity form = Host.next(menu, GetHolidayActivity.class);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the leave types have come
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请先填写请假事由", ShadowToast.getTextOfLatestToast());
        // Idling 300 ms lets delayed work run. The latest toast must still be the reason toast, so
        // nothing else answered the tap.
        Host.idle(300);
        assertEquals("请先填写请假事由", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        Host.type(form, R.id.et_content, "回老家探亲");
        form.findViewById(R.id.btn_sure).performClick();
        Host.idle(300);
        assertEquals("请填写审批人", ShadowToast.getTextOfLatestToast()); // the empty fields keep it from being sent
    }
}
