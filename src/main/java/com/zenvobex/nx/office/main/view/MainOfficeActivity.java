/*
 * Main menu screen: preData sets the layout and status bar color, and onClick maps each menu view
 * id to the module it opens. Most entries start an activity through goActivity, some with an
 * INTENT_TYPE extra. The three document lists share MoreActivity and are told apart by a filetype
 * number, while the company entry shows a fragment over this screen instead of starting an
 * activity.
 */
package com.zenvobex.nx.office.main.view;

import android.content.Intent;
import android.view.View;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.nx.company.fragment.CompanySituationFragment;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.done.view.DoneActivity;
import com.zenvobex.nx.office.email.view.EmailActivity;
import com.zenvobex.nx.office.holiday.view.FinishHolidayActivity;
import com.zenvobex.nx.office.holiday.view.GetHolidayActivity;
import com.zenvobex.nx.office.meeting.view.MeetingListActivity;
import com.zenvobex.nx.office.message.view.MessageActivity;
import com.zenvobex.nx.office.onDuty.view.DutyActivity;
import com.zenvobex.nx.office.pending.view.PendingActivity;
import com.zenvobex.nx.office.schedule.view.ScheduleActivity;
import com.zenvobex.nx.office.util.OfficeConstants;

/**
 * 主菜单，每个入口打开一个模块
 */
public class MainOfficeActivity extends BaseActivity {

    @Override
    public void preData() {
        setContentView(R.layout.act_main_office);
        setStatusBar(R.color.main_color);
    }

    public void onClick(View v) {
        int id = v.getId();
        // Ids that match no entry fall through and do nothing.
        if (id == R.id.tv_menu_address) {
            goActivity(AdrrMainActivity.class);
        } else if (id == R.id.tv_menu_duty) {
            goActivity(DutyActivity.class);
        } else if (id == R.id.tv_menu_notice || id == R.id.tv_menu_receive_file || id == R.id.tv_menu_send_file) {
            Intent intent = new Intent(this, MoreActivity.class);
            // Notice gives 0, received files 1 and sent files 2.
            intent.putExtra("filetype", id == R.id.tv_menu_notice ? 0 : id == R.id.tv_menu_receive_file ? 1 : 2);
            startActivity(intent);
        } else if (id == R.id.tv_menu_company) {
            // Added over android.R.id.content, the window's content frame, and put on the back
            // stack so Back removes it and returns to the menu.
            fragmentManager.beginTransaction().add(android.R.id.content, new CompanySituationFragment())
                    .addToBackStack(null).commit();
        } else if (id == R.id.tv_menu_sms) {
            // SMS and messages share MessageActivity; only the "短信" or "消息" extra tells them
            // apart.
            goActivity(MessageActivity.class, OfficeConstants.INTENT_TYPE, "短信");
        } else if (id == R.id.tv_menu_message) {
            goActivity(MessageActivity.class, OfficeConstants.INTENT_TYPE, "消息");
        } else if (id == R.id.tv_menu_email) {
            goActivity(EmailActivity.class);
        } else if (id == R.id.tv_menu_schedule) {
            goActivity(ScheduleActivity.class);
        } else if (id == R.id.tv_menu_meeting) {
            // Meetings pass "会议" under the same INTENT_TYPE key.
            goActivity(MeetingListActivity.class, OfficeConstants.INTENT_TYPE, "会议");
        } else if (id == R.id.tv_menu_pending) {
            goActivity(PendingActivity.class);
        } else if (id == R.id.tv_menu_done) {
            goActivity(DoneActivity.class);
        } else if (id == R.id.tv_menu_get_holiday) {
            goActivity(GetHolidayActivity.class);
        } else if (id == R.id.tv_menu_finish_holiday) {
            goActivity(FinishHolidayActivity.class);
        }
    }
}
