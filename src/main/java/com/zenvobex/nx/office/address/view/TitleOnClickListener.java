/*
 * Handles clicks on a title bar: it flips an arrow icon and drops down a popup the size of the
 * display that lists mDatas. Picking an entry marks it with a tick in tickRes, closes the popup,
 * resets the arrow and sends the index to the caller's Handler. The arrow state is a static flag
 * shared by all instances and set back to down whenever the popup closes.
 */
package com.zenvobex.nx.office.address.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.adapter.PopupwindowAdapter;

import java.util.ArrayList;

/**
 * 通讯录title点击事件
 */

public class TitleOnClickListener implements View.OnClickListener {
	private ListView lv_group;
	private Context mContext;
	private ArrayList<String> mDatas = null;

	private Handler mHandler;
	/**
	 * true means the arrow is down and the next click turns it up; being static, all instances
	 * share it.
	 */
	private static boolean imageFlag = true;
	// 定义PopWindows

	private PopupWindow popupWindow;
	private int[] tickRes;
	private ImageView lv_shadow;// 背景
	private View view;

	public TitleOnClickListener(Context context, ArrayList<String> mDatas,
			Handler mHandler) {
		this.mContext = context;
		this.mHandler = mHandler;
		this.mDatas = mDatas;
	}

	@Override
	public void onClick(View v) {
		if (imageFlag == true) {
			ImageView img = (ImageView) v.findViewById(R.id.iv_tipArrow);
			img.setImageResource(R.mipmap.title_arrow_up);
			imageFlag = false;
		} else {
			ImageView img = (ImageView) v.findViewById(R.id.iv_tipArrow);
			img.setImageResource(R.mipmap.title_arrow_down);
			imageFlag = true;
		}
		// 显示popuwindow
		this.showWindow(v);
	}

	/**
	 * 显示popupWindow
	 */
	private void showWindow(final View parent) {
		// Built once. tickRes is sized from mDatas at that time and shared with the
		// adapter, which reads the tick resources from it.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popupwindow_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			lv_shadow = (ImageView) view
					.findViewById(R.id.iv_group_list_bg_shadow);
			tickRes = new int[mDatas.size()];
			// 加载数据
			PopupwindowAdapter popupwindowAdapter = new PopupwindowAdapter(
					parent.getContext(), mDatas, tickRes);
			lv_group.setAdapter(popupwindowAdapter);
			// 创建一个popuWindow 其中：
			// 第一个参数是用来装载我们弹出窗口的view,
			// 第二第三个参数是窗口的宽度和高度
			WindowManager wm = (WindowManager) parent.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			@SuppressWarnings("deprecation")
			int width = wm.getDefaultDisplay().getWidth();
			@SuppressWarnings("deprecation")
			int height = wm.getDefaultDisplay().getHeight();
			// Sized to the whole display, read once when the popup is built.
			popupWindow = new PopupWindow(view, width, height);
		}

		// These settings and the listeners below are applied on every call, so each listener uses
		// the parent view of the latest click.
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// popuwindow 关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				ImageView img = (ImageView) parent
						.findViewById(R.id.iv_tipArrow);
				img.setImageResource(R.mipmap.title_arrow_down);
				imageFlag = true;
			}
		});
		// Opens 20 px below the title view, with no horizontal offset.
		popupWindow.showAsDropDown(parent, 0, 20);

		// 触摸背景蒙板消失
		lv_shadow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 点击分组列表进行数据切换
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Stays -1 only if position falls outside mDatas; e.g. with 3 entries and position
				// 1, tickRes becomes {0, tick, 0} and arg1 is 1.
				int pos = -1;
				for (int i = 0; i < mDatas.size(); i++) {
					if (i == position) {
						tickRes[position] = R.drawable.popupwindow_tick;
						pos = position;
					} else {
						tickRes[i] = 0;
					}
				}

				// 隐藏popuwindow
				if (popupWindow != null) {
					popupWindow.dismiss();
					ImageView img = (ImageView) parent
							.findViewById(R.id.iv_tipArrow);
					img.setImageResource(R.mipmap.title_arrow_down);// 重新设置iamgeview图片
				}

				// 将选中的分组通过Handler发送出去
				Message msg = mHandler.obtainMessage();
				// The receiving Handler tells this message apart by what equal to 1, with the
				// chosen index in arg1.
				msg.what = 1;
				msg.arg1 = pos;
				mHandler.sendMessage(msg);
			}
		});

	}
}
