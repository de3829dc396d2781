/*
 * Login screen that fills both fields from the stored current user, checks neither is empty, and
 * hands them to LoginPresenter, which answers through the BaseNetworkInterface callbacks.
 * isLogining blocks repeat submits from the button or keyboard until loaddingFinish clears it. A
 * successful result becomes the current user, and the screen then moves to the main office
 * activity. About a second after creation it registers with PgyUpdateManager and offers any newer
 * version in a dialog, then unregisters in onDestroy. A layout listener scrolls the form so the
 * login button stays above the soft keyboard.
 */
package com.zenvobex.nx.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.R;
import com.zenvobex.nx.activity.user.presenter.LoginPresenter;
import com.zenvobex.nx.app.MainApplication;
import com.zenvobex.nx.bean.ModelUserInfo;
import com.zenvobex.nx.commonlibrary.util.StatusBarUtil;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements BaseNetworkInterface, View.OnClickListener {
    private EditText useName;
    private EditText passWord;
    private ImageView uDelete, pDelete;
    private Button mButton;
    private LoginPresenter loginPresenter;
    private LinearLayout layoutContent;
    private TextView tvVersion;
    private boolean isLogining = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.translucentStatusBar(this);
        setContentView(R.layout.act_login);
        initView();
        // Registration runs on a background thread after a one-second sleep; an interruption skips
        // it.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    updateAPP();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    private void updateAPP() {
        PgyUpdateManager.register(this, getApplicationInfo().processName + ".provider",
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {
                        String versionName = "";
                        String msg = "";
                        String url = "";
                        try {
                            JSONObject jsonData = new JSONObject(result);
                            // Fields are read only when the JSON code is "0". Otherwise, or on a
                            // parse error, url stays empty and the method returns without a
                            // dialog.
                            if ("0".equals(jsonData.getString("code"))) {
                                JSONObject jsonObject = jsonData.getJSONObject("data");
                                msg = jsonObject.getString("releaseNote");
                                versionName = jsonObject.getString("versionName");
                                url = jsonObject.getString("downloadURL");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (StringTool.isEmpty(url))
                            return;
                        final String finalUrl = url;

                        // The negative button only dismisses; the positive one passes finalUrl to
                        // startDownloadTask.
                        new AlertDialog.Builder(LoginActivity.this.mContext)
                                .setTitle("新版本：V" + versionName)
                                .setMessage(msg)
                                .setNegativeButton(
                                        "稍后再说",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startDownloadTask(LoginActivity.this, finalUrl);
                                    }
                                }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                });
    }

    private void initView() {
        layoutContent = (LinearLayout) findViewById(R.id.ll_layout);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        useName = (EditText) findViewById(R.id.edit_use);
        passWord = (EditText) findViewById(R.id.edit_password);
        uDelete = (ImageView) findViewById(R.id.image_usedelete);
        pDelete = (ImageView) findViewById(R.id.image_passdelete);
        mButton = (Button) findViewById(R.id.button);
        loginPresenter = new LoginPresenter(this);

        // The fields come from MainApplication's current user, which requestSuccess replaces after
        // a successful login.
        ViewUtil.setEdit(useName, MainApplication.getInstance().getCurrUser().getUserName());
        ViewUtil.setEdit(passWord, MainApplication.getInstance().getCurrUser().getPassword());

        uDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useName.setText("");
            }
        });
        pDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passWord.setText("");
            }
        });
        passWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL comes from the Enter key and IME_ACTION_DONE from the keyboard's done
                // action; either one submits like the button and consumes the event.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    login(v);
                    return true;
                }
                return false;
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login(view);
            }
        });
        ViewUtil.setText(tvVersion, MainApplication.mVersionName);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        findViewById(R.id.ll_login).startAnimation(anim);
        anim = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        findViewById(R.id.iv_head).startAnimation(anim);

        // The whole content layout is scrolled, so the button, not just the focused field, clears
        // the keyboard.
        addLayoutListener(layoutContent, mButton);
    }

    private void login(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the isLogining check, so a repeat tap still closes it.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (isLogining)
            return;

        // An empty username is reported before the password, so each attempt shows at most one
        // toast.
        if (StringTool.isEmpty(useName.getText().toString())) {
            showToast("请输入用户名");
        } else if (StringTool.isEmpty(passWord.getText().toString())) {
            showToast("请输入密码");
        } else {
            // isLogining stays true until loaddingFinish runs; until then login returns right
            // after hiding the keyboard.
            showProgress();
            isLogining = true;
            loginPresenter.login(useName.getText().toString(), passWord.getText().toString());
        }
    }


    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        //计算出可见屏幕的高度
                        int displayHight = rect.bottom;
                        //获得屏幕整体的高度
                        int hight = main.getRootView().getHeight();
                        //获得键盘高度
                        int keyboardHeight = hight - displayHight;
                        // Keyboard height is the root height minus the visible frame's bottom, and
                        // a gap over 150 px counts as an open keyboard; root 1920 and visible
                        // bottom 1100 give 820.
                        if (keyboardHeight > 150) {
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            // How far the button's bottom lies below the visible area: button top
                            // 1000, height 120 and visible bottom 1100 give 20, so the layout
                            // scrolls up 20 px.
                            int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                            if (srollHeight > 0) {
                                main.scrollTo(0, srollHeight);
                            }
                        } else {
                            // When the keyboard closes, any earlier scroll is undone.
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    @Override
    public void preData() {
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        // Clears the submit guard set in login and hides the progress shown there.
        isLogining = false;
        dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {
        // The result is cast to ModelUserInfo; a null result leaves the screen open with no
        // message.
        ModelUserInfo modelUser = (ModelUserInfo) object;
        if (modelUser != null) {
            MainApplication.getInstance().setCurrUser(modelUser);
            goActivityAndFinish(MainOfficeActivity.class);
        }
    }

    @Override
    public void requestError(String error) {
        // The error text passed in is not shown; the toast is always the same.
        showToast("登录失败");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration started from onCreate.
        PgyUpdateManager.unregister();
    }

    @Override
    public void onClick(View v) {
        // Other view IDs fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_apn:
                //apn设置
                Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
                startActivity(intent);
                break;
        }
    }
}
