/*
 * Robolectric tests of the message and SMS sections, both entered through MessageActivity from a
 * main-menu entry. They cover composing, the send and receive records, the message detail and
 * deleting. A request counts as answered once the latest dialog is no longer showing; records, tap
 * and deleteTop wait on that before reading the list. Unread state is read from the resource id
 * behind each row's left icon. PhoneContacts is registered under the contacts authority, so the
 * contact picker's queries are answered with one known number. OaServer handlers replaced through
 * Host.server() change what the message list request returns.
 */
package com.zenvobex.nx.office.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.zenvobex.nx.Host;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.message.view.MessageActivity;
import com.zenvobex.nx.office.message.view.MsgDetailActivity;
import com.zenvobex.nx.office.message.view.SendRecordActivity;
import com.zenvobex.nx.office.message.view.SendmsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import oaserver.OaServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    /** The section's menu (短信 or 消息 on the main menu) of the signed-in user. */
    private static MessageActivity section(String user, int entry) throws Exception {
        // Every user signs in with the same password; entry is the main-menu view id that picks
        // the section.
        Activity menu = Host.signIn(user, "123456");
        menu.findViewById(entry).performClick();
        return Host.next(menu, MessageActivity.class);
    }

    /** Opens 发送记录 or 接收记录 and waits until its first load is in. */
    private static RecyclerView records(MessageActivity section, int entry, final int rows) throws Exception {
        // Both the send and the receive record entries open SendRecordActivity. The wait
        // dereferences the latest dialog, so a dialog must already have been shown in the test,
        // and the count must reach exactly `rows`.
        section.findViewById(entry).performClick();
        final RecyclerView list = (RecyclerView) Host.next(section, SendRecordActivity.class).findViewById(R.id.rec_recorder);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int i) {
        // Measuring and laying out at 480 by 800 attaches the holders; without this layout
        // findViewHolderForAdapterPosition returns null for rows not yet attached.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static boolean unread(RecyclerView list, int i) {
        // getCreatedFromResId gives the resource the drawable was inflated from. Only R.mipmap.sms
        // counts as unread; any other icon counts as read.
        int icon = shadowOf(((ImageView) row(list, i).findViewById(R.id.iv_left)).getDrawable()).getCreatedFromResId();
        return icon == R.mipmap.sms;
    }

    /** Taps a button and waits until the request it makes (if any) is answered. */
    private static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // The wait only proves a request was answered if the click showed a dialog; otherwise the
        // latest earlier dialog is checked.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static SendmsgActivity compose(MessageActivity section) throws Exception {
        section.findViewById(R.id.layout_send).performClick();
        return Host.next(section, SendmsgActivity.class);
    }

    @Test
    public void messageToTwoPickedContactsReachesTheirReceiveRecordsUnread() throws Exception {
        // zhangsan starts in the message section with no sent records, which is why exactly one
        // row is expected after sending.
        MessageActivity section = section("zhangsan", R.id.tv_menu_message);
        SendmsgActivity send = compose(section);
        send.findViewById(R.id.img_name).performClick();
        Host.pick(send, "王五", "孙七");
        // Picked names fill edt_name comma-joined in pick order.
        assertEquals("王五,孙七", Host.text(send.findViewById(android.R.id.content), R.id.edt_name));
        Host.type(send, R.id.edt_content, "下午三点交材料");
        send.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(send::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        RecyclerView sent = records(section, R.id.layout_msgrecord, 1);
        assertEquals("王五,孙七", Host.text(row(sent, 0), R.id.tv_title));
        assertEquals("下午三点交材料", Host.text(row(sent, 0), R.id.tv_content));
        // Each receiver signs in anew and must see exactly one received record from 张三, still
        // unread.
        for (String receiver : new String[]{"wangwu", "sunqi"}) {
            RecyclerView received = records(section(receiver, R.id.tv_menu_message), R.id.layout_msg_rec, 1);
            assertEquals("张三", Host.text(row(received, 0), R.id.tv_title));
            assertTrue(unread(received, 0));
        }
    }

    @Test
    public void openingMarksReadAndStepsToPreviousAndNext() throws Exception {
        MessageActivity section = section("zhangsan", R.id.tv_menu_message);
        // zhangsan has three received records; the middle one, from 王五, is opened.
        RecyclerView received = records(section, R.id.layout_msg_rec, 3);
        row(received, 1).performClick();
        MsgDetailActivity detail = Host.next((Activity) received.getContext(), MsgDetailActivity.class);
        View page = detail.findViewById(android.R.id.content);
        assertEquals("王五", Host.text(page, R.id.tv_name));
        assertEquals("报销单已交财务科", Host.text(page, R.id.tv_content));
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The records are reopened to reload them, so the icons reflect the server's read state.
        // Only the opened row turns read.
        received = records(section, R.id.layout_msg_rec, 3);
        assertTrue(unread(received, 0));
        assertFalse(unread(received, 1));
        assertTrue(unread(received, 2));

        // The previous button from row 1 goes to row 0 (孙七), and a second press at the first
        // record only shows a toast.
        tap(detail, R.id.msgdetail_top_btn);
        assertEquals("孙七", Host.text(page, R.id.tv_name));
        tap(detail, R.id.msgdetail_top_btn);
        assertEquals("已经是第一条了", ShadowToast.getTextOfLatestToast());
        // Two next presses from row 0 reach row 2 (李四), and a third hits the last-record toast.
        tap(detail, R.id.msgdetail_next_btn);
        tap(detail, R.id.msgdetail_next_btn);
        assertEquals("李四", Host.text(page, R.id.tv_name));
        tap(detail, R.id.msgdetail_next_btn);
        assertEquals("已经是最后一条了", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the top record, deletes it and waits until the list shows the rest. */
    private static void deleteTop(RecyclerView list, int left) throws Exception {
        row(list, 0).performClick();
        MsgDetailActivity detail = Host.next((Activity) list.getContext(), MsgDetailActivity.class);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // iv_right deletes the shown record. The wait needs both the detail to close and the
        // reloaded list to reach `left` rows.
        detail.findViewById(R.id.iv_right).performClick();
        Host.waitFor(() -> detail.isFinishing() && list.getAdapter().getItemCount() == left);
    }

    @Test
    public void deleteRemovesTheRecord() throws Exception {
        RecyclerView received = records(section("zhangsan", R.id.tv_menu_message), R.id.layout_msg_rec, 3);
        // With the first of three gone, 王五's record moves to the top.
        deleteTop(received, 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王五", Host.text(row(received, 0), R.id.tv_title));
        // deleting the last ones empties the list
        deleteTop(received, 1);
        deleteTop(received, 0);
    }

    /** The phone's contacts: contact 7 has the one number 13900000009. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone queries return a number only for the exact selection "contact_id=7"; any other
            // selection yields an empty cursor with the same two columns.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection))
                    phones.addRow(new Object[]{"13900000009", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                return phones;
            }
            // Any other Uri is a single-contact lookup: its last path segment becomes _ID, and
            // HAS_PHONE_NUMBER is 1, so the caller goes on to query phones with that id.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{uri.getLastPathSegment(), 1});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the write methods below change nothing
            // and report nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void smsToANumberPickedFromThePhoneContacts() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries in this
        // test to PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MessageActivity section = section("zhangsan", R.id.tv_menu_sms);
        SendmsgActivity send = compose(section);
        send.findViewById(R.id.img_num).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // The picker result is the contacts Uri with "7" appended, so the lookup returns _ID 7 and
        // the phone query finds 13900000009.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13900000009", Host.text(send.findViewById(android.R.id.content), R.id.edt_num));
        Host.type(send, R.id.edt_content, "快递已到门卫室");
        send.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(send::isFinishing);
        RecyclerView sent = records(section, R.id.layout_msgrecord, 1);
        // A record sent to a typed or picked number is titled with the number itself.
        assertEquals("13900000009", Host.text(row(sent, 0), R.id.tv_title));
        assertEquals("快递已到门卫室", Host.text(row(sent, 0), R.id.tv_content));
    }

    @Test
    public void aRecordWithoutContentOpensAndAFailedRefreshSaysSo() throws Exception {
        // a record the server sends without content opens with an empty body
        OaServer server = Host.server();
        // The list handler is replaced, so the one record has an id and a sender but no content
        // field.
        server.on("oaRequestSmsList", p -> JsonParser.parseString("[{\"smsId\":\"s09\",\"personName\":\"李四\"}]"));
        RecyclerView received = records(section("zhangsan", R.id.tv_menu_message), R.id.layout_msg_rec, 1);
        row(received, 0).performClick();
        MsgDetailActivity detail = Host.next((Activity) received.getContext(), MsgDetailActivity.class);
        assertEquals("", Host.text(detail.findViewById(android.R.id.content), R.id.tv_content));
        // a pull down whose reply never comes stops spinning and says so
        server.on("oaRequestSmsList", p -> {
            throw new OaServer.Dropped();
        });
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((Activity) received.getContext()).findViewById(R.id.resh_msg);
        long t = SystemClock.uptimeMillis();
        float dp = swipe.getResources().getDisplayMetrics().density;
        // Positions are scaled by density, so the drag from 10dp to 300dp has the same length in
        // dp on any screen. The moves are 10 ms apart, and x stays at 10.
        float[] ys = {10 * dp, 30 * dp, 300 * dp, 300 * dp};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 10, ys[i], 0));
        // The release after the long drag starts the refresh, which then runs against the dropped
        // request.
        assertTrue(swipe.isRefreshing());
        // showedToast checks every toast shown, so an older toast shown after it doesn't hide the
        // failure.
        Host.waitFor(() -> ShadowToast.showedToast("请求失败"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void emptyContentIsRefusedAndNothingIsSent() throws Exception {
        MessageActivity section = section("zhangsan", R.id.tv_menu_sms);
        SendmsgActivity send = compose(section);
        // A number is filled in but no content, so the empty-content check is the one that refuses
        // the send.
        Host.type(send, R.id.edt_num, "13900000001");
        send.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
        // The idle gives a send that was wrongly started time to close the form before the checks
        // below.
        Host.idle(300);
        assertFalse(send.isFinishing());
        // The sent records must load with zero rows, so no request went out.
        records(section, R.id.layout_msgrecord, 0);
    }
}
