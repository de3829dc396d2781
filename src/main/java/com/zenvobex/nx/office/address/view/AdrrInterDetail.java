/*
 * Dialog that shows one contact's name, role, office phone and mobile number. The constructor only
 * stores the model; onCreate sets the layout, then initView looks up the text views and fillInfo
 * fills them, an order fillInfo depends on. Each non-empty number is shown, and tapping its icon
 * opens the dialer with that number filled in.
 */
package com.zenvobex.nx.office.address.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.model.ModelUserBase;

public class AdrrInterDetail extends Dialog
{
	private Context mContext;

	private TextView mName, mBusiness, mPhone, mMobile;

	private ModelUserBase mModelUserBase;

	public AdrrInterDetail(Context context, int theme, ModelUserBase modelUserBase)
	{
		super(context, theme);
		// Kept so the click handlers can start the dialer activity.
		mContext = context;
		mModelUserBase = modelUserBase;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adrr_interdetail);
		initView();
		fillInfo();
	}

	private void initView()
	{
		mName = (TextView) findViewById(R.id.name);
		mBusiness = (TextView) findViewById(R.id.business);
		mPhone = (TextView) findViewById(R.id.phone_number);
		mMobile = (TextView) findViewById(R.id.mobile_number);
	}

	private void fillInfo()
	{
		mName.setText(mModelUserBase.getName());
		// The business line shows getRole, not the department that the list adapter shows.
		mBusiness.setText(mModelUserBase.getRole());
		// 办公电话为空的情况
		final String tel = mModelUserBase.getTel();
		// With an empty number, no text is set and no listener is attached, so the phone icon does
		// nothing when tapped.
		if (!StringTool.isEmpty(tel))
		{
			ViewUtil.setText(mPhone, tel);
			findViewById(R.id.phone_image).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call, so no call permission is used.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
					mContext.startActivity(intent);
				}
			});
		}
		// 手机号为空的情况
		final String mobile = mModelUserBase.getMobile();
		if (!StringTool.isEmpty(mobile))
		{
			ViewUtil.setText(mMobile, mobile);
			findViewById(R.id.mobile_image).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
					mContext.startActivity(intent);
				}
			});
		}
	}
}
