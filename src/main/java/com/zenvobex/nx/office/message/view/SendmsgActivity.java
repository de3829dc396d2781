/*
 * Lets the user compose a "短信" (SMS) or "消息" (message) item and send it to chosen recipients. The
 * intent's type extra is read first in preData. It sets the numeric type given to the presenter
 * and whether the phone-number row is shown. Recipients come back from two picker activities
 * through onActivityResult: request 1 returns staff names and ids, and request 2 returns a system
 * contact whose phone is added to the number field. On submit, submit() validates, a progress
 * dialog appears and a new MsgPresenter sends the request; results return through the
 * BaseNetworkInterface callbacks, where a Boolean true closes the screen.
 */
package com.zenvobex.nx.office.message.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.ClearEditText;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.message.presenter.MsgPresenter;
import com.zenvobex.nx.office.util.OfficeConstants;
import com.zenvobex.nx.office.util.UIHelper;

import java.util.ArrayList;

/**
 * 发信页面
 */
public class SendmsgActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface {

    private TextView edtName;
    private ClearEditText edtNum;
    private ImageView imgNum;
    private ClearEditText edtContent;
    private Button btnSubmit;
    /**
     * Kept equal to the number field by its TextWatcher, including text set by code;
     * onActivityResult compares it with the field to decide whether a comma separator is needed.
     */
    private String str_num = "";
    /**
     * Follows the name field through its TextWatcher.
     */
    private String str_name = "";
    /**
     * Holds the picked ids joined by commas, e.g. "3,8", and is sent as receiverIDs.
     */
    private String str_ids="";//用于存放姓名对应的id
    private ArrayList<String> names;
    /**
     * Last id list returned by the staff picker and handed back to it on the next open; null until
     * the first pick.
     */
    private ArrayList<String> ids;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private String intentType;//以区分是短信还是消息
    private LinearLayout llCellphone;
    private MsgPresenter msgPresenter;
    private int type;//1是短信，2是消息
    private TextView tvIds;

    /**
     * The layout must be set before initView looks up views, and initData runs first because
     * initView reads intentType to set the phone row's visibility.
     */
    @Override
    public void preData() {
        setContentView(R.layout.act_sendmsg);
        initData();
        initView();
    }

