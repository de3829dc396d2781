/*
 * Entry screen for either the 短信 or the 消息 variant, chosen by the INTENT_TYPE extra, which also
 * becomes the title. It offers a compose row that opens SendmsgActivity, plus sent and received
 * record rows that open SendRecordActivity with the same extra and a direction string. The
 * received row is shown for 消息, hidden for 短信, and otherwise left as the layout declares.
 */
package com.zenvobex.nx.office.message.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.zenvobex.nx.office.util.UIHelper;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private String intentType;
    private RelativeLayout layoutSend;
    private RelativeLayout layoutMsgRecord;
    private RelativeLayout layoutMsgRec;

    /**
     * Passes intentType on so the compose screen knows which variant it serves.
     */
    View.OnClickListener sendMesgClicker = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goActivity(SendmsgActivity.class, OfficeConstants.INTENT_TYPE, intentType);
        }
    };

    @Override
    public void preData() {
        setContentView(R.layout.act_message);
        // initData has to run before initView, since initView writes intentType into the title and
        // picks row visibility from it.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra(OfficeConstants.INTENT_TYPE);
        }
    }

    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        layoutSend = (RelativeLayout) findViewById(R.id.layout_send);
        layoutMsgRecord = (RelativeLayout) findViewById(R.id.layout_msgrecord);
        layoutMsgRec = (RelativeLayout) findViewById(R.id.layout_msg_rec);
        mTvTitle.setText(intentType);
        UIHelper.setMargins(mIvLeft, 12, 0, 0, 0);
        mIvLeft.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        layoutMsgRecord.setOnClickListener(this);
        // The compose row uses its own listener, so onClick never receives layout_send.
        layoutSend.setOnClickListener(sendMesgClicker);
        layoutMsgRec.setOnClickListener(this);
        if ("消息".equals(intentType)) {
            layoutMsgRec.setVisibility(View.VISIBLE);
        } else if ("短信".equals(intentType)) {
            layoutMsgRec.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.layout_msgrecord) {
            Intent i = new Intent(this, SendRecordActivity.class);
            i.putExtra(OfficeConstants.INTENT_TYPE, intentType);
            // setType carries the direction rather than a MIME type; SendRecordActivity reads it
            // with getType, maps 发送 to msgType 1, and puts it in its title.
            i.setType("发送");
            startActivity(i);
        } else if (id == R.id.layout_msg_rec) {
            Intent i = new Intent(this, SendRecordActivity.class);
            i.putExtra(OfficeConstants.INTENT_TYPE, intentType);
            // 接收 maps to msgType 2 in SendRecordActivity, which selects received records and
            // enables the unread icon.
            i.setType("接收");
            startActivity(i);
        }
    }
}
