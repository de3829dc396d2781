/*
 * Exercises the mail screens end to end against the server that Host.server() sets up before each
 * test. A user signs in, opens the mail menu, and then writes, lists, opens, replies to, forwards
 * or deletes mail; afterwards the test often signs in as the recipient to read what arrived. The
 * helpers chain in that order. mail() returns the mail menu, box() opens one list from it and
 * waits for an exact row count, row() scrolls so a row's view exists, and open() taps a row and
 * waits for the detail to fill in. One test replaces the server's oaDeleteMail handler to make
 * deletion fail.
 */
package com.zenvobex.nx.office.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvobex.nx.Host;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.email.view.EmailActivity;
import com.zenvobex.nx.office.email.view.EmailListActivity;
import com.zenvobex.nx.office.email.view.EmailReplayActivity;
import com.zenvobex.nx.office.email.view.EmailTranspondActivity;
import com.zenvobex.nx.office.email.view.InBoxDetailActivity;
import com.zenvobex.nx.office.email.view.WriteActivity;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import oaserver.OaServer;

/**
 * Seeded mail (seed.json "mails"): 张三's inbox holds 21 mails, the newest 周例会通知 from 李四 with an attachment.
 * The test's earlier list screens stay subscribed to "EmailRefresh" and may toast too, so toasts after it are looked up by text.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    /**
     * Signs in with the shared test password and taps the mail entry on the main menu. Because
     * every call signs in again, a test can switch user partway through.
     */
    private static EmailActivity mail(String user) throws Exception {
        MainOfficeActivity menu = Host.signIn(user, "123456");
        menu.findViewById(R.id.tv_menu_email).performClick();
        return Host.next(menu, EmailActivity.class);
    }

    /**
     * Opens the list behind entry and polls until its adapter holds exactly rows items. For 张三's
     * inbox that is 20, the first page of the 21 seeded mails. A count that never appears keeps
     * the condition false.
     */
    private static RecyclerView box(EmailActivity mail, int entry, final int rows) throws Exception {
        mail.findViewById(entry).performClick();
        final RecyclerView rv = (RecyclerView) Host.next(mail, EmailListActivity.class).findViewById(R.id.rv);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** Scrolls the list to row i and returns its view. */
    private static View row(final RecyclerView rv, final int i) throws Exception {
        // A RecyclerView only has view holders for laid-out positions. So the row is scrolled into
        // range first, and the lookup is polled until its holder is bound.
        rv.scrollToPosition(i);
        Host.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static InBoxDetailActivity open(RecyclerView rv, int i) throws Exception {
        row(rv, i).performClick();
        // The row's context is the list activity, which is the one that starts the detail screen.
        final InBoxDetailActivity detail = Host.next((Activity) rv.getContext(), InBoxDetailActivity.class);
        // Waiting for a non-empty title lets callers read the detail's fields after they have been
        // filled.
        Host.waitFor(() -> !text(detail, R.id.tv_mailtitle).isEmpty());
        return detail;
    }

    private static String text(Activity activity, int id) {
        return Host.text(activity.getWindow().getDecorView(), id);
    }

    private static String attachment(InBoxDetailActivity detail) {
        // Reads the name line of the first attachment view, which takes the form 附件1:name.
        return Host.text(((LinearLayout) detail.findViewById(R.id.layout_attach)).getChildAt(0), R.id.tv_name);
    }

    private static int icon(View row) {
        // Returns the resource the row's left icon was created from. Tests compare it with
        // R.mipmap.noreademail or R.mipmap.reademail to tell unread rows from read ones.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_left)).getDrawable()).getCreatedFromResId();
    }

    /** Taps 更多 and the sheet's item (0 回复, 1 转发, 2 删除). */
    private static void sheet(InBoxDetailActivity detail, int item) {
        detail.findViewById(R.id.tv_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void writeToTwoContactsWithACopyAndAFile() throws Exception {
        EmailActivity mail = mail("zhangsan");
        mail.findViewById(R.id.layout_write).performClick();
        final WriteActivity write = Host.next(mail, WriteActivity.class);
        write.findViewById(R.id.img_addcontact).performClick();
        // 王五 and 孙七 go to the recipients field. edt_name2 then picks 李四, who shows up as the copy
        // recipient on the delivered mail.
        Host.pick(write, "王五", "孙七");
        write.findViewById(R.id.edt_name2).performClick();
        Host.pick(write, "李四");
        assertEquals("王五,孙七", text(write, R.id.edt_name));
        Host.type(write, R.id.edt_title, "季度总结");
        Host.type(write, R.id.edt_content, "附件是第一季度总结");
        // A new mail shows no save button.
        assertEquals(View.GONE, write.findViewById(R.id.btn_save).getVisibility());
        write.findViewById(R.id.rl_importance).performClick();
        // Item 1 of the importance list and item 2 of the emergency list arrive at the recipient
        // as 重要 and 特急.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        write.findViewById(R.id.rl_emergency).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        write.findViewById(R.id.rl_todo_box_to_3).performClick();
        // The attach row launches a content picker, whose result is fed back by hand below.
        Intent get = shadowOf(write).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        File file = new File(write.getExternalFilesDir(null), "总结.txt");
        // picked, but gone before the send: the upload fails, the screen says so and stays usable
        shadowOf(write).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        write.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(() -> ShadowToast.showedToast("上传失败"));
        // Once the upload has failed, the latest dialog must be closed so the form stays usable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Writing the file makes the same Uri readable, and the second delivery names it under the
        // attach row.
        Files.write(file.toPath(), "第一季度".getBytes("UTF-8"));
        shadowOf(write).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("总结.txt", text(write, R.id.tv_file_todo_box_to));
        write.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(write::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // what 王五 gets
        InBoxDetailActivity detail = open(box(mail("wangwu"), R.id.layout_inbox, 2), 0);
        // Row 0 of 王五's two-row inbox is the newest mail, the one just sent.
        assertEquals("季度总结", text(detail, R.id.tv_mailtitle));
        assertEquals("发件人：张三", text(detail, R.id.tv_sender));
        assertEquals("收件人：王五,孙七", text(detail, R.id.tv_reciver));
        assertEquals("抄送人：李四", text(detail, R.id.tv_to_person));
        assertEquals("附件1:总结.txt", attachment(detail));
        assertEquals("重要性：重要", text(detail, R.id.tv_importance));
        assertEquals("紧急程度：特急", text(detail, R.id.tv_emergency));
    }

    @Test
    public void boxesListWithRefreshAndLoadMore() throws Exception {
        EmailActivity mail = mail("zhangsan");
        final RecyclerView inbox = box(mail, R.id.layout_inbox, 20);
        assertEquals("收件箱", text((Activity) inbox.getContext(), R.id.tv_title));
        assertEquals("李四:周例会通知", Host.text(row(inbox, 0), R.id.tv_title));
        assertEquals(R.mipmap.noreademail, icon(row(inbox, 0)));
        View refresh = ((Activity) inbox.getContext()).findViewById(R.id.refresh);
        // Scrolling to the last loaded row puts the list at its bottom. There a pull with false
        // loads the next page, taking the count from 20 to 21.
        row(inbox, 19);
        Host.pull(refresh, false);
        Host.waitFor(() -> inbox.getAdapter().getItemCount() == 21);
        assertEquals("王五:财务通知1", Host.text(row(inbox, 20), R.id.tv_title));
        // A further pull-up adds no rows, so the test snapshots the toast count and waits for it
        // to grow before reading the message.
        final int toasts = ShadowToast.shownToastCount();
        Host.pull(refresh, false);
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(21, inbox.getAdapter().getItemCount());
        // Back at the top, a pull with true reloads the first page and drops the appended row,
        // returning to 20.
        row(inbox, 0);
        Host.pull(refresh, true);
        Host.waitFor(() -> inbox.getAdapter().getItemCount() == 20);

        RecyclerView outbox = box(mail, R.id.layout_outbox, 1);
        assertEquals("请假说明", Host.text(row(outbox, 0), R.id.tv_title));
        assertEquals("下周一请假一天", Host.text(row(outbox, 0), R.id.tv_content));

        // The deleted box is empty and signals that with a toast. The count is taken before the
        // box opens so that this toast is caught whatever its text.
        final int before = ShadowToast.shownToastCount();
        RecyclerView deleted = box(mail, R.id.layout_delmail, 0);
        Host.waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals("已删除邮件", text((Activity) deleted.getContext(), R.id.tv_title));
        assertEquals(0, deleted.getAdapter().getItemCount());
    }

    @Test
    public void openedMailShowsReadAndOpensItsAttachment() throws Exception {
        EmailActivity mail = mail("zhangsan");
        final InBoxDetailActivity detail = open(box(mail, R.id.layout_inbox, 20), 0);
        assertEquals("周例会通知", text(detail, R.id.tv_mailtitle));
        assertEquals("发件人：李四", text(detail, R.id.tv_sender));
        assertEquals("抄送人：孙七", text(detail, R.id.tv_to_person));
        assertEquals("附件1:会议议程.txt", attachment(detail));
        ((LinearLayout) detail.findViewById(R.id.layout_attach)).getChildAt(0).performClick();
        // The attachment is downloaded before the viewer is launched, so the test polls for a
        // started activity before taking it.
        Host.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The downloaded copy on disk holds the attachment's text.
        assertEquals("一、工作总结", new String(Files.readAllBytes(
                new File(Util.getFileDownloadPath("会议议程.txt")).toPath()), "UTF-8"));
        // the inbox opened again shows it read, the next one still unread
        RecyclerView inbox = box(mail, R.id.layout_inbox, 20);
        assertEquals(R.mipmap.reademail, icon(row(inbox, 0)));
        assertEquals(R.mipmap.noreademail, icon(row(inbox, 1)));
    }

    @Test
    public void previousAndNextStepThroughTheList() throws Exception {
        RecyclerView inbox = box(mail("zhangsan"), R.id.layout_inbox, 20);
        // Starting at row 1 lets 上一封 step to row 0 and then hit the start.
        final InBoxDetailActivity detail = open(inbox, 1);
        detail.findViewById(R.id.btn_top).performClick();
        Host.waitFor(() -> "周例会通知".equals(text(detail, R.id.tv_mailtitle)));
        detail.findViewById(R.id.btn_top).performClick();
        // The boundary toast is asserted without waiting, so it appears on the tap itself.
        assertEquals("已经是第一封了", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_next).performClick();
        Host.waitFor(() -> "财务通知20".equals(text(detail, R.id.tv_mailtitle)));
        // 财务通知20 carries one attachment.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.layout_attach)).getChildCount());
        // Row 19 is the last of the 20 loaded rows. Next from it counts as the end even though the
        // inbox holds 21 mails.
        open(inbox, 19).findViewById(R.id.btn_next).performClick();
        assertEquals("已经是最后一封了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyReachesTheSender() throws Exception {
        final InBoxDetailActivity detail = open(box(mail("zhangsan"), R.id.layout_inbox, 20), 0);
        // Item 0 of the sheet opens the reply form, prefilled with the sender and a 回复： subject.
        sheet(detail, 0);
        final EmailReplayActivity reply = Host.next(detail, EmailReplayActivity.class);
        assertEquals("收件人：李四", text(reply, R.id.tv_receive));
        assertEquals("回复：周例会通知", text(reply, R.id.tv_theme));
        Host.type(reply, R.id.edt_content, "收到，准时参加");
        reply.findViewById(R.id.tv_submit).performClick();
        // Sending closes both the reply form and the detail screen it came from.
        Host.waitFor(() -> reply.isFinishing() && detail.isFinishing());
        // 李四's inbox: the reply above the seeded mail
        RecyclerView inbox = box(mail("lisi"), R.id.layout_inbox, 2);
        assertEquals("张三:回复：周例会通知", Host.text(row(inbox, 0), R.id.tv_title));
        // Only the start of the body is checked.
        assertTrue(Host.text(row(inbox, 0), R.id.tv_content).startsWith("收到，准时参加"));
    }

    @Test
    public void forwardReachesAnotherContactWithTheAttachment() throws Exception {
        InBoxDetailActivity detail = open(box(mail("zhangsan"), R.id.layout_inbox, 20), 0);
        sheet(detail, 1);
        final EmailTranspondActivity forward = Host.next(detail, EmailTranspondActivity.class);
        assertEquals("转发：周例会通知", text(forward, R.id.tv_theme));
        // Tapping the recipient field opens the contact picker, where 赵六 is chosen. The typed
        // subject replaces the prefilled 转发： one.
        forward.findViewById(R.id.edt_name).performClick();
        Host.pick(forward, "赵六");
        Host.type(forward, R.id.tv_theme, "转发：周五会议");
        forward.findViewById(R.id.tv_submit).performClick();
        Host.waitFor(forward::isFinishing);
        assertTrue(ShadowToast.showedToast("转发成功"));
        // 赵六 had no mail before, so the forward is the only row.
        InBoxDetailActivity got = open(box(mail("zhaoliu"), R.id.layout_inbox, 1), 0);
        assertEquals("转发：周五会议", text(got, R.id.tv_mailtitle));
        assertEquals("发件人：张三", text(got, R.id.tv_sender));
        assertEquals("收件人：赵六", text(got, R.id.tv_reciver));
        assertEquals("附件1:会议议程.txt", attachment(got));
    }

    @Test
    public void deleteMovesTheMailToTheDeletedList() throws Exception {
        EmailActivity mail = mail("zhangsan");
        final RecyclerView inbox = box(mail, R.id.layout_inbox, 20);
        final InBoxDetailActivity detail = open(inbox, 0);
        // Item 2 asks for confirmation before deleting.
        sheet(detail, 2);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这封邮件？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // the inbox reloads without it
        Host.waitFor(() -> {
            // The list screen is still open and reloads after the delete, so its top row becomes
            // the next mail, 财务通知20 from 王五. Position 0 may not be bound yet, hence the null
            // check.
            RecyclerView.ViewHolder top = inbox.findViewHolderForAdapterPosition(0);
            return top != null && "王五:财务通知20".equals(Host.text(top.itemView, R.id.tv_title));
        });
        // The deleted box now holds exactly the removed mail.
        RecyclerView deleted = box(mail, R.id.layout_delmail, 1);
        assertEquals("周例会通知", Host.text(row(deleted, 0), R.id.tv_title));
    }

    @Test
    public void aDroppedOrRefusedDeleteKeepsTheMailAndSaysSo() throws Exception {
        // the first try loses its connection, the second is refused
        OaServer server = Host.server();
        // Throwing Dropped makes this first delete attempt lose its connection, which the app
        // reports as 请求失败.
        server.on("oaDeleteMail", p -> {
            throw new OaServer.Dropped();
        });
        InBoxDetailActivity detail = open(box(mail("zhangsan"), R.id.layout_inbox, 20), 0);
        // Each pass confirms a delete and waits for its toast. The handler is swapped at the end
        // of the first pass, so the second attempt is answered with false and reported as 删除失败.
        for (String toast : new String[]{"请求失败", "删除失败"}) {
            sheet(detail, 2);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.waitFor(() -> ShadowToast.showedToast(toast));
            // After either failure the latest dialog is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            server.on("oaDeleteMail", p -> false);
        }
        // Neither failure closes the detail screen.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void emptyTitleShowsItsToastAndSendsNothing() throws Exception {
        EmailActivity mail = mail("zhangsan");
        // left_img on the mail menu opens the same write form.
        mail.findViewById(R.id.left_img).performClick();
        WriteActivity write = Host.next(mail, WriteActivity.class);
        write.findViewById(R.id.edt_name).performClick();
        Host.pick(write, "李四");
        Host.type(write, R.id.edt_content, "正文");
        write.findViewById(R.id.btn_submit).performClick();
        // The empty subject is rejected on the tap itself, with no wait for the server.
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        // the outbox holds only the seeded mail
        box(mail, R.id.layout_outbox, 1);
    }
}
