package com.zenvobex.nx.office.main.view;

import android.view.View;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.meeting.view.MeetingListActivity;
import com.zenvobex.nx.office.onDuty.view.DutyActivity;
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
        if (id == R.id.tv_menu_address) {
            goActivity(AdrrMainActivity.class);
        } else if (id == R.id.tv_menu_duty) {
            goActivity(DutyActivity.class);
        } else if (id == R.id.tv_menu_meeting) {
            goActivity(MeetingListActivity.class, OfficeConstants.INTENT_TYPE, "会议");
        }
    }
}
