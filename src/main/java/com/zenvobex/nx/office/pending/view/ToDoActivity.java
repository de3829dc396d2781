/*
 * Screen for acting on one pending workflow task. It reads the task from the launching intent and
 * asks presenters for the possible next steps, the send-document categories and the purchase
 * items. The user then picks a next step, an executor, an assistant, read leaders and an
 * attachment before saving, submitting, sending back or cancelling. Presenter results come back
 * through requestSuccess, which sorts them by the type of the first list element. Submitting goes
 * through submitTask, which checks fields according to the state set in initView, then either
 * uploads the chosen file with OkHttp and submits with the returned id, or submits directly; a
 * true result posts EventBus events and closes the screen.
 */
package com.zenvobex.nx.office.pending.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.FileUtil;
import com.zenvobex.mobile.utils.LogUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.UriUtil;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.commonlibrary.view.WheelView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.bean.SendDocTypeVo;
import com.zenvobex.nx.office.bean.StepVo;
import com.zenvobex.nx.office.bean.SubmitInfoVo;
import com.zenvobex.nx.office.bean.UserVo;
import com.zenvobex.nx.office.done.model.PurchaseVo;
import com.zenvobex.nx.office.done.presenter.DonePresenter;
import com.zenvobex.nx.office.pending.presenter.PendingPresenter;
import com.zenvobex.nx.office.presenter.OfficePresenter;
import com.zenvobex.nx.office.util.FileUploadUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.zenvobex.nx.office.util.OfficeConstants.DONE_TYPE_2;
import static com.zenvobex.nx.office.util.OfficeConstants.DONE_TYPE_3;
import static com.zenvobex.nx.office.util.OfficeConstants.DONE_TYPE_5;
import static com.zenvobex.nx.office.util.OfficeConstants.DONE_TYPE_6;
import static com.zenvobex.nx.office.util.OfficeConstants.DONE_TYPE_7;
import static com.zenvobex.nx.office.util.OfficeConstants.DONE_TYPE_8;
import static com.zenvobex.nx.office.util.OfficeConstants.DONE_TYPE_9;
import static com.zenvobex.nx.office.util.OfficeConstants.STEP_ONE;

/**
 * 待办
 * 这种类型的任务需要选择下一步和人员
 */
public class ToDoActivity extends BaseActivity implements BaseNetworkInterface, View.OnClickListener {
    /**
     * Request code for the multi-select read-leader picker; onActivityResult joins the ids it
     * returns into readLeader.
     */
    public static final int REQUEST_COED_READ = 1769;
    /**
     * The operation strings are stored in operation by onClick and sent as the saveType. Save and
     * submit go through submitTask, while back and cancel go through submitBack.
     */
    private static String OPT_SAVE = "save";
    private static String OPT_BACK = "back";
    private static String OPT_SUBMIT = "submit";

    private static String OPT_CANCEL = "cancel";
    private TextView tvSave;
    private TextView tvBack;
    private RelativeLayout rlNextStep;
    private RelativeLayout mRePerson;

    private TextView mTvNode;
    private TextView mtvUser;
    private TextView mTvNumber;
    private TextView mTvType;
    private String holidayDays;
    private LinearLayout mLinearNumber;
    private RelativeLayout rlAttachment;

    /**
     * The chosen next step. It is null until the step list loads or the user picks one, and
     * submitTask refuses to send while it is null in the states that need a step.
     */
    private StepVo currStepVo;

    private SendDocTypeVo docTypeVo;
    /**
     * Next executor. It starts with an empty id, so the person check in submitTask fails until a
     * step default or a picker result replaces it.
     */
    private UserVo currUserVo = new UserVo("", "");
    /**
     * Assistant chosen through the cooperator row. submit resets it to empty unless isCooperator
     * is set.
     */
    private UserVo assitantVo = new UserVo("", "");

