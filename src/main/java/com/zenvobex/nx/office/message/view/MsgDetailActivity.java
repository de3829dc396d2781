/*
 * Shows one record from a list handed over by SendRecordActivity and lets the user delete it,
 * receiving results through BaseNetworkInterface callbacks from MsgPresenter. preData reads the
 * extras, then initView labels the fields for the 短信 or 消息 variant and calls bindDate, which fills
 * the fields for the current position and asks the server to mark that item read. Delete and
 * mark-read replies both arrive as Booleans in requestSuccess, so isDel records which kind was
 * sent last. A successful delete posts MsgRefresh on EventBus, which makes the record list reload,
 * then closes the screen.
 */
package com.zenvobex.nx.office.message.view;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.message.model.SMSItemVo;
import com.zenvobex.nx.office.message.presenter.MsgPresenter;
import com.zenvobex.nx.office.util.OfficeConstants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgDetailActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private String intentType;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvNum;
    private TextView tvTime;
    private TextView tvContent;
    private LinearLayout llBottom;
    private TextView tv1;
    private TextView tv2;

    private MsgPresenter msgPresenter;

    /**
     * The launching intent; its null checks guard binding and deleting.
     */
    private Intent t;
    private String position;
    /**
     * Index into list of the record on screen, moved by the previous and next buttons.
     */
    private int pos;
    private List<SMSItemVo> list;
    private int msgType;
    /**
     * True after a delete request is sent; bindDate resets it before each mark-read request.
     */
    private boolean isDel;


    @Override
    public void preData() {
        setContentView(R.layout.act_msgdetail);
        msgPresenter = new MsgPresenter(this);
        t = getIntent();
        if (t != null) {
            intentType = t.getStringExtra(OfficeConstants.INTENT_TYPE);
            list = (List<SMSItemVo>) t.getSerializableExtra("list");
            // Defaults to 0 when no position extra is present.
            pos = t.getIntExtra("position", 0);
            msgType = t.getIntExtra("msgType", 0);

        }
        initView();
    }

    private void delMsg(String uId, String smsIds, String sessionId) {
        // Set before the request so requestSuccess treats the Boolean reply as a delete outcome.
        isDel = true;
        // The type argument is 1 for 短信 and 2 for any other intentType, matching
        // SendRecordActivity's values.
        msgPresenter.getDelSMS("短信".equals(intentType) ? 1 : 2, msgType, uId, smsIds, sessionId);
    }


    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvName.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvNum.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv_2);

        // A missing INTENT_TYPE extra yields the text null followed by 详情.
        tvTitle.setText(intentType + "详情");
        // For 短信 the bottom bar is hidden and only the second label changes; for 消息 both labels
        // are set.
        if ("短信".equals(intentType)) {
            llBottom.setVisibility(View.GONE);
            tv2.setText("手机号:");

        } else if ("消息".equals(intentType)) {
            llBottom.setVisibility(View.VISIBLE);
            tv1.setText("发信人:");
            tv2.setText("收信人:");
        }
        bindDate();
    }

    /**
     * 更改消息为已读
     */
    private void readMsg(String id) {
        msgPresenter.changeMsgStatus(id);
    }

    private void bindDate() {
        if (t != null) {
            // An empty list leaves the fields as the layout has them and sends no mark-read
            // request.
            if (!CollectionUtils.isEmpty(list)) {
                isDel = false;
                // Every bind, including each previous or next step, sends a mark-read request for
                // the item being shown.
                readMsg(list.get(pos).getSmsId());
                tvName.setText(StringUtil.isNull(list.get(pos).getPersonName()));
                tvNum.setText(StringUtil.isNull(list.get(pos).getReceivePhones()));
                tvTime.setText(StringUtil.isNull(list.get(pos).getTime()));
                // Content is rendered as HTML markup, after the same StringUtil.isNull as the
                // other fields.
                tvContent.setText(Html.fromHtml(StringUtil.isNull(list.get(pos).getContent())));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_right) {
            if (t != null) {
                if (!CollectionUtils.isEmpty(list)) {
                    // Deletes only the item on screen, using the current user's id and session
                    // from BaseApplication.
                    delMsg(BaseApplication.getInstance().getCurrUser().getId(), list.get(pos).getSmsId(), BaseApplication.getInstance().getSessionId());
                }
            }
        } else if (id == R.id.msgdetail_top_btn) {
            // Stops at index 0 with a toast instead of wrapping around.
            if (pos > 0) {
                pos--;
                bindDate();
            } else {
                showToast("已经是第一条了");
            }
        } else if (id == R.id.msgdetail_next_btn) {
            // Stops at list.size() - 1; with 3 items, pos 2 shows the last-item toast.
            if (pos < list.size() - 1) {
                pos++;
                bindDate();
            } else {
                showToast("已经是最后一条了");
            }
        }
    }

    @Override
    public void loadding() {
        // Every request from this screen shows the progress dialog, including the mark-read sent
        // on each bind.
        showProgress();
    }

    @Override
    public void loaddingFinish() {
        dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {
        // Only a true Boolean closes the screen, and a false one is reported only for a delete.
        // Read-status replies arrive while isDel is false, so they only close the progress.
        if (object instanceof Boolean) {
            boolean flag = (boolean) object;
            if (flag) {
                dismissProgress();
                if (isDel) {
                    showToast("删除成功");
                    // SendRecordActivity's onChange matches this exact string and reloads from
                    // page 1.
                    EventBus.getDefault().post("MsgRefresh");
                    finish();
                }
            } else if (isDel) {
                showToast("删除失败");
            }
        }
    }


    @Override
    public void requestError(String s) {
        // The presenter's text is ignored; a failed delete or mark-read shows the same toast.
        showToast("请求失败");
    }
}
