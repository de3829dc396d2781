/*
 * Exercises the contacts book that the main menu opens, after signing in as zhangsan against the
 * seeded server of six contacts. The tests cover the department-grouped listing, name search, the
 * department popup, the detail dialog and the results returned to a caller. Host.pick and
 * Host.next bring up the book from the intent a caller started, and one test swaps the server's
 * contacts reply before opening it.
 */
package com.zenvobex.nx.office.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.zenvobex.nx.Host;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.model.ModelUserBase;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdrrMainActivityTest {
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
     * Taps the address entry and waits until all six seeded contacts are listed.
     */
    private ListView open() throws Exception {
        menu.findViewById(R.id.tv_menu_address).performClick();
        AdrrMainActivity book = Host.next(menu, AdrrMainActivity.class);
        ListView list = (ListView) book.findViewById(R.id.adrr_listview);
        Host.waitFor(() -> list.getCount() == 6);
        return list;
    }

    /**
     * Joins the row names with single spaces and trims the last one, so an empty list gives an
     * empty string.
     */
    private static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++)
            out.append(((ModelUserBase) list.getItemAtPosition(i)).getName()).append(' ');
        return out.toString().trim();
    }

    @Test
    public void browseGroupedByDepartmentAndSearchByName() throws Exception {
        ListView list = open();
        AdrrMainActivity book = (AdrrMainActivity) list.getContext();
        // The rows come grouped by department: row 0 opens 办公室, row 1 shares that department so
        // its header is hidden, and row 2 opens 局领导.
        assertEquals("张三 李四 孙七 周八 王五 赵六", names(list));
        // a header starts each department
        assertEquals("办公室", Host.text(list.getAdapter().getView(0, null, list), R.id.tv_catalog_item));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_catalog_item).getVisibility());
        assertEquals("局领导", Host.text(list.getAdapter().getView(2, null, list), R.id.tv_catalog_item));
        // Typing filters the list at once, without running the looper.
        Host.type(book, R.id.et_search, "王");
        assertEquals("王五", names(list));
        // the department chosen in the title's popup filters the list
        book.findViewById(R.id.tv_title).performClick();
        ListView departments = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_done_type);
        // Popup item 3 is 财务科; the list then holds both 王五 and 赵六, so the earlier search text 王 no
        // longer narrows it.
        shadowOf(departments).performItemClick(3);
        assertEquals("财务科", Host.text(book.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("王五 赵六", names(list));
    }

    @Test
    public void aContactWithoutDepartmentIsListedAndSearched() throws Exception {
        // The server is reset again and its contacts reply replaced before the book opens, so the
        // book loads these two entries.
        Host.server().on("oaGetContactsList", p -> JsonParser.parseString(
                "[{\"id\":\"u09\",\"name\":\"钱九\"},{\"id\":\"u01\",\"name\":\"张三\",\"department\":\"办公室\"}]"));
        menu.findViewById(R.id.tv_menu_address).performClick();
        AdrrMainActivity book = Host.next(menu, AdrrMainActivity.class);
        ListView list = (ListView) book.findViewById(R.id.adrr_listview);
        // The contact with no department comes first, and row 1, 张三, opens the 办公室 header.
        Host.waitFor(() -> list.getCount() == 2);
        assertEquals("办公室", Host.text(list.getAdapter().getView(1, null, list), R.id.tv_catalog_item));
        Host.type(book, R.id.et_search, "张");
        assertEquals("张三", names(list));
    }

    @Test
    public void contactDetailShowsTheNumbersAndDials() throws Exception {
        ListView list = open();
        // Row 4 of the seeded order is 王五.
        shadowOf(list).performItemClick(4);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("王五", Host.text(detail.getWindow().getDecorView(), R.id.name));
        assertEquals("0951-6012003", Host.text(detail.getWindow().getDecorView(), R.id.phone_number));
        assertEquals("13800000003", Host.text(detail.getWindow().getDecorView(), R.id.mobile_number));
        // The mobile icon dials the mobile number, not the office phone, through ACTION_DIAL.
        detail.findViewById(R.id.mobile_image).performClick();
        Intent dial = shadowOf((AdrrMainActivity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void pickManyInSelectModeAndOneInSingleSelect() throws Exception {
        // Select mode returns ids and names as lists in tap order: 王五 is u03, 孙七 is u05.
        menu.startActivityForResult(new Intent(menu, AdrrMainActivity.class).putExtra("mode", "select"), 1);
        Intent data = Host.pick(menu, "王五", "孙七");
        assertEquals(Arrays.asList("u03", "u05"), data.getStringArrayListExtra("ids"));
        assertEquals(Arrays.asList("王五", "孙七"), data.getStringArrayListExtra("names"));
        // Single-select mode returns plain strings, and passing id u01 does not stop 赵六, u04,
        // being picked.
        menu.startActivityForResult(new Intent(menu, AdrrMainActivity.class).putExtra("mode", "singleSelect")
                .putExtra("id", "u01"), 2);
        data = Host.pick(menu, "赵六");
        assertEquals("u04", data.getStringExtra("ids"));
        assertEquals("赵六", data.getStringExtra("names"));
        // 全选 starts unticked; its first tap picks every contact
        menu.startActivityForResult(new Intent(menu, AdrrMainActivity.class).putExtra("mode", "select"), 3);
        AdrrMainActivity book = Host.next(menu, AdrrMainActivity.class);
        Host.waitFor(() -> ((ListView) book.findViewById(R.id.adrr_listview)).getCount() == 6);
        CheckBox all = (CheckBox) book.findViewById(R.id.checkbox);
        assertFalse(all.isChecked());
        // One tap on the row holding the box ticks it; 完成 then returns all six ids.
        book.findViewById(R.id.layout_check).performClick();
        assertTrue(all.isChecked());
        book.findViewById(R.id.tv_right).performClick();
        assertEquals(6, shadowOf(book).getResultIntent().getStringArrayListExtra("ids").size());
    }
}