    /**
     * nodes and nodeName are parallel: nodeName holds the getNextName of each StepVo in the same
     * order, so a wheel position maps back to a step.
     */
    private List<StepVo> nodes = new ArrayList<>();
    private List<String> nodeName = new ArrayList<>();
    /**
     * sendDocTypeVos and docTypes are parallel in the same way, holding the show names in the same
     * order as the categories.
     */
    private List<SendDocTypeVo> sendDocTypeVos = new ArrayList<>();
    private List<String> docTypes = new ArrayList<>();


    /**
     * Each popup is built on its first show and kept for later shows.
     */
    private PopupWindow nodePopup;
    private PopupWindow docPopup;

    private TextView mTvFile;
    private RelativeLayout mRlFile;

    private EditText etAdvice;
    private TextView mTvAssistant;//协助人
    private TextView mTvToRead;//传阅领导
    private RelativeLayout mRlCoopearated;//协助人布局
    private RelativeLayout mRlToRead;//传阅领导人布局

    private PendingPresenter presenter;
    private OfficePresenter officePresenter;
    private DonePresenter donePresenter;
    private Gson gson;

    private String fileName;//上传文件时设置名字
    /**
     * Matched with contains() against the current step name, so a step matches when its name
     * appears anywhere in this joined text. The second constant lacks the last entry and is used
     * only by setPerson to decide on the cooperator row.
     */
    public static final String CONDITION_RECIVE = "局长批示，主管局长办理，主管批示，局长阅示，拟办";
    public static final String CONDITION_RECIVE_2 = "局长批示，主管局长办理，主管批示，局长阅示";
    /**
     * One of these is chosen in initView and decides which checks submitTask runs before sending.
     */
    public static final int CONDITION_NORMAL = 0;
    public static final int CONDITION_1 = 1;
    public static final int CONDITION_2 = 2;
    private int state = CONDITION_NORMAL;

    /**
     * Set by setPerson. When false, submit drops any assistant picked earlier.
     */
    private boolean isCooperator;
    /**
     * Text of the upload response body. It is cleared by the delete button and sent as "id:name"
     * together with fileName.
     */
    private String fileId;
    private ModelTaskBase modelTaskBase;

    /**
     * True only for a send-type task at step "出文". The person row then opens the category popup
     * instead of the address picker, and it stays visible even when the next step is "结束".
     */
    private boolean isCurrentStepSendDoc;

    private boolean isTypeSend;
    private SubmitInfoVo submitInfoVo;
    private String operation;
    /**
     * 服务器端需要的辅助人员userId
     * 传阅领导
     */
    private String readLeader = "";
    private String assistant = ""; //协助人员
    /**
     * Last read-leader selection. ids is passed back to the picker so it reopens with the same
     * people chosen.
     */
    private ArrayList<String> names;
    private ArrayList<String> ids;
    /**
     * Absolute path from the file picker. When it is empty, upload skips the request and submits
     * directly.
     */
    private String filePath = "";
    /**
     * Read from the intent only for types 5 and 6, and passed to officePresenter.getNextStep with
     * holidayDays and isLeaveBJ.
     */
    private String userId; //请假人员ID
    private String isLeaveBJ;

    /**
     * Replaced by requestSuccess when a non-empty PurchaseVo list arrives. It is sent as JSON with
     * every type 7 submit or send-back.
     */
    private List<PurchaseVo> purchaseVos = new ArrayList<>();//采购物品信息

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeType(boolean isRefesh) {

    }

    @Override
    public void preData() {
        // The steps must run in this order: initView sets modelTaskBase and presenter, which the
        // calls below use. The three requests can answer in any order, since requestSuccess tells
        // them apart by element type.
        EventBus.getDefault().register(this);
        initView();
        donePresenter = new DonePresenter(this);
        // The purchase list is asked for every task type; only a non-empty PurchaseVo list changes
        // purchaseVos.
        donePresenter.getPurchaseList(modelTaskBase.getTaskType(), modelTaskBase.getBusinessId(),
                BaseApplication.getInstance().getSessionId());

        getNextStep();
        presenter.getSendDocType(BaseApplication.getInstance().getSessionId());
    }


