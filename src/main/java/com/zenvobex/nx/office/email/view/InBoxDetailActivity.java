/*
 * Shows one received email. onCreate builds the views, requests the detail through EmailPresenter
 * and registers for EventBus. When an EmailStateVo arrives, requestSuccess fills the header, the
 * body WebView and the attachment rows. The previous and next buttons walk the id list from the
 * intent and reload the detail for the new id. The more sheet opens reply or forward with the
 * loaded mail, or confirms a delete; a true Boolean result then posts "EmailRefresh" and closes
 * the screen. Attachment rows come from a "fileId:fileName" list, are downloaded with
 * FileDownloader and are opened with DocTool.
 */
package com.zenvobex.nx.office.email.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.DialogUtil;
import com.zenvobex.mobile.utils.DocTool;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.email.model.EmailStateVo;
import com.zenvobex.nx.office.email.presenter.EmailPresenter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InBoxDetailActivity extends BaseActivity implements
		View.OnClickListener, BaseNetworkInterface, ActionSheet.ActionSheetListener {
	private EmailPresenter emailPresenter;
	private ImageView ivLeft;
	private TextView tvMailtitle, tvAchnum, tvSender, tvReciver, tvToPerson,
			tvTime, tvImpontance, tvEmergency, tvTitle;
	private WebView wvContent;
	private RelativeLayout layoutAttche;
	private Button btnTop, btnNext;
	private EmailStateVo emailStateVo;
	/**
	 * emailId is the mail shown now and changes as the user steps through ids. mailStatu is sent
	 * unchanged with every delete.
	 */
	private String emailId,mailStatu;
	private LinearLayout mLayoutAttach;
	private TextView tvMore;
	/**
	 * Folder label from the "type" extra. It chooses the delete prompt and whether the more button
	 * is visible.
	 */
	private String mType="";
	private String message="";
	/**
	 * Ids of the list the mail was opened from. pos indexes into it, starting at the "position"
	 * extra and defaulting to 0.
	 */
	private ArrayList<String> ids;
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_inboxdetail);
		initView();
		getEmailDetail();
		// Registered for as long as the screen lives so that onChange can receive "replay".
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void preData() {
		// preData fills emailId, mType and ids, which initView and getEmailDetail read, so it must
		// have run before onCreate calls them. The "type" extra must be present, because endsWith
		// and equals are called on it.
		emailPresenter = new EmailPresenter(this);
		Intent intent = getIntent();
		if (intent != null) {
			emailId = intent.getStringExtra("emailId");
			mailStatu = intent.getStringExtra("mailStatu");
			mType = intent.getStringExtra("type");
			// The list's mail ids and the position opened, for 上一封 and 下一封.
			ids = intent.getStringArrayListExtra("ids");
			pos = intent.getIntExtra("position", 0);
			// A type ending in 已删除邮件 (deleted mail) gets a warning that the delete cannot be
			// undone. Every other folder gets a plain confirmation.
			if(mType.endsWith("已删除邮件")){
				message = "确定删除邮件之后，将无法恢复？";
			}else{
				message = "确定删除这封邮件？";
			}
		}
	}
	
	private void delMsg(String userId,String id,String mailStatu,String sessionId) {
		// The progress shown here is cleared by loaddingFinish or by a true delete result.
		showProgress();
		emailPresenter.delMail(userId, id,mailStatu, sessionId);
	}

	private void getEmailDetail() {
		showProgress();
		// Sends the current user's id and session from BaseApplication, with the third argument
		// left empty.
		emailPresenter.getEmailDetail(emailId, BaseApplication.getInstance().getCurrUser().getId(), "",
				BaseApplication.getInstance().getSessionId());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_left) {
			finish();
		} else if (id == R.id.tv_more) {
			showMoreSheet();
		} else if (id == R.id.layout_attche) {

		} else if (id == R.id.btn_top) {
			// pos stays within the list. At either end a toast is shown instead of moving.
			if (pos > 0) {
				// The pre-decrement moves pos before the lookup. For example, pos 3 loads ids[2]
				// and leaves pos at 2.
				emailId = ids.get(--pos);
				getEmailDetail();
			} else {
				showToast("已经是第一封了");
			}
		} else if (id == R.id.btn_next) {
			// With 5 ids the last index is 4, so next stops once pos reaches 4.
			if (pos < ids.size() - 1) {
				emailId = ids.get(++pos);
				getEmailDetail();
			} else {
				showToast("已经是最后一封了");
			}
		}

	}

	private void showMoreSheet() {
		ActionSheet.createBuilder(mContext, fragmentManager)
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("回复", "转发", "删除").setCancelableOnTouchOutside(true)
				.setListener(this)
				.show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The indexes follow the setOtherButtonTitles order: 0 is 回复 (reply), 1 is 转发 (forward)
		// and 2 is 删除 (delete).
		switch (index) {
		case 0:
			// Reply and forward need the loaded mail. Until the first detail response arrives,
			// emailStateVo is null and a toast is shown instead.
			if(null!=emailStateVo){
				Intent intent = new Intent(this,
						EmailReplayActivity.class);
				intent.putExtra("item", emailStateVo);
				startActivity(intent);
			}else{
				showToast("暂不能回复");
			}
			break;
		case 1:
			if(null!=emailStateVo){
				Intent intent = new Intent(this,
						EmailTranspondActivity.class);
				intent.putExtra("item", emailStateVo);
				startActivity(intent);
			}else{
				showToast("暂不能转发");
			}
			
			break;
		case 2:
			DialogUtil.showAlertDialog(InBoxDetailActivity.this, "", message,
					"取消", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes whichever mail emailId points at when the user confirms,
							// which follows any previous or next navigation.
							delMsg(BaseApplication.getInstance().getCurrUser().getId(), 
									emailId,
									mailStatu
									, BaseApplication.getInstance().getSessionId());
						}
					});
			break;

		default:
			break;
		}
	}

	private void initView() {
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		tvMailtitle = (TextView) findViewById(R.id.tv_mailtitle);
		tvAchnum = (TextView) findViewById(R.id.tv_achnum);
		tvSender = (TextView) findViewById(R.id.tv_sender);
		tvReciver = (TextView) findViewById(R.id.tv_reciver);
		tvToPerson = (TextView) findViewById(R.id.tv_to_person);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvImpontance = (TextView) findViewById(R.id.tv_importance);
		tvEmergency = (TextView) findViewById(R.id.tv_emergency);
		wvContent = (WebView) findViewById(R.id.wv_content);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mLayoutAttach = (LinearLayout) findViewById(R.id.layout_attach);
		tvMore = (TextView) findViewById(R.id.tv_more);
		// Only the 收件箱 (inbox) folder shows the more button. In other folders the button is
		// invisible but still takes its space in the layout.
		if(mType.equals("收件箱")){
			tvMore.setVisibility(View.VISIBLE);
		}else{
			tvMore.setVisibility(View.INVISIBLE);
		}
		layoutAttche = (RelativeLayout) findViewById(R.id.layout_attche);
		btnTop = (Button) findViewById(R.id.btn_top);
		btnNext = (Button) findViewById(R.id.btn_next);
		tvTitle.setText("邮件详情");
		ivLeft.setOnClickListener(this);
		layoutAttche.setOnClickListener(this);
		btnTop.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvMore.setOnClickListener(this);

	}

	@Override
	public void loadding() {

	}

	@Override
	public void loaddingFinish() {
		dismissProgress();
	}

	@Override
	public void requestSuccess(Object object) {
		// An EmailStateVo is a detail response and a Boolean is a delete response, so the two
		// checks never both match.
		if (object instanceof EmailStateVo) {
			dismissProgress();
			// Storing the mail here is what enables reply and forward in the more sheet.
			emailStateVo = (EmailStateVo) object;
			tvMailtitle.setText(StringUtil.isNull(emailStateVo.getTitle()));
			tvSender.setText("发件人："
					+ StringUtil.isNull(emailStateVo.getSenderName()));
			tvReciver.setText("收件人："
					+ StringUtil.isNull(emailStateVo.getReceiverName()));
			tvToPerson.setText("抄送人："
					+ StringUtil.isNull(emailStateVo.getReceiverName1()));
			tvTime.setText("时间："
					+ StringUtil.isNull(emailStateVo.getTimeStamp()));
			String e = "普通";
			// Codes 1 to 4 map to 普通, 加急, 特急 and 紧急. Any other code keeps the default 普通.
			switch (emailStateVo.getEmergencyDegree()) {
			case "1":
				e = "普通";
				break;
			case "2":
				e = "加急";
				break;
			case "3":
				e = "特急";
				break;
			case "4":
				e = "紧急";
				break;
			}
			tvImpontance.setText("重要性："
					+ ("2".equals(emailStateVo.getImportance()) ? "重要" : "普通"));
			tvEmergency.setText("紧急程度：" + StringUtil.isNull(e));

			// Tabs and newlines become <br /> so that plain text bodies keep their line breaks
			// inside the HTML page.
			String mHtml = emailStateVo.getContent()
					.replace("\t", "<br />").replace("\n", "<br />");
			wvContent.getSettings().setDefaultTextEncodingName("UTF -8");
			wvContent.loadDataWithBaseURL(null, mHtml, "text/html", "UTF-8", null);
			setForAttach(emailStateVo);
		}
		if(object instanceof Boolean){
			if((Boolean) object){
				dismissProgress();
				showToast("删除成功");
				EventBus.getDefault().post("EmailRefresh");
				finish();
			} else {
				showToast("删除失败");
			}
		}

	}

	private void setForAttach(EmailStateVo emailStateVo) {
		// Rows from the previously shown mail are cleared first, because previous and next reuse
		// this layout.
		mLayoutAttach.removeAllViews();
		String files = "";
		if (StringTool.isEmpty(emailStateVo.getAttachment()))
			files = "";
		else
			files = emailStateVo.getAttachment();
		// An empty attachment string or the literal "null:null" shows a single 附件:无 (none) row.
		if (files.isEmpty() || "null:null".equals(files)) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.activity_email_attach, null);
			TextView mTitle = (TextView) view.findViewById(R.id.tv_name);
			mTitle.setPadding(ScreenUtil.dip2px(12), 0, 0, 0);
			mTitle.setText("附件:无");
			mLayoutAttach.addView(view);
		} else {
			// attachments are comma separated "fileId:fileName" pairs
			String[] str = files.split(",");
			// For example, "12:a.doc,13:b.pdf" gives the rows 附件1:a.doc and 附件2:b.pdf, and each
			// row downloads its own id when tapped.
			for (int i = 0; i < str.length; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.activity_email_attach, null);
				LinearLayout mlayout = (LinearLayout) view
						.findViewById(R.id.linear_todo_box_file);
				TextView mTitle = (TextView) view.findViewById(R.id.tv_name);
				mTitle.setPadding(ScreenUtil.dip2px(12), 0, 0, 0);

				final String[] name = str[i].split(":");
				// An entry that does not split into exactly two parts still gets a row, but with
				// no text and no click handler. A file name that itself contains ":" falls into
				// this case.
				if (name.length == 2) {
					mTitle.setText("附件" + (i + 1) + ":" + name[1]);
					mlayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							downloadFile(name[0], name[1]);
						}
					});
				}
				mLayoutAttach.addView(view);
			}
		}
	}
	
	private void downloadFile(final String fileId, final String fileName) {
		// Only the last path component of the name is kept, so "../x.doc" is saved as "x.doc".
		// Empty, "." and ".." names are refused with a toast.
		String localName = new File(fileName).getName();
		if (localName.isEmpty() || ".".equals(localName) || "..".equals(localName)) {
			Toast.makeText(mContext, "下载路径有误", Toast.LENGTH_LONG)
					.show();
			return;
		}
		showProgress();
		// The URL is built from the file id, and the target path from the cleaned local name.
		final String url = Util.getDownloadUrl(fileId);
		final String filePath = Util.getFileDownloadPath(localName);
		FileDownloader.getImpl().create(url).setPath(filePath)
				.setListener(new FileDownloadListener() {

					@Override
					protected void pending(BaseDownloadTask task,
							int soFarBytes, int totalBytes) {
					}

					@Override
					protected void connected(BaseDownloadTask task,
							String etag, boolean isContinue, int soFarBytes,
							int totalBytes) {
					}

					@Override
					protected void progress(BaseDownloadTask task,
							int soFarBytes, int totalBytes) {
					}

					@Override
					protected void blockComplete(BaseDownloadTask task) {
					}

					@Override
					protected void retry(final BaseDownloadTask task,
							final Throwable ex, final int retryingTimes,
							final int soFarBytes) {
					}

					@Override
					protected void completed(BaseDownloadTask task) {
						// Only completed and error end the progress, because the other callbacks
						// are empty.
						dismissProgress();
						DocTool.openDoc(filePath, mContext);
					}

					@Override
					protected void paused(BaseDownloadTask task,
							int soFarBytes, int totalBytes) {
					}

					@Override
					protected void error(BaseDownloadTask task, Throwable e) {
						dismissProgress();
						Toast.makeText(mContext, "下载路径有误", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					protected void warn(BaseDownloadTask task) {
					}
				}).start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChange(String type) {
		// A "replay" event refreshes and closes this screen. Every other string is ignored,
		// including the "EmailRefresh" this screen posts itself.
		if(type.equals("replay")){
			EventBus.getDefault().post("EmailRefresh");
			finish();
		}
	}
	
	@Override
	public void requestError(String message) {
		// The same generic toast covers every failed request, and the incoming message text is not
		// shown.
		showToast("请求失败");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked.
		if(resultCode==EmailTranspondActivity.RESULTCODE){
			EventBus.getDefault().post("EmailRefresh");
			finish();
		}
	}
}
