/*
 * Shows the contact list fetched through AddPresenter and lets the user browse, filter and pick
 * contacts. The launch intent's "mode" decides what a row tap does: in "select" mode taps toggle
 * ids in a shared selection and the Done button returns ids and names, "singleSelect" returns the
 * tapped entry at once, and any other mode opens a detail dialog. mDatasAll holds the full reply,
 * mDatas the filtered subset the adapter shows, and ids the selection. The adapter is given mDatas
 * and ids themselves, so both lists are changed in place afterwards. Filtering combines the
 * department chosen from a popup under the title with the search box text, and the select-all box
 * is kept in step through EventBus string tags that onChange handles.
 */
package com.zenvobex.nx.office.address.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.cache.SerialUtil;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.ClearEditText;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.adapter.CategoryListAdapter;
import com.zenvobex.nx.office.address.model.ModelUserBase;
import com.zenvobex.nx.office.address.presenter.AddPresenter;
import com.zenvobex.nx.office.done.adapter.TypeAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdrrMainActivity extends BaseActivity implements BaseNetworkInterface, AdapterView.OnItemClickListener {
    private Context mContext = this;
    private ImageView mIvLeft;
    private TextView mTvTitle, tvRight;
    // listView
    private ListView mListView;
    // 搜索输入框
    private ClearEditText etSearch;
    private CategoryListAdapter categoryAdapter = null;
    protected View view;

    private AddPresenter addPresenter;
    /**
     * The list is requested once, as page 1 with up to 2000 entries.
     */
    private String pageNo = "1";
    private String pageSize = "2000";
    /**
     * Full list from the last successful reply; requestSuccess replaces it, and generalNames and
     * generalDepartments read it.
     */
    private ArrayList<ModelUserBase> mDatasAll = new ArrayList<ModelUserBase>();

    /**
     * Entries currently shown; the adapter holds this same list, so it is cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList<ModelUserBase> mDatas = new ArrayList<ModelUserBase>();

    /**
     * Selected user ids, handed to the adapter in initView, so dealIntent must replace this list
     * before that call.
     */
    private ArrayList<String> ids = new ArrayList<String>();

    private PopupWindow popupWindow;
    private TypeAdapter typeAdapter;
    /**
     * File name under which SerialUtil stores the last fetched list.
     */
    private String serName = "contacts.ser";
    private String mode;// select singleSelect

    /**
     * Order matters: initPresenter ends with dealIntent, which sets mode and ids, and initView
     * then reads mode and passes ids to the adapter.
     */
    @Override
    public void preData() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.adrr_tabhost);
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the select-all box's checked state and its image in step. The tags come from
     * onItemClick and requestSuccess, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(String tag) {
        if ("selectAll".equals(tag)) {
            checkBox.setChecked(true);
            checkBox.setBackgroundResource(R.mipmap.checkbox_selected);
        } else if ("unselectAll".equals(tag)) {
            checkBox.setChecked(false);
            checkBox.setBackgroundResource(R.mipmap.checkbox_unselected);
        }
    }


    private LinearLayout layoutCheck;
    private CheckBox checkBox;

    private void initView() {
        mIvLeft = (ImageView) this.findViewById(R.id.iv_left);
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);

        layoutCheck = (LinearLayout) findViewById(R.id.layout_check);
        checkBox = (CheckBox) findViewById(R.id.checkbox);

        mTvTitle.setText("全局");

        mIvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) this.findViewById(R.id.adrr_listview);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        this.categoryAdapter = new CategoryListAdapter(this.mContext, mDatas, ids);
        categoryAdapter.setCategory(1);
        mListView.setOnItemClickListener(this);

        mListView.setAdapter(this.categoryAdapter);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupwindow();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                searchDatas();
            }
        });

        // The select-all row and the Done button are wired only in multi-select mode; layoutCheck
        // is not made visible here otherwise.
        if ("select".equals(mode)) {
            layoutCheck.setVisibility(View.VISIBLE);
            layoutCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        checkBox.setBackgroundResource(R.mipmap.checkbox_unselected);
                    } else {
                        checkBox.setChecked(true);
                        checkBox.setBackgroundResource(R.mipmap.checkbox_selected);
                    }
                    // Applies the new box state to the shown entries only; ids picked under
                    // another filter stay as they are.
                    generalSelectDatas();
                    categoryAdapter.notifyDataSetChanged();
                }
            });
            tvRight.setText("完成");
            tvRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // ids goes back as the list itself, with names in the same order as ids.
                    intent.putExtra("ids", ids);
                    intent.putExtra("names", generalNames());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

    }

    private void dealIntent() {
        if (getIntent() != null) {
            mode = getIntent().getStringExtra("mode");
            if ("select".equals(mode)) {
                // A missing or empty list is replaced by a new one so later add and remove calls
                // have a list to change.
                ids = (ArrayList<String>) getIntent().getSerializableExtra("ids");
                if (ids == null || ids.size() == 0) {
                    ids = new ArrayList<String>();
                }
            } else if ("singleSelect".equals(mode)) {
                // A preselected id is added so the adapter can mark that row; an empty id leaves
                // ids empty.
                String id = getIntent().getStringExtra("id");
                if (!StringUtil.isEmpty(id)) {
                    ids.add(id);
                }
            }
        }
    }

    /**
     * When the box is checked, adds each shown id not yet selected, so ids gets no duplicates;
     * when it is unchecked, removes each shown id.
     */
    private void generalSelectDatas() {
        if (checkBox.isChecked()) {
            for (ModelUserBase bean : mDatas) {
                if (!ids.contains(bean.getId())) {
                    ids.add(bean.getId());
                }
            }
        } else {
            for (ModelUserBase bean : mDatas) {
                if (ids.contains(bean.getId())) {
                    ids.remove(bean.getId());
                }
            }
        }
    }

    /**
     * Looks each selected id up in mDatasAll, so an id with no entry there adds no name and the
     * result can be shorter than ids.
     */
    private ArrayList<String> generalNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (String str : ids) {
            for (ModelUserBase model : mDatasAll) {
                if (model.getId().equals(str)) {
                    names.add(model.getName());
                }
            }
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private void initPresenter() {
        ArrayList<ModelUserBase> serData = new ArrayList<ModelUserBase>();
        try {
            serData = (ArrayList<ModelUserBase>) SerialUtil.readObjectByName(serName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addPresenter = new AddPresenter(this);
        // Uses the current user's id and session id from BaseApplication; the reply arrives in
        // requestSuccess.
        addPresenter.getAddList(BaseApplication.getInstance().getCurrUser().getId(), pageNo, pageSize,
                BaseApplication.getInstance().getSessionId());
        dealIntent();
    }

    /**
     * Rebuilds mDatas from mDatasAll. The title text is a department filter unless it is "全局" or
     * empty, and the search text is a second filter; each one is a substring match on name or
     * department. For example, title "Sales" with search "Li" keeps an entry in department "Sales
     * East" whose name contains "Li", but drops one in "Sales" whose name lacks it.
     */
    private void searchDatas() {
        String key = mTvTitle.getText().toString();
        String key2 = etSearch.getText().toString();
        mDatas.clear();
        if ("全局".equals(key) || key.equals("")) {
            if (StringUtil.isEmpty(key2)) {
                mDatas.addAll((ArrayList<ModelUserBase>) mDatasAll.clone());
            } else {
                for (ModelUserBase modelUserBase : mDatasAll) {
                    if (modelUserBase.getName().contains(key2) || StringUtil.isNull(modelUserBase.getDepartment()).contains(key2)) {
                        mDatas.add((ModelUserBase) modelUserBase.clone());
                    }
                }
            }
        } else {
            for (ModelUserBase modelUserBase : mDatasAll) {
                if (modelUserBase.getName().contains(key) || StringUtil.isNull(modelUserBase.getDepartment()).contains(key)) {
                    if (!StringUtil.isEmpty(key2)) {
                        if (modelUserBase.getName().contains(key2) || StringUtil.isNull(modelUserBase.getDepartment()).contains(key2)) {
                            mDatas.add((ModelUserBase) modelUserBase.clone());
                        }
                    } else {
                        mDatas.add((ModelUserBase) modelUserBase.clone());
                    }
                }
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadding() {
    }

    @Override
    public void loaddingFinish() {
    }

    @Override
    public void requestSuccess(Object object) {
        // The reply object becomes mDatasAll, and mDatas gets its own list of the entries, so
        // later filtering of mDatas never shrinks mDatasAll.
        mDatasAll = (ArrayList<ModelUserBase>) object;
        mDatas.addAll((ArrayList<ModelUserBase>) mDatasAll.clone());

        // Stores the list under serName, the name initPresenter reads from.
        SerialUtil.saveObjectByName(serName, mDatasAll);
        categoryAdapter.notifyDataSetChanged();
        // A popup opened before this reply offered "全局" alone; it now lists the departments.
        departments.clear();
        // The clear above is needed because generalDepartments fills the list only while it is
        // empty.
        generalDepartments();
        if (typeAdapter != null) typeAdapter.notifyDataSetChanged();
        // Checks the box when the selection size equals the number shown, e.g. 5 ids and 5 shown
        // entries; an empty list leaves it unchecked.
        onChange(!mDatas.isEmpty() && ids.size() == mDatas.size() ? "selectAll" : "unselectAll");
    }

    @Override
    public void requestError(String errorMsg) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes mDatas, the filtered list the adapter shows, not mDatasAll.
        ModelUserBase modelUserBase = mDatas.get(position);
        if ("select".equals(mode)) {
            String userId = modelUserBase.getId();
            if(ids.contains(userId)){
                ids.remove(userId);
            }else{
                ids.add(userId);
            }
            categoryAdapter.notifyDataSetChanged();
            // Compares the number of shown entries that are selected with the number shown.
            // onChange on this activity then updates the box.
            int picked = 0;
            for (ModelUserBase bean : mDatas) {
                if (ids.contains(bean.getId())) picked++;
            }
            EventBus.getDefault().post(
                    (picked == mDatas.size()) ? "selectAll" : "unselectAll");
        } else if ("singleSelect".equals(mode)) {
            Intent intent = new Intent();
            // Unlike the multi-select Done button, "ids" and "names" here are single strings.
            intent.putExtra("ids", modelUserBase.getId());
            intent.putExtra("names", modelUserBase.getName());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Any other mode, including none at all, opens a detail dialog for the tapped entry.
            AdrrInterDetail mAdrrInterDetail = new AdrrInterDetail(mContext, R.style.addrInterDialog, modelUserBase);
            mAdrrInterDetail.show();
        }

    }

    /**
     * Builds the department popup on first use and reuses it; typeAdapter shares the departments
     * list, so requestSuccess can refresh it in place.
     */
    public void showPopupwindow() {
        // 加载popupwindow的布局文件
        if (popupWindow == null) {
            generalDepartments();
            typeAdapter = new TypeAdapter(this, departments);
            View contentView = getLayoutInflater().inflate(R.layout.popupwindow_done, null);
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(contentView, ScreenUtil.dip2px(100), ScreenUtil.dip2px(555));
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            ListView lv_done_type = (ListView) contentView.findViewById(R.id.lv_done_type);
            lv_done_type.setAdapter(typeAdapter);
            lv_done_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    popupWindow.dismiss();
                    // The department goes into the title first because searchDatas reads its
                    // filter from the title text; clearing the search box drops any earlier text
                    // match.
                    String department = departments.get(arg2);
                    ViewUtil.setText(mTvTitle, department);
                    etSearch.setText("");
                    searchDatas();
                }

            });

            popupWindow.setContentView(contentView);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });

            // Index 0 is always "全局", so the popup starts with the no-filter entry marked.
            typeAdapter.setSelectPosition(0);
            typeAdapter.notifyDataSetChanged();
        }
        int[] location = new int[2];
        mTvTitle.getLocationOnScreen(location);
        int y = location[1];

        // Centres the popup horizontally and places it 12 dp below the title; e.g. on a 1080 px
        // wide screen with a 300 px wide popup, x is (1080 - 300) / 2 = 390.
        popupWindow.showAtLocation(mTvTitle, Gravity.NO_GRAVITY, (ScreenUtil.getWidth() - popupWindow.getWidth()) / 2,
                y + mTvTitle.getHeight() + ScreenUtil.dip2px(12));
    }

    private ArrayList<String> departments = new ArrayList<String>();

    /**
     * Fills only an empty list: "全局" first, then each distinct department from mDatasAll in
     * first-seen order, so Sales, HR, Sales gives 全局, Sales, HR.
     */
    private void generalDepartments() {
        if (CollectionUtils.isEmpty(departments)) {
            departments.add("全局");
            for (ModelUserBase model : mDatasAll) {
                if (!departments.contains(model.getDepartment())) {
                    departments.add(model.getDepartment());
                }
            }
        }
    }
}
