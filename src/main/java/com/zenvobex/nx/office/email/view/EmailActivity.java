/*
 * Mail menu screen: preData sets the layout and initView wires the rows. The compose row and
 * left_img share mWriteClicker, which opens WriteActivity. The inbox, outbox and deleted rows go
 * through onClick, which opens EmailListActivity with a "type" extra naming the folder. The back
 * arrow closes the screen.
 */
package com.zenvobex.nx.office.email.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.util.UIHelper;

/**
 * 邮件
 */
public class EmailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvLeft;
    private ImageView left_img;
    private TextView mTvTitle;
    private RelativeLayout layoutWrite; //写邮件
    private RelativeLayout layoutInbox; //收件箱
    private RelativeLayout layoutOutbox; //发件箱
    private RelativeLayout layoutDelmail; //已删除邮件
    /**
     * The layout must be set before initView, because initView looks up every view in it.
     */
    @Override
    public void preData() {
        setContentView(R.layout.act_email);
        initView();

    }

    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        layoutWrite= (RelativeLayout) findViewById(R.id.layout_write);
        layoutInbox= (RelativeLayout) findViewById(R.id.layout_inbox);
        layoutOutbox= (RelativeLayout) findViewById(R.id.layout_outbox);
        layoutDelmail= (RelativeLayout) findViewById(R.id.layout_delmail);
        mTvTitle.setText("邮件");
        mIvLeft.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        // This listener is shared with layoutWrite, so both views open the compose screen; the
        // other clickable views are handled in onClick.
        left_img.setOnClickListener(mWriteClicker);
        UIHelper.setMargins(mIvLeft,12,0,0,0);
        layoutWrite.setOnClickListener(mWriteClicker);
        layoutInbox.setOnClickListener(this);
        layoutOutbox.setOnClickListener(this);
        layoutDelmail.setOnClickListener(this);


    }
    View.OnClickListener mWriteClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goActivity(WriteActivity.class);
        }
    };

    /**
     * Dispatches on the view id. The "type" strings sent here must match the literals
     * EmailListActivity compares against, or that screen picks no folder flag.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_left) {
            finish();

        } else if (i == R.id.layout_inbox) {
            goActivity(EmailListActivity.class, "type", "收件箱");

        } else if (i == R.id.layout_outbox) {
            goActivity(EmailListActivity.class, "type", "发件箱");

        } else if (i == R.id.layout_delmail) {
            goActivity(EmailListActivity.class, "type", "已删除邮件");

        }
    }
}
