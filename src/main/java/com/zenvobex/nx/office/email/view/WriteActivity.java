/*
 * Lets the user write a mail, pick recipients, CC recipients and one attachment, then send it
 * through EmailPresenter. The address picker and the system file chooser are started for results,
 * and onActivityResult turns their answers into comma-joined name and id strings or a local file
 * path held in fields. On submit, onClick checks the form and maps the chosen importance and
 * emergency labels to numeric codes. If a file path is set, uploadFile first posts the file with
 * OkHttp and sends the mail only after the server returns a file id; otherwise sendMail runs at
 * once. The presenter reports back through the BaseNetworkInterface callbacks, and a Boolean true
 * result closes the screen.
 */
package com.zenvobex.nx.office.email.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.FileUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.UriUtil;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.email.presenter.EmailPresenter;
import com.zenvobex.nx.office.util.FileUploadUtil;
import com.zenvobex.nx.office.util.UIHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WriteActivity extends BaseActivity implements View.OnClickListener,BaseNetworkInterface {
    private Button btnSave, btnSubmit;
    private TextView edtName;
    private TextView edtName2;
    private ImageView imgAddcontact, imgAdd;
    private EditText edtTitle, edtContent;
    private LinearLayout layoutAddfile;
    /**
     * Selections returned by the address picker: ids and names hold the recipients, ids2 and
     * names2 the CC list, and each ids list is passed back in the "ids" extra when that picker is
     * opened again.
     */
    private ArrayList<String> ids, ids2;
    private ArrayList<String> names, names2;
    /**
     * Comma-joined forms of the selections above, rebuilt on each picker result and passed
     * unchanged as the receiver and CC arguments of sendMail.
     */
    private String str_name = "", str_ids = "";
    private String str_name2 = "", str_ids2 = "";
    private ImageView mIvLeft;
    private TextView mTvTitle, tvIds;
    /**
     * fileId comes from the upload response body and fileName from the picked file; a non-empty
     * fileId is sent as "fileId:fileName".
     */
    private String fileId,fileName;

    private TextView tvImportance, tvEmergency;
    private RelativeLayout mRlFile;
    private TextView mTvFile;
    /**
     * Picker option lists filled by preData; a picker reports the chosen index, which is looked up
     * here, so the order sets each label's position.
     */
    private List<String> importList = new ArrayList<>();
    private List<String> emergList = new ArrayList<>();
    private EmailPresenter emailPresenter;
    /**
     * Local path of the picked attachment; a non-empty value makes submit upload the file before
     * sending.
     */
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_write);
        initView();
    }

    @Override
    public void preData() {
        // The first entry of each list is the label that onClick maps to code "1", and initView
        // shows that same label as the default.
        importList.add("普通");
        importList.add("重要");
        emergList.add("普通");
        emergList.add("加急");
        emergList.add("特急");
        emergList.add("紧急");
    }
    /*
    *
        userId:发信人ID
        receiverName/receiverIds:收件人
        copyForperName/copyForper:抄送人
        mailContent:邮件内容
        title:邮件标题
        fileIds:文件ID
        emergencyDegree:紧急程度
        importance:重要程度
        sessionId:用户sessionId
* */

    private void sendMail(String userId,String receiverName, String receiverIds, String copyForperName, String copyForper, String mailContent, String title, String fileIds, String emergencyDegree, String importance, String sessionId) {

        // A new presenter is built on each send with this activity as its callback target, so
        // results arrive in loadding, loaddingFinish and requestSuccess.
        emailPresenter = new EmailPresenter(this);
        emailPresenter.senMail(userId,receiverName, receiverIds, copyForperName, copyForper, mailContent, title, fileIds, emergencyDegree, importance, sessionId);

    }

    private void initView() {

        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        UIHelper.setMargins(mIvLeft, 12, 0, 0, 0);
        mIvLeft.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        tvIds = (TextView) findViewById(R.id.tv_ids);
        mTvTitle.setText("写信");

        edtName = (TextView) findViewById(R.id.edt_name);
        edtName.setOnClickListener(this);
        edtName2 = (TextView) findViewById(R.id.edt_name2);
        imgAddcontact = (ImageView) findViewById(R.id.img_addcontact);
        imgAddcontact.setOnClickListener(this);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgAdd.setOnClickListener(this);
        edtTitle = (EditText) findViewById(R.id.edt_title);
        edtTitle.setOnClickListener(this);
        edtContent = (EditText) findViewById(R.id.edt_content);
        edtContent.setOnClickListener(this);
        layoutAddfile = (LinearLayout) findViewById(R.id.layout_addfile);
        layoutAddfile.setOnClickListener(this);
        tvImportance = (TextView) findViewById(R.id.tv_importance_value);
        tvEmergency = (TextView) findViewById(R.id.tv_emergency_value);
        // Both rows start on the first option, so a mail sent without touching the pickers carries
        // importance "1" and emergency "1".
        tvImportance.setText("普通");
        tvEmergency.setText("普通");
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        UIHelper.setMargins(mIvLeft, 12, 0, 0, 0);
        // This row opens the file chooser, while mRlFile stays as laid out until a file result
        // makes it visible with the file name in mTvFile.
        findViewById(R.id.rl_todo_box_to_3).setOnClickListener(this);
        mRlFile = (RelativeLayout) findViewById(R.id.rl_file_todo_box_to);
        mTvFile = (TextView) findViewById(R.id.tv_file_todo_box_to);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) { //返回
            finish();
        } else if (id == R.id.btn_submit) {
            // Progress is shown only after validation passes; a failed check has already shown its
            // own toast.
            if (submit()) {
                showProgress();
                // Only the first importance label gives "1"; any other text, including the second
                // option, gives "2".
                String importance = "1";
                if ("普通".equals(tvImportance.getText().toString()))
                    importance = "1";
                else
                    importance = "2";
                String emergency = "1";
                // The four emergency labels map by their position in emergList to "1" through "4";
                // text that matches none keeps the default "1".
                switch (tvEmergency.getText().toString()) {
                    case "普通":
                        emergency = "1";
                        break;
                    case "加急":
                        emergency = "2";
                        break;
                    case "特急":
                        emergency = "3";
                        break;
                    case "紧急":
                        emergency = "4";
                        break;
                }
                // With an attachment the send is deferred to the upload callback, which needs the
                // emergency and importance codes passed along because they are local here.
                if (!StringTool.isEmpty(filePath)) uploadFile(emergency, importance);
                else {
                    // Without a pending upload, fileIds is "" unless fileId still holds an earlier
                    // upload id, for example fileId "42" and fileName "a.pdf" give "42:a.pdf".
                    sendMail(BaseApplication.getInstance().getCurrUser().getId(), str_name, str_ids, str_name2, str_ids2, edtContent.getText().toString(), edtTitle.getText().toString(), StringUtil.isEmpty(fileId) ? "" :fileId + ":" + fileName, emergency, importance, BaseApplication.getInstance().getSessionId());
                }
            }
        } else if (id == R.id.img_addcontact || id == R.id.edt_name) {
            // Request code 1 marks the result as the recipient list in onActivityResult.
            Intent iadd = new Intent(this, AdrrMainActivity.class);
            iadd.putExtra("mode", "select");
            iadd.putExtra("ids", ids);
            startActivityForResult(iadd, 1);
        } else if (id == R.id.img_add || id == R.id.edt_name2) {
            // Request code 2 marks the result as the CC list, kept apart from the recipients in
            // ids2 and names2.
            Intent i = new Intent(this, AdrrMainActivity.class);
            i.putExtra("mode", "select");
            i.putExtra("ids", ids2);
            startActivityForResult(i, 2);
        } else if (id == R.id.rl_todo_box_to_3) {
            openFileManager();
        } else if (id == R.id.iv_delete_todo_box_to) {
            // Removing the attachment clears all three file fields, so the next submit skips the
            // upload and sends an empty fileIds.
            fileId = "";
            fileName = "";
            filePath = "";
            mRlFile.setVisibility(View.GONE);
        } else if (id == R.id.rl_importance) {
            // The listener writes the chosen label back into the row's text view, which is what
            // onClick later reads to pick the code.
            OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    WriteActivity.this.tvImportance.setText(importList.get(options1).toString());
                }
            }).build();
            pvOptions1.setPicker(importList);//一级选择器
            pvOptions1.show();
        } else if (id == R.id.rl_emergency) {
            OptionsPickerView pvOptions2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    WriteActivity.this.tvEmergency.setText(emergList.get(options1).toString());
                }
            }).build();
            pvOptions2.setPicker(emergList);//一级选择器
            pvOptions2.show();
        }
    }

    private void openFileManager() {
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits the choice to content that can
        // be opened as a stream; request code 10 routes the answer.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous selection and file untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                str_name = "";
                str_ids = "";
                // Both strings are rebuilt from scratch, for example names ["A","B"] give "A,B,"
                // and the trailing comma is dropped below to show "A,B".
                ids = data.getStringArrayListExtra("ids");
                names = data.getStringArrayListExtra("names");
                if (str_name.equals(edtName.getText().toString()) && !str_name.equals("") &&
                        !str_name.substring(str_name.length() - 1, str_name.length()).equals(",")) {
                    str_name = str_name + ",";
                }
                for (String s : names) {
                    str_name = str_name + s + ",";
                }
                edtName.setText(str_name);
                if (edtName.getText().toString().length() >= 1) {
                    edtName.setText(edtName.getText().toString().substring(0, edtName.getText().toString().length() - 1));
                }
                for (String s : ids) {
                    str_ids = str_ids + s + ",";
                }
                // tvIds serves as a scratch view for cutting the trailing comma, and str_ids is
                // read back from it, for example ids ["7","9"] end as "7,9".
                tvIds.setText(str_ids);
                if (tvIds.getText().toString().length() >= 1) {
                    tvIds.setText(tvIds.getText().toString().substring(0, tvIds.getText().toString().length() - 1));
                }
                str_ids = tvIds.getText().toString();
            } else if (requestCode == 2) {
                str_name2 = "";
                str_ids2 = "";
                ids2 = data.getStringArrayListExtra("ids");
                names2 = data.getStringArrayListExtra("names");
                if (str_name2.equals(edtName2.getText().toString()) && !str_name2.equals("") &&
                        !str_name2.substring(str_name2.length() - 1, str_name2.length()).equals(",")) {
                    str_name2 = str_name2 + ",";
                }
                for (String s : names2) {
                    str_name2 = str_name2 + s + ",";
                }
                edtName2.setText(str_name2);
                if (edtName2.getText().toString().length() >= 1) {
                    edtName2.setText(edtName2.getText().toString().substring(0, edtName2.getText().toString().length() - 1));
                }
                for (String s : ids2) {
                    str_ids2 = str_ids2 + s + ",";
                }
                // The same tvIds view is reused for the CC ids, so after this branch it shows the
                // CC ids rather than the recipient ids.
                tvIds.setText(str_ids2);
                if (tvIds.getText().toString().length() >= 1) {
                    tvIds.setText(tvIds.getText().toString().substring(0, tvIds.getText().toString().length() - 1));
                }
                str_ids2 = tvIds.getText().toString();
            } else if (requestCode == 10) {
                Uri uri = data.getData();//得到uri，后面就是将uri转化成file的过程
                // The chosen Uri is resolved to a file system path; the row shows the file name
                // only when a path was found, but is made visible either way.
                filePath = UriUtil.getImageAbsolutePath(this, uri);
                if (!StringTool.isEmpty(filePath)) mTvFile.setText(FileUtil.getFileNameByPath(filePath));
                if (mRlFile.getVisibility() == View.GONE) mRlFile.setVisibility(View.VISIBLE);
            }
        }
    }

    private void uploadFile(final String emergency, final String importance) {
        // Guards direct calls; onClick calls this only with a non-empty path.
        if (StringTool.isEmpty(filePath)) return;
        File file = null;
        try {
            file = new File(filePath);
            // fileName is taken from the path here, before the upload, so the send in the callback
            // can pair it with the returned id.
            fileName = file.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient client = new OkHttpClient();
        Request request = FileUploadUtil.getForRequest(file, this);
        // Both callbacks run off the main thread, so every view or progress change is posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status fails like a broken connection.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                // The whole response body is taken as the file id, so the server is expected to
                // reply with the bare id.
                fileId = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress();
                        // The send here uses the file name that uploadFile set from the picked
                        // path, and the codes computed in onClick.
                        sendMail(BaseApplication.getInstance().getCurrUser().getId(), str_name, str_ids, str_name2, str_ids2, edtContent.getText().toString(), edtTitle.getText().toString(), StringUtil.isEmpty(fileId) ? "" :fileId + ":" + fileName, emergency, importance, BaseApplication.getInstance().getSessionId());
                    }
                });
            }
        });
    }

    private Boolean submit() {
        // validate
        String name = edtName.getText().toString().trim();
        if (StringTool.isEmpty(name)) {
            showToast("请输入收件人姓名");
            return false;
        }
        String title = edtTitle.getText().toString().trim();
        if (StringTool.isEmpty(title)) {
            showToast("主题不能为空");
            return false;
        }
        String content = edtContent.getText().toString().trim();
        if (StringTool.isEmpty(content)) {
            showToast("请输入正文内容");
            return false;
        }

        return true;
    }

    /**
     * Progress hooks called by the presenter around its request.
     */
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
        // Only a Boolean true counts as a sent mail and closes the screen; false or any other
        // result type leaves the form open.
        if(object instanceof Boolean){
            if((Boolean) object){
                showToast("发送成功");
                finish();
            }
        }
    }

    /**
     * The activity stays open on a send error, so the form keeps its contents.
     */
    @Override
    public void requestError(String error) {

    }
}
