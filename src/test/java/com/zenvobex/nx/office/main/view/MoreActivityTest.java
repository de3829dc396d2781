/*
 * Opens the file-list screen from several main-menu entries as zhangsan, who is signed in before
 * each test and kept in menu. The tests check each entry's title and first row, a search that
 * narrows the notices, and paging at the list's end. They also cover downloading a file and
 * handing it to a viewer, and the company entry, which is checked on the main menu's own title
 * bar.
 */
package com.zenvobex.nx.office.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.nx.Host;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.office.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private MainOfficeActivity menu;

    @Before
    public void setUp() throws Exception {
        Host.server();
        menu = Host.signIn("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        Host.settle();
    }

    /**
     * Taps an entry on the signed-in menu and returns the file-list screen it starts.
     */
    private MoreActivity open(int entry) throws Exception {
        menu.findViewById(entry).performClick();
        return Host.next(menu, MoreActivity.class);
    }

    /** Waits until the list shows the given number of rows and returns it. */
    private RecyclerView rows(MoreActivity more, final int count) throws Exception {
        final RecyclerView rec = (RecyclerView) more.findViewById(R.id.rec_file);
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count can be right before layout has made any child views. Callers
                // read getChildAt(0), so both conditions must hold.
                return rec.getAdapter().getItemCount() == count && rec.getChildCount() > 0;
            }
        });
        return rec;
    }

    @Test
    public void eachEntryListsItsFilesUnderItsTitle() throws Exception {
        int[] entries = {R.id.tv_menu_notice, R.id.tv_menu_receive_file, R.id.tv_menu_send_file};
        String[] titles = {"通知公告", "接收文件", "局发文件"};
        // The notices show their first page of 20, and each file box holds 2 files.
        int[] counts = {20, 2, 2};
        String[] first = {"关于国庆节放假的通知", "市局关于加强档案管理的通知", "关于印发年度工作要点的通知"};
        for (int i = 0; i < 3; i++) {
            MoreActivity more = open(entries[i]);
            assertEquals(titles[i], Host.text(more.getWindow().getDecorView(), R.id.tv_title));
            assertEquals(first[i], Host.text(rows(more, counts[i]).getChildAt(0), R.id.tv_title));
        }
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        MoreActivity more = open(R.id.tv_menu_notice);
        rows(more, 20);
        // two keystrokes before the first reply: the rows of the last one, once
        Host.type(more, R.id.et_search, "春");
        Host.type(more, R.id.et_search, "春节");
        RecyclerView rec = rows(more, 2);
        // Settling then shows that no late reply for 春 changes the two rows.
        Host.settle();
        assertEquals(2, rec.getAdapter().getItemCount());
        assertEquals("关于春节放假的通知", Host.text(rec.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void pullUpAtTheEndAppendsTheNextPage() throws Exception {
        MoreActivity more = open(R.id.tv_menu_notice);
        final RecyclerView rec = rows(more, 20);
        rec.scrollToPosition(19);
        // The pull-up must start at the bottom, and canScrollVertically(1) turns false once no
        // rows lie below.
        Host.waitFor(() -> !rec.canScrollVertically(1));
        // Passing false pulls at the bottom end and loads the next page, so 20 rows become 21.
        Host.pull(more.findViewById(R.id.refresh), false);
        rows(more, 21);
        rec.scrollToPosition(20);
        // Row 20 is off screen until scrolled to, so the test polls for its holder.
        Host.waitFor(() -> rec.findViewHolderForAdapterPosition(20) != null);
        assertEquals("关于召开年度工作会议的通知",
                Host.text(rec.findViewHolderForAdapterPosition(20).itemView, R.id.tv_title));
    }

    @Test
    public void tapDownloadsTheFileAndOpensIt() throws Exception {
        final MoreActivity more = open(R.id.tv_menu_receive_file);
        rows(more, 2).getChildAt(0).performClick();
        // The file is downloaded before the viewer starts, so the test polls for the started
        // activity.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(more).peekNextStartedActivity() != null;
            }
        });
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The downloaded copy of 档案管理办法.pdf holds the seeded content.
        assertEquals("档案管理办法", new String(Files.readAllBytes(
                new File(Util.getFileDownloadPath("档案管理办法.pdf")).toPath()), "UTF-8"));
    }

    @Test
    public void companyEntryShowsTheCompanyTitleBar() throws Exception {
        menu.findViewById(R.id.tv_menu_company).performClick();
        // Idling the main looper runs the work the click posted, before the title bar is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) menu.findViewById(R.id.tv_title);
        assertEquals("区域", title.getText().toString());
        // Index 2 of getCompoundDrawables() is the right-hand drawable, which must have been given
        // non-zero bounds.
        assertTrue(title.getCompoundDrawables()[2].getBounds().width() > 0);
        assertNotNull(((ImageView) menu.findViewById(R.id.iv_right)).getDrawable());
    }
}
