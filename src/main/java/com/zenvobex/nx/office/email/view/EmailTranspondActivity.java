/*
 * Forwards an existing email: initData reads the mail from the "item" extra, and initView then
 * shows its sender, receiver, date and subject above the original body in a WebView and fills in a
 * subject and greeting. onCreate must call initData before initView, because the views are filled
 * from the fields initData sets. Recipients picked in the address book come back through
 * onActivityResult as id and name lists, which are joined into comma separated strings. The submit
 * listener sends str_ids, the note and the original body through EmailPresenter. A Boolean true
 * result shows a toast, posts "EmailRefresh" on EventBus and closes the screen.
 */
package com.zenvobex.nx.office.email.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.email.model.EmailStateVo;
import com.zenvobex.nx.office.email.presenter.EmailPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EmailTranspondActivity extends BaseActivity implements
		BaseNetworkInterface, View.OnClickListener {

	private TextView mTitle;
	private EditText mEtTheme;
	private EditText mEtContent;
	private WebView mWebView;
	private TextView mTvHtml;
	/**
	 * The mail being forwarded. It is read by initData, setForHtml and the submit listener.
	 */
	private EmailStateVo mEmailBean;
	/**
	 * initData turns an empty or null sender, receiver or subject into "", so the header HTML
	 * never shows the text "null" for them.
	 */
	private String mSendPeron = "";
	private String mReceiveStr = "";
	private String mTheme = "";
	private String mRepalyContent = "";
	private TextView mTvSubmit;
	private ImageView mIvback;
	private EmailPresenter emailPresenter;
	private TextView edtName;
	private ImageView imgAddcontact;
	/**
	 * Recipient ids and names returned by the address book picker. ids is passed back as the "ids"
	 * extra on the next pick.
	 */
	private ArrayList<String> ids,names;
	/**
	 * InBoxDetailActivity.onActivityResult compares result codes against this value.
	 */
	public static final int RESULTCODE = 20;
	/**
	 * Comma-joined recipient names and ids built in onActivityResult. An empty str_ids means
	 * nobody has been picked, and submit is blocked.
	 */
	private String str_name = "", str_ids = "";
	/**
	 * Holds the joined ids without the trailing comma, and str_ids is read back from it.
	 */
	private TextView tvIds;

	@Override
	public void preData() {
		emailPresenter = new EmailPresenter(this);
	}
	
	/**
	 * Greeting template set by setForhint and rendered into the note editor by setForData.
	 */
	String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_transpond);
		initData();
		initView();
		setListener();
	}

	private void setListener() {
		mTvSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sent body is the user's note, a line break, a grey horizontal rule and then
				// the original mail HTML, so the original travels below the note.
				String content = mEtContent.getText().toString()+"<br/>\n"
						+"\n"
						+"<hr style=\"height:1px;border:none;border-top:1px solid #555555;\" />"
						+mEmailBean.getContent();
				// Recipients are checked first. With no picked ids a toast asks the user to choose
				// them and nothing is sent.
				if (StringTool.isEmpty(str_ids)) {
					showToast("请选择转发人员");
				} else if (StringTool.isEmpty(content)) {
					showToast("请输入转发内容");
				} else {
					// Sends the mail and state ids, the comma separated recipient ids, the
					// combined body, the edited subject and the attachment string passed through
					// StringUtil.isNull. requestSuccess handles the result.
					emailPresenter.transpondMail(mEmailBean.getEmailId(), mEmailBean.getEmailStateId(),str_ids,
							content, mEtTheme.getText().toString(), StringUtil.isNull(mEmailBean.getAttachment()), "","");
				}
			}
		});
		mIvback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mEtTheme = (EditText) findViewById(R.id.tv_theme);
		mEtContent = (EditText) findViewById(R.id.edt_content);
		mWebView = (WebView) findViewById(R.id.webview);
		mTvHtml = (TextView) findViewById(R.id.tv_html);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		mIvback = (ImageView) findViewById(R.id.iv_left);
		edtName = (TextView) findViewById(R.id.edt_name);
		imgAddcontact = (ImageView) findViewById(R.id.img_addcontact);
		tvIds = (TextView) findViewById(R.id.tv_ids);
		imgAddcontact.setOnClickListener(this);
		
		mTitle.setText("邮件转发");
		// These calls run after every findViewById above, because they write into mWebView,
		// mTvHtml, mEtTheme and mEtContent.
		setForWebset();
		setForHtml();
		setForData();
	}

	private void setForhint() {
		html ="<body><div style=\"float: left;text-align: left;color: #333333;\">\n" +
				"<p > 您好：</p ><br />\n" +
				"<p  style=\"margin-left: 10px;\">\t\t\t\t请查收！谢谢！</p><br />\n" +
				"<p > 此致</p><br />\n" +
				"<p > 敬礼</p>\n" +
				"</div></body>";
	}

	private void setForData() {
		// The subject defaults to the original with a 转发： prefix. For example, "周报" becomes
		// "转发：周报".
		mEtTheme.setText("转发：" + mTheme);
		setForhint();
		// Html.fromHtml turns the template into styled text, so the editor shows the greeting
		// without tags.
		mEtContent.setText(Html.fromHtml(html));
	}

	private void initData() {
		// The "item" extra must be present, because its getters are called straight away.
		mEmailBean = (EmailStateVo) getIntent().getSerializableExtra("item");
		mReceiveStr = TextUtils.isEmpty(mEmailBean.getReceiverName()) ? ""
				: mEmailBean.getReceiverName();
		mSendPeron = TextUtils.isEmpty(mEmailBean.getSenderName()) ? ""
				: mEmailBean.getSenderName();
		mTheme = TextUtils.isEmpty(mEmailBean.getTitle()) ? "" : mEmailBean
				.getTitle();
	}

	@Override
	public void loadding() {

	}

	@Override
	public void loaddingFinish() {

	}

	@Override
	public void requestSuccess(Object object) {
		// Only a Boolean true counts as success. A false result or any other type leaves the
		// screen open with no message.
		if (object instanceof Boolean) {
			if ((Boolean) object) {
				showToast("转发成功");
				EventBus.getDefault().post("EmailRefresh");
				finish();
			}
		}
	}

	@Override
	public void requestError(String message) {

	}

	/**
	 * Uses a single column layout with pinch zoom but no on-screen zoom buttons, and prefers
	 * cached content, so the quoted body fits the screen width.
	 */
	private void setForWebset() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
	}

	private void setForHtml() {
		// The header block lists sender, receiver, date and subject, taking the names from the
		// fields that initData cleaned.
		String time = mEmailBean.getTimeStamp();
		String html = "<body>"
				+ "<font size=\"1\" color=\"#616872\">-------------原始邮件-------------</font><br/>"
				+ "<strong>发件人: </strong>"
				+ "<font size=\"3\" color=\"#616872\">" + mSendPeron
				+ "</font><br/>" + "<strong>收件人: </strong>"
				+ "<font size=\"3\" color=\"#616872\">" + mReceiveStr
				+ "</font><br/><strong>日期: </strong>"
				+ "<font size=\"3\" color=\"#616872\">" + time
				+ "</font><br/><strong>主题:</strong>"
				+ "<font size=\"3\" color=\"#616872\">" + mTheme
				+ "</font><br/></body>";
		mTvHtml.setText(Html.fromHtml(html));
		// A null body loads an empty page instead of passing null to the WebView.
		String s = TextUtils.isEmpty(mEmailBean.getContent()) ? "" : mEmailBean
				.getContent();
		// With a null base URL the body loads as about:blank, so relative links inside it have no
		// origin to resolve against.
		mWebView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The check also accepts edt_name, but initView sets this listener only on img_addcontact.
		if (id == R.id.img_addcontact || id == R.id.edt_name) {
			Intent i = new Intent(this, AdrrMainActivity.class);
			i.putExtra("mode", "select");
			// ids is null before the first pick, so the first launch sends no preselection.
			i.putExtra("ids", ids);
			// Request code 1 is the one matched in onActivityResult.
			startActivityForResult(i, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each successful pick replaces the previous selection rather than adding to it, because
		// both joined strings are reset first.
		if (resultCode== Activity.RESULT_OK&&requestCode==1) {
			str_name = "";
			str_ids = "";
			ids = data.getStringArrayListExtra("ids");
			names = data.getStringArrayListExtra("names");
			if (str_name.equals(edtName.getText().toString())) {
				if (!str_name.equals("")
						&& !str_name.substring(str_name.length() - 1, str_name.length()).equals(",")) {
					str_name += ",";
				}
			}
			// Names ["A","B"] give "A,B,", which becomes "A,B" once the trailing comma is cut
			// below. The ids are joined the same way.
			for (String str : names) {
				str_name += str + ",";
			}
			edtName.setText(str_name);
			// drop the trailing ","
			if (edtName.getText().toString().length() >= 1) {
				edtName.setText(edtName.getText().toString().substring(0, edtName.getText().toString().length() - 1));
			}

			for (String s : ids) {
				str_ids += s + ",";
			}
			tvIds.setText(str_ids);
			if (tvIds.getText().toString().length() >= 1) {
				tvIds.setText(tvIds.getText().toString().substring(0, tvIds.getText().toString().length() - 1));
			}

			// str_ids takes the trimmed text, for example "7,9", and submit sends it as the
			// recipient list.
			str_ids=tvIds.getText().toString();
			
		}
	}
}
