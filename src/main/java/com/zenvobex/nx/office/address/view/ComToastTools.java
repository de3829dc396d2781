/*
 * Shows short messages through one shared Toast whose text view is built on first use and reused
 * after. Each call removes the pending cancel, sets the text parsed as HTML, then schedules a new
 * cancel, so a newer message restarts the timer.
 */
package com.zenvobex.nx.office.address.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvobex.nx.office.R;

public class ComToastTools {
	private static Toast mToast;
	static TextView mTextView;
	private static Handler mHandler = new Handler();

	private static Runnable r = new Runnable() {
		public void run() {
			mToast.cancel();
		}
	};

	public static void ShowMsg(Context mContext, String msg,String timeTag) {
		if(timeTag!=null&&"long".equals(timeTag)){
			
		}
		// Whatever timeTag is, each message is cancelled after 1500 ms.
		showToast(mContext, msg, 1500);
	}
	public static void showToast(Context mContext, String msg, int duration) {

		mHandler.removeCallbacks(r);
		if (mToast == null) {
			mToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
			
			// Takes the default toast view to be a LinearLayout so the custom text view can be
			// added to it.
			LinearLayout linearLayout = (LinearLayout) mToast.getView();
			
			linearLayout.setBackgroundColor(Color.parseColor("#00000000"));
			
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mTextView = new TextView(mContext);
			mTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mTextView.setTextColor(mContext.getResources().getColor(
					R.color.white));
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setText(Html.fromHtml(msg));
			linearLayout.addView(mTextView);
		} else {
			mTextView.setText(Html.fromHtml(msg));
		}
		mHandler.postDelayed(r, duration);
		// That one message is never shown, though its cancel is still scheduled.
		if(!"当前没有获取到数据。".equals(msg)){
			mToast.show();			
		}
		
	}

	public static void showNoNetTip(Context mcontext) {
		ShowMsg(mcontext, "网络连接不可用，请检查后重试。", "s");

	}
}
