/*
 * Shows the purchase lines of one task in a numbered list, with the department's yearly total and
 * a subtotal beneath it. preData builds the views, then reads the task from the Intent and asks
 * DonePresenter for its purchase list while a progress dialog is shown. The presenter answers
 * through the BaseNetworkInterface callbacks: requestSuccess fills the adapter and both totals
 * from the reply, and both requestSuccess and requestError close the dialog. The loadding hooks
 * are left empty because this screen drives its own dialog.
 */
package com.zenvobex.nx.office.done.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.nx.commonlibrary.adapter.CommonAdapter;
import com.zenvobex.nx.commonlibrary.adapter.CommonViewHolder;
import com.zenvobex.nx.commonlibrary.util.StringUtil;
import com.zenvobex.nx.commonlibrary.view.TitleBarView;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.done.model.PurchaseVo;
import com.zenvobex.nx.office.done.presenter.DonePresenter;

import java.util.ArrayList;

public class PurchaseDetailActivity extends BaseActivity implements BaseNetworkInterface{
    private TitleBarView titleBarView;// 标题
    private RecyclerView rv;
    /**
     * Starts empty and is handed to the adapter when the adapter is built; requestSuccess replaces
     * this reference with the reply list and passes the new list to the adapter through
     * notifyList.
     */
    private ArrayList<PurchaseVo> purchaseDatas = new ArrayList<>();
    private CommonAdapter adapter;
    private TextView tvDepYearPrice;
    private TextView tvSubTotalPrice;
    private DonePresenter donePresenter;
    private ModelTaskBase modelTaskBase;
    double subTotalPrice;
    @Override
    public void preData(){
        // The layout must be set before initView looks up views, and initView must run before
        // initData, because the request's callbacks write to the adapter and the two total views
        // that initView creates.
        setContentView(R.layout.activity_purchase_detail);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // The task read here supplies the task type and business id sent with the
            // purchase-list request.
            modelTaskBase = (ModelTaskBase) getIntent().getSerializableExtra("modelTaskBase");
        }
        showProgress("请稍等");
        donePresenter = new DonePresenter(this);
        donePresenter.getPurchaseList(modelTaskBase.getTaskType(),modelTaskBase.getBusinessId(),
                BaseApplication.getInstance().getSessionId());
    }

    private void initView() {
        // 标题
        titleBarView = (TitleBarView) findViewById(R.id.title_bv);
        titleBarView.setMidderText("详细信息");
        titleBarView.setOnTitleBarLeftClickListener(new TitleBarView.TitleBarleftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        adapter = new CommonAdapter<PurchaseVo>(this,purchaseDatas, R.layout.item_scroll_puechase) {
            @Override
            public void convert(CommonViewHolder holder, final PurchaseVo item) {
                // Rows are numbered from one, so the item at adapter position 0 shows "1".
                holder.setText(R.id.tv_serial_num,""+(holder.getAdapterPosition()+1));
                holder.setText(R.id.tv_name, StringUtil.isNull(item.getName()));
                holder.setText(R.id.tv_unit, StringUtil.isNull(item.getUnit()));
                holder.setText(R.id.tv_num, StringUtil.isNull(item.getNum()+""));
                // A missing unit price or total price shows "暂无" instead of the text "null" that
                // string concatenation would give.
                holder.setText(R.id.tv_price, item.getUnitPrice() == null ? "暂无" : item.getUnitPrice()+"");
                holder.setText(R.id.tv_total_price, item.getTotalPrice() == null ? "暂无" : item.getTotalPrice()+"");
                holder.setText(R.id.tv_reason, StringUtil.isNull(item.getReason()));
            }
        };
        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        tvDepYearPrice = (TextView) findViewById(R.id.tv_dep_year_price);
        tvSubTotalPrice = (TextView) findViewById(R.id.tv_sub_total_price);
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    @Override
    public void requestSuccess(Object object) {
        purchaseDatas = (ArrayList<PurchaseVo>) object;
        if (purchaseDatas != null && purchaseDatas.size()>0) {
            adapter.notifyList(purchaseDatas);
            // Both totals come from the first item only; the subtotal text is parsed into a
            // double, so a value of "12" is later shown as "12.0".
            subTotalPrice = Double.parseDouble(purchaseDatas.get(0).getSubtotal());
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_title));
            SpannableString styledText = new SpannableString("科室年累计: "+purchaseDatas.get(0).getDepYearPrice());
            // The span covers characters 0 to 5, which is the five-character label 科室年累计, so only
            // the label takes color_title while the colon and the amount keep the view's own
            // color.
            styledText.setSpan(textColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvDepYearPrice.setText(styledText);

            SpannableString styledTextTwo = new SpannableString("小计: "+subTotalPrice);
            // Here 0 to 2 covers the two-character label 小计 in the same way.
            styledTextTwo.setSpan(textColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSubTotalPrice.setText(styledTextTwo);
        }
        // The dialog opened in initData is closed whether or not the reply had rows; a null or
        // empty list leaves the list and both totals unchanged.
        if (progressDialog.isShowing()){
            dismissProgress();
        }

    }

    @Override
    public void requestError(String object) {
        // On failure only the dialog is closed; the list stays as it was and this method shows no
        // message.
        if (progressDialog.isShowing()){
            dismissProgress();
        }
    }
}
