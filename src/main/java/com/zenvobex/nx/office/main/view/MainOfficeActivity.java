package com.zenvobex.nx.office.main.view;

import android.view.View;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.done.view.DoneActivity;
import com.zenvobex.nx.office.pending.view.PendingActivity;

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
        } else if (id == R.id.tv_menu_pending) {
            goActivity(PendingActivity.class);
        } else if (id == R.id.tv_menu_done) {
            goActivity(DoneActivity.class);
        }
    }
}