    private void initView() {
        // Finds the views and wires the click handlers, then reads the task from the intent and
        // sets the screen state and row visibility from its type and current step.
        setContentView(R.layout.act_box_todo);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        etAdvice = (EditText) findViewById(R.id.et_advice_todo_box_to);
        mTvNode = (TextView) findViewById(R.id.tv_todo_box_to_node);
        mtvUser = (TextView) findViewById(R.id.tv_todo_box_to_user);
        mTvType = (TextView) findViewById(R.id.tv_todo_box_to_2);
        mLinearNumber = (LinearLayout) findViewById(R.id.rl_todo_box_to_number);
        mTvNumber = (TextView) findViewById(R.id.tv_todo_box_to_number);
        mRePerson = (RelativeLayout) findViewById(R.id.rl_todo_box_to_2);
        rlNextStep = (RelativeLayout) findViewById(R.id.rl_todo_box_to_1);
        rlNextStep.setOnClickListener(this);
        mRePerson.setOnClickListener(this);
        rlAttachment = (RelativeLayout) findViewById(R.id.rl_todo_box_to_3);
        rlAttachment.setOnClickListener(this);

        tvSave = (TextView) findViewById(R.id.tv_todo_box_save);
        tvSave.setOnClickListener(this);
        tvBack = (TextView) findViewById(R.id.tv_todo_box_dismiss);
        tvBack.setOnClickListener(this);
        findViewById(R.id.tv_todo_box_submit).setOnClickListener(this);
        findViewById(R.id.iv_delete_todo_box_to).setOnClickListener(this);
        mRlFile = (RelativeLayout) findViewById(R.id.rl_file_todo_box_to);
        mTvFile = (TextView) findViewById(R.id.tv_file_todo_box_to);
        mRlCoopearated = (RelativeLayout) findViewById(R.id.rl_todo_box_to_cooperator);
        mRlToRead = (RelativeLayout) findViewById(R.id.rl_todo_box_to_toread);
        mTvAssistant = (TextView) findViewById(R.id.tv_todo_box_to_cooperator2);
        mTvToRead = (TextView) findViewById(R.id.tv_todo_box_to_toread2);
        mRlCoopearated.setOnClickListener(this);
        mRlToRead.setOnClickListener(this);

        presenter = new PendingPresenter(this);
        officePresenter = new OfficePresenter(this);
        gson = new Gson();
        if (getIntent() != null) {
            // The leave extras are read only for types 5 and 6, because only getNextStep's leave
            // branch uses them.
            modelTaskBase = (ModelTaskBase) getIntent().getSerializableExtra("modelTaskBase");
            if (DONE_TYPE_5.equals(modelTaskBase.getTaskType()) || DONE_TYPE_6.equals(modelTaskBase.getTaskType())) {
                holidayDays = getIntent().getStringExtra("holidayDays");
                isLeaveBJ = getIntent().getStringExtra("isLeaveBJ");
                userId = getIntent().getStringExtra("userId");
            }
        }
        // One SubmitInfoVo is reused for every send; submit and submitBack overwrite its fields
        // each time.
        submitInfoVo = new SubmitInfoVo();
        if (modelTaskBase != null) {
            titleBarView.setMidderText(modelTaskBase.getCurrentStep());
            if (DONE_TYPE_2.equals(modelTaskBase.getTaskType()))
                isTypeSend = true;
            // Only the first matching branch applies. For example, a non-send task at step "拟办"
            // gets CONDITION_2 and the read-leader row, and the type checks in the later branches
            // are not reached.
            if (isTypeSend && "出文".equals(modelTaskBase.getCurrentStep())) {
                mTvType.setText("发文类别");
                mLinearNumber.setVisibility(View.VISIBLE);
                isCurrentStepSendDoc = true;
                state = CONDITION_1;
            } else if (!isTypeSend && CONDITION_RECIVE.contains(modelTaskBase.getCurrentStep())) {
                state = CONDITION_2;
                if ("协办科室科长办理".equals(modelTaskBase.getCurrentStep())) {
                    rlNextStep.setVisibility(View.GONE);
                    mRePerson.setVisibility(View.GONE);
                } else
                    mRlToRead.setVisibility(View.VISIBLE);
            } else if (DONE_TYPE_3.equals(modelTaskBase.getTaskType()) || DONE_TYPE_5.equals(modelTaskBase.getTaskType()) || DONE_TYPE_6.equals(modelTaskBase.getTaskType()) || DONE_TYPE_7.equals(modelTaskBase.getTaskType()) ||
                    DONE_TYPE_8.equals(modelTaskBase.getTaskType())) {
                rlAttachment.setVisibility(View.GONE);
            } else if (DONE_TYPE_9.equals(modelTaskBase.getTaskType())) {
                tvBack.setVisibility(View.GONE);
            }
            // These two checks run after the branch above, whatever it chose. Steps in STEP_ONE
            // relabel the back button, matching the cancel operation that onClick sends for the
            // same steps.
            if ("承办科室科长办理".equals(modelTaskBase.getCurrentStep())) {
                tvBack.setVisibility(View.GONE);
            }

            if (STEP_ONE.contains(modelTaskBase.getCurrentStep())) {
                tvBack.setText("取消");
            }
        } else {
            // When no task arrived, an empty task is created so later calls on modelTaskBase have
            // an object.
            modelTaskBase = new ModelTaskBase();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. operation is set before submitTask or submitBack runs,
        // because both read it.
        if (view.getId() == R.id.rl_todo_box_to_1) {//下一步
            // The step wheel opens only after requestSuccess has filled nodeName.
            if (nodeName.size() != 0)
                showNodePopup();
            else
                showToast("没有数据");
        } else if (view.getId() == R.id.rl_todo_box_to_2) {
            //选择人员
            getUserOrDocType();
        } else if (view.getId() == R.id.rl_todo_box_to_cooperator) {
            // Single-select address picker under request code 200, preselecting the current
            // assistant id.
            Intent i = new Intent(this, AdrrMainActivity.class);
            i.putExtra("mode", "singleSelect");
            i.putExtra("id", assitantVo.getUserId());
            startActivityForResult(i, 200);
        } else if (view.getId() == R.id.rl_todo_box_to_toread) {
            toRead();
        } else if (view.getId() == R.id.tv_todo_box_save) {
            operation = OPT_SAVE;
            submitTask();
        } else if (view.getId() == R.id.tv_todo_box_dismiss) {
            LogUtil.e("getCurrentStep---" + modelTaskBase.getCurrentStep());
            // Uses the same STEP_ONE test as the button label in initView, so the label and the
            // operation sent agree.
            if (STEP_ONE.contains(modelTaskBase.getCurrentStep())) {
                operation = OPT_CANCEL;
            } else {
                operation = OPT_BACK;
            }
            submitBack();
        } else if (view.getId() == R.id.tv_todo_box_submit) {
            operation = OPT_SUBMIT;
            submitTask();
        } else if (view.getId() == R.id.rl_todo_box_to_3) {
            openFileManager();
        } else if (view.getId() == R.id.iv_delete_todo_box_to) {
            // Clears the id, name and path together, so the next submit sends empty fileIds and
            // upload skips the request.
            fileId = "";
            fileName = "";
            filePath = "";
            mRlFile.setVisibility(View.GONE);
        }
    }

    //退回
    private void submitBack() {
        // Send-back skips validation and upload. It sends the current step as nextStep and blanks
        // the executors, files, assistants and read leader; type 7 also carries the purchase list.
        submitInfoVo.setUserId(BaseApplication.getInstance().getCurrUser().getId());
        submitInfoVo.setBusinessId(modelTaskBase.getBusinessId());
        submitInfoVo.setContent(etAdvice.getText().toString());
        submitInfoVo.setNextExecuters("");
        submitInfoVo.setFileIds("");
        submitInfoVo.setType(modelTaskBase.getTaskType());
        submitInfoVo.setWorkItemId(modelTaskBase.getWorkItemId());
        submitInfoVo.setNextStep(modelTaskBase.getCurrentStep());
        submitInfoVo.setAssistants("");
        submitInfoVo.setReadLeader("");
        submitInfoVo.setSaveType(operation);
        if (DONE_TYPE_7.equals(modelTaskBase.getTaskType())) {
            presenter.submitPurchaseTask(gson.toJson(purchaseVos), gson.toJson(submitInfoVo), BaseApplication.getInstance().getSessionId());
        } else
            presenter.submitTask(gson.toJson(submitInfoVo), BaseApplication.getInstance().getSessionId());
    }

    /**
     * 传阅领导
     */
    private void toRead() {
        // Multi-select picker seeded with the previous ids. The result comes back under
        // REQUEST_COED_READ.
        Intent i = new Intent(ToDoActivity.this, AdrrMainActivity.class);
        i.putExtra("mode", "select");
        i.putExtra("ids", ids);
        startActivityForResult(i, REQUEST_COED_READ);
    }

    private void getNextStep() { //获取下一步操作和下一步人员
        // Types 5 and 6 ask officePresenter instead. Empty holidayDays becomes 0 and "1.5" becomes
        // 1.5, while text that is not a number throws NumberFormatException. isLeaveBJ "否" sends
        // 0, and any other value, null included, sends 1.
        if (!DONE_TYPE_5.equals(modelTaskBase.getTaskType()) && !DONE_TYPE_6.equals(modelTaskBase.getTaskType()))
            presenter.getNextSteps(modelTaskBase.getCurrentStep(), modelTaskBase.getTaskType(), BaseApplication.getInstance().getSessionId(), BaseApplication.getInstance().getCurrUser().getId());
        else
            //请假变更
            officePresenter.getNextStep(modelTaskBase.getTaskType(), modelTaskBase.getCurrentStep(),
                    Double.parseDouble(StringUtil.isEmpty(holidayDays) ? "0" : holidayDays), userId,
                    BaseApplication.getInstance().getCurrUser().getId(), "否".equals(isLeaveBJ) ? 0 : 1);
    }


    /**
     * 如果发文 则显示发文类别
     * 否则 转到人员选择界面
     */
    private void getUserOrDocType() {
        // The person row needs a chosen step first; a send-doc step then opens the category wheel,
        // and other steps open the single-select picker under request code 100.
        if (TextUtils.isEmpty(mTvNode.getText()))
            showToast("请先选择下一步操作");
        else if (isCurrentStepSendDoc) {
            showSendDocTypePopup();
        } else {
            Intent i = new Intent(this, AdrrMainActivity.class);
            i.putExtra("mode", "singleSelect");
            i.putExtra("id", currUserVo.getUserId());
            startActivityForResult(i, 100);
        }
    }

    /**
     * 显示下拉节点列表
     */
    private void showNodePopup() {
        if (nodePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_todo_box_todo_select, null);
            WheelView wheelView = (WheelView) view.findViewById(R.id.whee_todo_box_select);
            // The listener maps selectedIndex n to nodes.get(n - 1); for example, picking the
            // second name gives 2 and selects the second StepVo. The chosen step's default person
            // becomes the executor, and setPerson updates the rows.
            wheelView.setOffset(1);
            wheelView.setItems(nodeName);
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    nodePopup.dismiss();
                    currStepVo = nodes.get(selectedIndex - 1);
                    mTvNode.setText(currStepVo.getNextName());
                    mtvUser.setText(currStepVo.getDefalutPerName());
                    currUserVo = new UserVo(currStepVo.getDefalutPerId(), currStepVo.getNextName());
                    setPerson();
                }
            });
            nodePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nodePopup.setFocusable(true);
            nodePopup.setOutsideTouchable(true);
            // A background drawable is set so the focusable popup is dismissed by outside touches.
            nodePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // 设置好参数之后再show
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            nodePopup.showAsDropDown(mTvNode);
        } else {
            int[] location = new int[2];
            mTvNode.getLocationOnScreen(location);
            int y = location[1];
            nodePopup.showAtLocation(mTvNode, Gravity.NO_GRAVITY, 0, mTvNode.getHeight() + y);
        }
    }

    /**
     * 显示发文类别
     */
    private void showSendDocTypePopup() {
        if (docPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_todo_box_todo_select, null);
            WheelView wheelView = (WheelView) view.findViewById(R.id.whee_todo_box_select);
            wheelView.setOffset(1);
            wheelView.setItems(docTypes);
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    docPopup.dismiss();
                    // Uses the same index mapping as the step wheel. The category's show name goes
                    // into the person text and its number into the number row.
                    docTypeVo = sendDocTypeVos.get(selectedIndex - 1);
                    mtvUser.setText(docTypeVo.getShowName());
                    mTvNumber.setText(docTypeVo.getDocNumber());
                }
            });
            docPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            docPopup.setFocusable(true);
            docPopup.setOutsideTouchable(true);
            docPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // 设置好参数之后再show
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            docPopup.showAsDropDown(mTvNode);
        } else {
            int[] location = new int[2];
            mtvUser.getLocationOnScreen(location);
            int y = location[1];
            docPopup.showAtLocation(mtvUser, Gravity.NO_GRAVITY, 0, mTvNode.getHeight() + y);
        }
    }


    /**
     * 附件  打开外部文件管理器
     */
    private void openFileManager() {
        // System content picker for any MIME type, limited to openable items; the result comes
        // back under request code 10.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，任意类型，任意后缀
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 10);
    }


    /**
     * 上传文件，并提交任务
     */
    private void submitTask() {
        // Checks depend on state. In CONDITION_NORMAL a step is required, plus a person unless the
        // step is named "结束". CONDITION_1 needs a step and a document category. CONDITION_2 checks
        // like the normal state except at step "协办科室科长办理", where nothing is checked.
        if (state == CONDITION_NORMAL) {
            if (currStepVo == null) {
                showToast("请选择下一步操作");
                return;
            } else if (!currStepVo.getNextName().equals("结束") && (currUserVo == null || StringUtil.isEmpty(currUserVo.getUserId()))) {
                showToast("请选择人员");
                return;
            }

        } else if (state == CONDITION_1) {
            if (currStepVo == null) {
                showToast("请选择下一步操作");
                return;
            } else if (docTypeVo == null) {
                showToast("请选择发文类别");
                return;
            }
        } else if (state == CONDITION_2) {
            if (!"协办科室科长办理".equals(modelTaskBase.getCurrentStep())) {
                if (currStepVo == null) {
                    showToast("请选择下一步操作");
                    return;
                } else if (!currStepVo.getNextName().equals("结束") && (currUserVo == null || StringUtil.isEmpty(currUserVo.getUserId()))) {
                    showToast("请选择人员");
                    return;
                }
            }
        }
        // Purchase tasks (type 7) send the item list with the task and never upload an attachment.
        // At step "采购负责人意见" they are blocked if any item's unit price is zero or missing; for
        // example, prices 12.5 and 0 block the send.
        if (OPT_SAVE.equals(operation) || OPT_SUBMIT.equals(operation)) {
            if (DONE_TYPE_7.equals(modelTaskBase.getTaskType())) {
                boolean hasMissingPrice = false;
                for (PurchaseVo model : purchaseVos) {
                    if (model.getUnitPrice() == null || model.getUnitPrice().floatValue() == 0.0F) {
                        hasMissingPrice = true;
                    }
                }
                if ("采购负责人意见".equals(modelTaskBase.getCurrentStep()) && hasMissingPrice) {
                    showToast("请到网页填写物品单价进行操作");
                } else {
                    submit();
                }
            } else {
                upload();
            }
        } else {
            submit();
        }
    }

    /**
     * 选择一个文件上传
     */
    private void upload() {
        // With no file chosen, it submits at once and keeps whatever fileId is already set.
        if (!StringTool.isEmpty(filePath)) {

            showProgress();
            File file = null;
            try {
                file = new File(filePath);
                fileName = file.getName();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            OkHttpClient client = new OkHttpClient();

            // The request comes from FileUploadUtil. OkHttp calls the callbacks on its own thread,
            // so toast, progress and submit work is posted with runOnUiThread.
            Request request = FileUploadUtil.getForRequest(file, this);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("上传失败");
                            dismissProgress();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // An error status is a failed upload: its body is no file id.
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, null);
                        return;
                    }
                    // The body text is taken as the file id. submit then runs on the UI thread
                    // because it reads views and the presenter.
                    fileId = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submit();
                        }
                    });
                }
            });
        } else {
            submit();
        }
    }


    public void submit() {
        // When the cooperator row is not in use, the assistant picked earlier is dropped so it is
        // not sent.
        if (!isCooperator) {
            assitantVo = new UserVo("", "");
            mTvAssistant.setText("");
        }
        // Builds the payload from the current selections. fileIds joins id and name, so id 42 with
        // a.pdf gives "42:a.pdf". A null step, executor, assistant or category sends an empty
        // string.
        submitInfoVo.setUserId(BaseApplication.getInstance().getCurrUser().getId());
        submitInfoVo.setBusinessId(modelTaskBase.getBusinessId());
        submitInfoVo.setContent(etAdvice.getText().toString());
        submitInfoVo.setNextExecuters(currUserVo == null ? "" : currUserVo.getUserId());
        submitInfoVo.setFileIds(StringUtil.isEmpty(fileId) ? "" : fileId + ":" + fileName);
        submitInfoVo.setType(modelTaskBase.getTaskType());
        submitInfoVo.setWorkItemId(modelTaskBase.getWorkItemId());
        // nextStep carries the step's getNextStep value, while the checks in submitTask use
        // getNextName.
        submitInfoVo.setNextStep(currStepVo == null ? "" : currStepVo.getNextStep());
        submitInfoVo.setSaveType(operation);
        submitInfoVo.setAssistants(assitantVo == null ? "" : assitantVo.getUserId());
        submitInfoVo.setReadLeader(readLeader);
        submitInfoVo.setSendDocType(docTypeVo == null ? "" : docTypeVo.getRealName());
        submitInfoVo.setSendDocTypeNum(docTypeVo == null ? "" : docTypeVo.getDocNumber());
        submitInfoVo.setCurrentTaskName(modelTaskBase.getCurrentStep());
        if (DONE_TYPE_7.equals(modelTaskBase.getTaskType())) {
            presenter.submitPurchaseTask(gson.toJson(purchaseVos), gson.toJson(submitInfoVo), BaseApplication.getInstance().getSessionId());
        } else
            presenter.submitTask(gson.toJson(submitInfoVo), BaseApplication.getInstance().getSessionId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the earlier choices alone.
        // Request codes: 10 is the file picker, 100 the next executor, 200 the assistant, and
        // REQUEST_COED_READ the read leaders.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                Uri uri = data.getData();//获取到文件的Uri
                // The row is shown after any successful pick, even when the path could not be
                // resolved and the name stays unchanged.
                filePath = UriUtil.getImageAbsolutePath(ToDoActivity.this, uri);
                if (!StringTool.isEmpty(filePath)) {
                    mTvFile.setText(FileUtil.getFileNameByPath(filePath));
                }

                if (mRlFile.getVisibility() == View.GONE) {
                    mRlFile.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_COED_READ) {
                names = data.getStringArrayListExtra("names");
                ids = data.getStringArrayListExtra("ids");
                if (names.size() > 0 && ids.size() > 0) {
                    // the returned list is the full selection, so start from scratch
                    StringBuilder builderId = new StringBuilder("");
                    // Each entry gets a trailing separator; ids u1 and u2 give "u1;u2;". Names are
                    // joined the same way for display.
                    for (String id : ids) {
                        builderId.append(id).append(";");
                    }
                    readLeader = builderId.toString();
                    StringBuilder builderName = new StringBuilder("");
                    for (String name : names) {
                        builderName.append(name).append(";");
                    }
                    mTvToRead.setText(builderName.toString());
                } else {
                    readLeader = "";
                    mTvToRead.setText("");
                }
                // Stored into submitInfoVo now as well, though submit sets it again from
                // readLeader.
                submitInfoVo.setReadLeader(readLeader);

            } else if (requestCode == 100) {
                // The single-select picker returns one name and id as string extras. setPerson
                // then rechecks which rows to show.
                mtvUser.setText(data.getStringExtra("names").toString());
                currUserVo = new UserVo(data.getStringExtra("ids").toString(), data.getStringExtra("names").toString());
                setPerson();
            } else if (requestCode == 200) {
                mTvAssistant.setText(data.getStringExtra("names").toString());
                assitantVo = new UserVo(data.getStringExtra("ids").toString(), data.getStringExtra("names").toString());
                setPerson();
            }
        }
    }

    /**
     * 显示人员选择
     * 显示协助人员 科室 抄送领导
     */
    private void setPerson() {
        // The cooperator row appears only when the current step is found in CONDITION_RECIVE_2 and
        // the chosen next step is "科室办理". It reads currStepVo, so a step must already be set.
        if (CONDITION_RECIVE_2.contains(modelTaskBase.getCurrentStep()) && "科室办理".equals(currStepVo.getNextName())) {
            isCooperator = true;
            mRlCoopearated.setVisibility(View.VISIBLE);

        } else {
            isCooperator = false;
            mRlCoopearated.setVisibility(View.GONE);
        }

        // A "结束" step needs no executor, so the person row is hidden, except at a send-doc step
        // where it picks the category.
        if (currStepVo.getNextName().equals("结束") && !isCurrentStepSendDoc) {
            mRePerson.setVisibility(View.GONE);
        } else {
            mRePerson.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Presenters call these around each request to show and hide progress, and report errors as a
     * toast.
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
    public void requestError(String s) {
        showToast(s);
    }

    @Override
    public void requestSuccess(Object object) {
        // Lists are told apart by the class of their first element, and an empty list is ignored.
        // A Boolean is the result of a submit or a send-back.
        if (object instanceof List) {
            List<Object> o = (List<Object>) object;
            if (o.size() > 0) {
                if (o.get(0) instanceof StepVo) {
                    nodes = (List<StepVo>) object;
                    nodeName.clear();
                    for (StepVo stepVo : nodes) {
                        nodeName.add(stepVo.getNextName());
                    }
                    if (!CollectionUtils.isEmpty(nodes)) {
                        // The first step is preselected with its default person, so a task can be
                        // submitted without opening the wheel.
                        currStepVo = nodes.get(0);
                        mTvNode.setText(currStepVo.getNextName());
                        mtvUser.setText(currStepVo.getDefalutPerName());
                        currUserVo = new UserVo(currStepVo.getDefalutPerId(), currStepVo.getDefalutPerName());
                        setPerson();
                    }
                } else if (o.get(0) instanceof SendDocTypeVo) {
                    docTypes.clear();
                    sendDocTypeVos = (List<SendDocTypeVo>) object;
                    for (SendDocTypeVo sendDocTypeVo : sendDocTypeVos) {
                        docTypes.add(sendDocTypeVo.getShowName());
                    }

                } else if (o.get(0) instanceof PurchaseVo) {
                    purchaseVos.clear();
                    // The field now refers to the list the presenter returned.
                    purchaseVos = (List<PurchaseVo>) object;
                }
            }
        } else if (object instanceof Boolean) {
            if ((Boolean) object) {
                // On success it posts the task and the "PendingRefresh" string so subscribers can
                // refresh their lists, then closes the screen.
                EventBus.getDefault().post(modelTaskBase);
                showToast("操作成功");
                EventBus.getDefault().post("PendingRefresh");
                finish();
            } else {
                showToast("操作失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters what preData registered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
