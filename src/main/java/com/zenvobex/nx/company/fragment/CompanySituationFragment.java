/*
 * Builds a screen whose header has a left image, a tappable title and a right image, and keeps the
 * inflated view so later onCreateView calls reuse it. initView inflates the layout and wires one
 * click listener for all three widgets, then preView sets the title text, icons and arrow
 * drawable.
 */
package com.zenvobex.nx.company.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.nx.company.R;

public class CompanySituationFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private ImageView ivLeft, ivRight;
    private TextView tvTitle;
    Drawable drawableUp, drawableDown;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and cached in mView, so a recreated fragment view reuses
        // the same widgets and their state.
        if (mView == null) {
            initView(inflater, container);
        }
        // A cached view may still sit in its previous parent; clearing that parent's children
        // detaches it before it is handed back to the framework.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.frag_company_situation, container, false);
        ivLeft = (ImageView) mView.findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);
        ivRight = (ImageView) mView.findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);
        preView();
    }

    private void preView() {
        // Drawables must be loaded first, since drawableDown is used on the title right after and
        // would otherwise be null.
        initDrawable();
        tvTitle.setText("区域");
        tvTitle.setCompoundDrawables(null, null, drawableDown, null);
        ivLeft.setImageResource(R.mipmap.icon_left);
        ivRight.setImageResource(R.mipmap.icon_map);
    }

    private void initDrawable() {
        drawableDown = getResources().getDrawable(R.mipmap.icon_arrow_down);
        // setCompoundDrawables draws using the drawable's own bounds, so each arrow gets bounds at
        // its intrinsic minimum size here.
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        drawableUp = getResources().getDrawable(R.mipmap.icon_arrow_up);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
    }

    @Override
    public void preData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_title) {
        }
    }
}
