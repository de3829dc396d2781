package com.zenvobex.nx.office.main.view;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.nx.office.R;

/**
 * 主菜单，每个入口打开一个模块
 */
public class MainOfficeActivity extends BaseActivity {

    @Override
    public void preData() {
        setContentView(R.layout.act_main_office);
        setStatusBar(R.color.main_color);
    }
}