    /**
     * When the extra is absent or matches neither "短信" nor "消息", type stays 0 and intentType may
     * be null.
     */
    private void initData() {
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra(OfficeConstants.INTENT_TYPE);
            if ("短信".equals(intentType)) {
                type = 1;
            } else if ("消息".equals(intentType)) {
                type = 2;
            }
        }
    }

    /**
     * A new presenter is built for each send, with this activity as its callback target.
     */
    private void sendMsg(int type, String postUserId, String receiverIDs, String content, String phones, String sessionId) {
        msgPresenter = new MsgPresenter(this);
        msgPresenter.getSendMsg(type, postUserId, receiverIDs, content, phones, sessionId);
    }

    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        edtName = (TextView) findViewById(R.id.edt_name);
        edtNum = (ClearEditText) findViewById(R.id.edt_num);
        imgNum = (ImageView) findViewById(R.id.img_num);
        edtContent = (ClearEditText) findViewById(R.id.edt_content);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvIds=(TextView)findViewById(R.id.tv_ids);


        UIHelper.setMargins(mIvLeft, 12, 0, 0, 0);
        mTvTitle.setText("发信");

        llCellphone = (LinearLayout) findViewById(R.id.ll_cellphone);

        mIvLeft.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        //判断到底是短信还是消息，设置UI
        if ("消息".equals(intentType)) {//消息
            llCellphone.setVisibility(View.GONE);
        } else if ("短信".equals(intentType)) {//短信
            llCellphone.setVisibility(View.VISIBLE);
        }

        //姓名输入框
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText also fires this watcher, so str_name follows both typing and names
                // filled in by onActivityResult.
                str_name = edtName.getText().toString();
            }
        });

        //电话号码输入框
        edtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                str_num = edtNum.getText().toString();
            }
        });


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.img_name || id == R.id.edt_name) {
            // Request code 1 sends the result to the staff branch of onActivityResult; the picker
            // gets "select" mode and the current ids.
            Intent i = new Intent(SendmsgActivity.this, AdrrMainActivity.class);
            i.putExtra("mode", "select");
            i.putExtra("ids", ids);
            startActivityForResult(i, 1);
        } else if (id == R.id.img_num) {
            // Request code 2 opens the system contact picker; the returned contact URI is read in
            // onActivityResult.
            Intent intent = new Intent(
                    Intent.ACTION_PICK,// 调用android的联系人界面
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 2);
        } else if (id == R.id.btn_submit) {//发信
            // When validation fails nothing is sent and no progress is shown; submit() has already
            // shown the reason.
            if (submit()) {
                showProgress();
                // The number field's text is sent as phones. The progress shown
                // here is cleared only by loaddingFinish or by a successful Boolean true.
                sendMsg(type, BaseApplication.getInstance().getCurrUser().getId(), str_ids, edtContent.getText().toString(), edtNum.getText().toString(), BaseApplication.getInstance().getSessionId());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://返回结果，人员字段
                if (resultCode == Activity.RESULT_OK) {
                    // Both strings are rebuilt from empty, so a new pick replaces the earlier
                    // recipients; with str_name now empty, the comma check below adds nothing.
                    str_name = "";
                    str_ids = "";
                    ids = data.getStringArrayListExtra("ids");
                    names = data.getStringArrayListExtra("names");
                    if (str_name.equals(edtName.getText().toString())) {
                        if (!str_name.equals("")) {
                            if (!str_name.substring(str_name.length() - 1, str_name.length()).equals(",")) {
                                str_name = str_name + ",";
                            }
                        }
                    }//每次返回赋值
                    // Names are joined with a trailing comma that is then cut off, so ["A","B"]
                    // gives "A,B," and then "A,B".
                    for (String na : names) {
                        str_name = str_name + na + ",";
                    }
                    edtName.setText(str_name);
                    // The length check avoids substring(0, -1) when no names were returned.
                    if (edtName.getText().toString().length() >= 1) {
                        edtName.setText(edtName.getText().toString().substring(0, edtName.getText().toString().length() - 1));
                    }
                    // The ids are joined in the same way as the names. str_ids is then read back
                    // from tvIds, so it holds the trimmed "1,2" form that is sent as receiverIDs.
                    for (String idstring:ids){
                        str_ids = str_ids + idstring +",";
                    }
                    tvIds.setText(str_ids);
                    if (tvIds.getText().toString().length() >= 1) {
                        tvIds.setText(tvIds.getText().toString().substring(0, tvIds.getText().toString().length() - 1));
                    }
                    str_ids=tvIds.getText().toString();
                }
                break;
            case 2://到联系人系统，返回电话号码
                if (resultCode == Activity.RESULT_OK) {
                    // The cursor is moved to the picked contact's row before its phone is looked
                    // up.
                    Uri contactData = data.getData();
                    Cursor cursor = managedQuery(contactData, null, null, null,
                            null);
                    cursor.moveToFirst();
                    String num = getContactPhone(cursor);
                    // When str_num matches the field and lacks a trailing comma, one is added so
                    // the new number becomes a separate entry. For example, field "123" and picked
                    // "456" give "123,", then "123,456,", and after the last comma is cut,
                    // "123,456".
                    if (str_num.equals(edtNum.getText().toString())) {
                        if (!str_num.equals("")) {
                            if (!str_num.substring(str_num.length() - 1, str_num.length()).equals(",")) {
                                str_num = str_num + ",";
                            }
                        }
                    }
                    str_num = str_num + num + ",";
                    // Each setText fires the number watcher, so str_num ends up equal to the
                    // trimmed text.
                    edtNum.setText(str_num);
                    if (edtNum.getText().toString().length() >= 1) {
                        edtNum.setText(edtNum.getText().toString().substring(0, edtNum
                                .getText().toString().length() - 1));
                    }
                }
                break;
        }
    }

    /**
     * 获取联系人电话号码
     */
    private String getContactPhone(Cursor cursor) {
        // Stays "" when the contact is not flagged as having a phone or has no phone rows.
        String phoneResult = "";
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        // HAS_PHONE_NUMBER is read as an int, and only a positive value leads to the phone query.
        int phoneNum = cursor.getInt(phoneColumn);
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            if (phones.moveToFirst()) {
                // Walks every phone row of the contact and overwrites phoneResult each time, so
                // the last row's number is returned; the type column is read but its value is not
                // used.
                while (!phones.isAfterLast()) {
                    int index = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    phoneResult = phoneNumber;
                    phones.moveToNext();
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return phoneResult;
    }


    /**
     * 校验接收人和内容是否填写
     */
    private Boolean submit() {
        // validate  必填字段
        String name = edtName.getText().toString().trim();
        String num = edtNum.getText().toString().trim();
        // With no names, "短信" mode needs a phone number and "消息" mode always fails; once names are
        // picked, or for any other mode, this step passes. For example, "短信" with no names and
        // number "123" goes on to the content check.
        if (StringUtil.isEmpty(name)) {
            boolean isEmpty = StringUtil.isEmpty(num);
            if (isEmpty && "短信".equals(intentType)) {
                Toast.makeText(SendmsgActivity.this, "没有指定接收人,请选择人员或者输入手机号码！", Toast.LENGTH_SHORT).show();

                return false;
            } else if ("消息".equals(intentType)) {
                Toast.makeText(SendmsgActivity.this, "请选择人员！", Toast.LENGTH_SHORT).show();

                return false;
            }
        }
        // Content is required in every mode, and trimming means content of only spaces is
        // rejected.
        String content = edtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(SendmsgActivity.this, "请输入短信内容", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void loadding() {
        showProgress();
    }

    @Override
    public void loaddingFinish() {
        dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {
        // Only a Boolean true dismisses progress, shows the success toast and closes; false or any
        // non-Boolean result changes nothing here.
        if (object instanceof Boolean) {
            Boolean b = (Boolean) object;
            if (b == true) {
                dismissProgress();
                showToast("发送成功");
                finish();
            }
        }
    }

    @Override
    public void requestError(String msg) {
    }
}
