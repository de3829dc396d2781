/*
 * Composes a reply to the EmailStateVo passed in the "item" extra. preData runs initData first,
 * because the view setup reads mEmailBean and the name and title fields it fills. The screen shows
 * the original mail's header as styled text and its body in a WebView, and pre-fills an editable
 * greeting. Submit sends the typed text, a rule line and the original body through
 * EmailPresenter.replayMail. A true result posts "replay" and "EmailRefresh" on EventBus and
 * closes the screen.
 */
package com.zenvobex.nx.office.email.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.email.model.EmailStateVo;
import com.zenvobex.nx.office.email.presenter.EmailPresenter;

import org.greenrobot.eventbus.EventBus;

public class EmailReplayActivity extends BaseActivity implements BaseNetworkInterface {

    public static final int RESULTCODE = 20;

    /**
     * Reply template built by setForhint and read by setForData.
     */
    String html;
    private TextView mTitle;
    private TextView mTvReceive;
    private EditText mEtTheme;
    private TextView mTvSubmit;
    private ImageView mIvback;
    private EditText mEtContent;
    private WebView mWebView;
    private TextView mTvHtml;
    private EmailStateVo mEmailBean ;
    /**
     * The original sender's name, which becomes the recipient shown on the reply.
     */
    private String mSendPeron = "";
    private String mReceiveStr = "";
    private String mTheme = "";
    private String mRepalyContent = "";
    private EmailPresenter emailPresenter;
    @Override
    public void preData() {
        setContentView(R.layout.activity_email_replay);
        initData();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        emailPresenter = new EmailPresenter(this);
    }

    private void initView() {
        mTvReceive = (TextView) findViewById(R.id.tv_receive);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mEtTheme = (EditText) findViewById(R.id.tv_theme);
        mEtContent = (EditText) findViewById(R.id.edt_content);
        mWebView = (WebView) findViewById(R.id.webview);
        mTvHtml = (TextView) findViewById(R.id.tv_html);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mIvback = (ImageView) findViewById(R.id.iv_left);

        mTitle.setText("邮件回复");
        setForWebset();
        setForHtml();
        setForData();

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original content is appended as-is after the hr; the subject is sent as
                // edited, and the last three arguments are empty strings.
                String str = "";
                String replayContent = mEtContent.getText().toString();
                // 回复内容 + 分隔线 + 原邮件内容
                str = replayContent + "\n\n<hr style=\"height:1px;border:none;border-top:1px solid #555555;\" />" + mEmailBean.getContent();
                emailPresenter.replayMail(mEmailBean.getEmailId(), mEmailBean.getEmailStateId(), mEmailBean.getSenderStaffId(),
                        str, mEtTheme.getText().toString(), "", "", "");
            }
        });

        mIvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The sender name is HTML-escaped before insertion, so characters such as < in a name show as
     * text instead of being parsed as markup.
     */
    private void setForhint() {
        html = ("<body><div style=\"float: left;text-align: left;color: #333333;\">\n" +
                "<p >" + TextUtils.htmlEncode(mSendPeron) + "您好：</p ><br />\n" +
                "<p  style=\"margin-left: 10px;\"" + ">" +
                "\t\t\t\t资料已收到，谢谢！</p><br />\n<p > 此致</p><br />\n<p > 敬礼</p>\n</div></body>");
    }

    /**
     * The recipient label shows the original sender, and the subject gets the reply prefix. The
     * template is converted with Html.fromHtml, so the editable body starts as styled text rather
     * than raw tags.
     */
    private void setForData() {
        mTvReceive.setText("收件人：" + mSendPeron);
        mEtTheme.setText("回复：" + mTheme);
        setForhint();
        mEtContent.setText(Html.fromHtml(html));
    }

    /**
     * Each name and the title fall back to "" when null or empty, so later string building never
     * sees null for them.
     */
    private void initData() {
        mEmailBean = (EmailStateVo) getIntent().getSerializableExtra("item");
        mReceiveStr = TextUtils.isEmpty(mEmailBean.getReceiverName()) ? "" : mEmailBean.getReceiverName();
        mSendPeron = TextUtils.isEmpty(mEmailBean.getSenderName()) ? "" : mEmailBean.getSenderName();
        mTheme = TextUtils.isEmpty(mEmailBean.getTitle()) ? "" : mEmailBean.getTitle();

    }
    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    /**
     * Only Boolean true acts; false or any other type leaves the screen open with nothing shown.
     */
    @Override
    public void requestSuccess(Object object) {
        if (object instanceof Boolean) {
            if ((Boolean) object) {
                EventBus.getDefault().post("replay");
                EventBus.getDefault().post("EmailRefresh");
                finish();
            }
        }
    }

    @Override
    public void requestError(String s) {

    }
    /**
     * Lays pages out in a single column without a wide viewport, allows pinch zoom with the
     * on-screen controls hidden, prefers cached data over the network and blocks file access.
     */
    private void setForWebset() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(true);//是否可以缩放
        webSettings.setBuiltInZoomControls(true);//是否可以通过缩放控件进行缩放
        webSettings.setDisplayZoomControls(false);//隐藏缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存设置
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setLoadsImagesAutomatically(true);//加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
    }


    /**
     * Each header value is escaped before it is placed in the markup; String.valueOf turns a null
     * timestamp into "null". The body is loaded into the WebView as HTML with no base URL, and an
     * empty body gives a blank page.
     */
    private void setForHtml() {
        String time = mEmailBean.getTimeStamp();
        String html = "<body>"
                + "<font size=\"1\" color=\"#616872\">-------------原始邮件-------------</font><br/>"
                + "<strong>发件人: </strong><font size=\"3\" color=\"#616872\">" + TextUtils.htmlEncode(mSendPeron) + "</font><br/>"
                + "<strong>收件人: </strong><font size=\"3\" color=\"#616872\">" + TextUtils.htmlEncode(mReceiveStr) + "</font><br/>"
                + "<strong>日期: </strong><font size=\"3\" color=\"#616872\">" + TextUtils.htmlEncode(String.valueOf(time)) + "</font><br/>"
                + "<strong>主题:</strong>"
                + "<font size=\"3\" color=\"#616872\">" + TextUtils.htmlEncode(mTheme) + "</font><br/></body>";
        mTvHtml.setText(Html.fromHtml(html));

        String content = TextUtils.isEmpty(mEmailBean.getContent()) ? "" : mEmailBean.getContent();
        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

}
