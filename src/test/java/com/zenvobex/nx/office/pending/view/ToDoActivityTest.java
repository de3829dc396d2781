package com.zenvobex.nx.office.pending.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvobex.nx.Host;
import com.zenvobex.nx.R;
import com.zenvobex.nx.office.done.view.DoneActivity;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ToDoActivityTest {
    /**
     * The task that most tests act on, starting in the 待办 of the user the tests sign in as first.
     */
    private static final String RECEIVED = "关于开展2024年环境执法检查的通知";

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    /** From the user's 待办 through the task's detail to 办理, once the next steps have arrived. */
    public static ToDoActivity openToDo(String user, String title) throws Exception {
        SummaryActivity summary = PendingActivityTest.openSummary(user, title);
        summary.findViewById(R.id.title_tv_right).performClick();
        final ToDoActivity todo = Host.next(summary, ToDoActivity.class);
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty next-node text means the next steps have not arrived yet, and acting
                // before then would test an unfilled screen.
                return !Host.text(todo.getWindow().getDecorView(), R.id.tv_todo_box_to_node).isEmpty();
            }
        });
        return todo;
    }

    private static void waitToast(final String text) throws Exception {
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ShadowToast.showedToast matches any toast shown in this test, not only the
                // latest, so a toast that follows the awaited one does not hide it.
                return ShadowToast.showedToast(text);
            }
        });
    }

    @Test
    public void submittingAReceivedDocumentMovesItToTheNextPerson() throws Exception {
        ToDoActivity todo = openToDo("lisi", RECEIVED);
        View root = todo.getWindow().getDecorView();
        // The title shows the current step. The next step and its person come prefilled.
        assertEquals("拟办", Host.text(root, R.id.title_text));
        assertEquals("局长批示", Host.text(root, R.id.tv_todo_box_to_node));
        assertEquals("周八", Host.text(root, R.id.tv_todo_box_to_user));
        assertEquals(View.VISIBLE, todo.findViewById(R.id.rl_todo_box_to_toread).getVisibility());
        Host.type(todo, R.id.et_advice_todo_box_to, "拟同意，请局长批示");
        todo.findViewById(R.id.tv_todo_box_submit).performClick();
        waitToast("操作成功");
        // A successful submit shows the toast and closes the screen.
        assertTrue(todo.isFinishing());

        assertFalse(PendingActivityTest.todoTitles("lisi").contains(RECEIVED));
        MainOfficeActivity menu = Host.signIn("lisi", "123456");
        // The done list uses the same row ids, so waitRows and titles work on it unchanged.
        menu.findViewById(R.id.tv_menu_done).performClick();
        DoneActivity done = Host.next(menu, DoneActivity.class);
        PendingActivityTest.waitRows(done, R.id.rv, -1);
        assertTrue(PendingActivityTest.titles(done).contains(RECEIVED));

        // The task now sits one step on, in the next person's 待办.
        ToDoActivity next = openToDo("zhouba", RECEIVED);
        assertEquals("局长批示", Host.text(next.getWindow().getDecorView(), R.id.title_text));
        // an assistant picked for 科室办理 is not sent once another step is chosen
        next.findViewById(R.id.rl_todo_box_to_cooperator).performClick();
        Host.pick(next, "张三");
        next.findViewById(R.id.rl_todo_box_to_1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.whee_todo_box_select)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("主管局长办理", Host.text(next.getWindow().getDecorView(), R.id.tv_todo_box_to_node));
        next.findViewById(R.id.tv_todo_box_submit).performClick();
        // Only the screen closing is awaited here, with no toast.
        Host.waitFor(next::isFinishing);
        assertFalse(PendingActivityTest.todoTitles("zhangsan").contains(RECEIVED));
    }

    @Test
    public void savingADraftKeepsTheTaskInTheToDoBox() throws Exception {
        ToDoActivity todo = openToDo("lisi", RECEIVED);
        Host.type(todo, R.id.et_advice_todo_box_to, "先存稿");
        // a file picked but gone before the save: the upload fails and the screen stays usable
        todo.findViewById(R.id.rl_todo_box_to_3).performClick();
        // The picker Intent started by the tap is answered with a URI in the app's external files
        // dir for a file that is never created.
        shadowOf(todo).receiveResult(shadowOf(todo).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(todo.getExternalFilesDir(null), "意见.txt"))));
        todo.findViewById(R.id.tv_todo_box_save).performClick();
        waitToast("上传失败");
        // After the failure, no dialog stays open over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Removing the attachment leaves the second save with nothing to upload.
        todo.findViewById(R.id.iv_delete_todo_box_to).performClick();
        todo.findViewById(R.id.tv_todo_box_save).performClick();
        waitToast("操作成功");
        assertTrue(todo.isFinishing());
        // A saved draft leaves the task where it was.
        assertTrue(PendingActivityTest.todoTitles("lisi").contains(RECEIVED));
        // the draft is the open step's row, with no time
        ListView list = PendingActivityTest.opinions("lisi", RECEIVED, 2);
        assertEquals("拟办", Host.text(list.getChildAt(0), R.id.tv_todo_box_advice_node));
        assertEquals("", Host.text(list.getChildAt(0), R.id.tv_todo_box_advice_time));
        assertEquals("先存稿", PendingActivityTest.remark(list, 0));
    }

    @Test
    public void sendingBackReturnsTheTaskToThePreviousStep() throws Exception {
        ToDoActivity todo = openToDo("lisi", RECEIVED);
        // At the 拟办 step, the dismiss button reads 退回.
        assertEquals("退回", Host.text(todo.getWindow().getDecorView(), R.id.tv_todo_box_dismiss));
        Host.type(todo, R.id.et_advice_todo_box_to, "请补充来文字号");
        todo.findViewById(R.id.tv_todo_box_dismiss).performClick();
        waitToast("操作成功");
        assertFalse(PendingActivityTest.todoTitles("lisi").contains(RECEIVED));
        // The task is back with the earlier user. The opinion list's top row is the step it left,
        // holding the send-back remark.
        ListView list = PendingActivityTest.opinions("zhangsan", RECEIVED, 2);
        assertEquals("拟办", Host.text(list.getChildAt(0), R.id.tv_todo_box_advice_node));
        assertEquals("请补充来文字号", PendingActivityTest.remark(list, 0));
        ToDoActivity back = openToDo("zhangsan", RECEIVED);
        View root = back.getWindow().getDecorView();
        assertEquals("登记", Host.text(root, R.id.title_text));
        // At the 登记 step, the same button reads 取消.
        assertEquals("取消", Host.text(root, R.id.tv_todo_box_dismiss));
    }

    @Test
    public void submittingATaskAtApprovalEndsIt() throws Exception {
        ToDoActivity todo = openToDo("lisi", "2024年一季度工作总结");
        // At the approval step, the next node is 结束 and row rl_todo_box_to_2 is hidden.
        assertEquals("结束", Host.text(todo.getWindow().getDecorView(), R.id.tv_todo_box_to_node));
        assertEquals(View.GONE, todo.findViewById(R.id.rl_todo_box_to_2).getVisibility());
        todo.findViewById(R.id.tv_todo_box_submit).performClick();
        waitToast("操作成功");
        assertFalse(PendingActivityTest.todoTitles("lisi").contains("2024年一季度工作总结"));
    }

    @Test
    public void submittingWithAStepButNoPersonShowsItsToastAndSendsNothing() throws Exception {
        ToDoActivity todo = openToDo("lisi", RECEIVED);
        todo.findViewById(R.id.rl_todo_box_to_1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.whee_todo_box_select)).getChildAt(0);
        rows.getChildAt(2).performClick(); // offset 1, then 局长批示, 科室办理
        View root = todo.getWindow().getDecorView();
        assertEquals("科室办理", Host.text(root, R.id.tv_todo_box_to_node));
        // Choosing another step clears the prefilled person.
        assertEquals("", Host.text(root, R.id.tv_todo_box_to_user));
        todo.findViewById(R.id.tv_todo_box_submit).performClick();
        // This is read without waiting, so the refusal must be shown synchronously on the tap.
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        Host.idle(500);
        // no reply (操作成功/操作失败) follows: nothing was sent
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        assertFalse(todo.isFinishing());
    }
}
