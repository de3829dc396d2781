/*
 * Feeds contact entries to a list, showing each entry's name, department and a check mark when its
 * id is in selects. When category is 1, a department header appears above the first row of each
 * run of equal departments. Rows are recycled through ViewHolder, and because a row hides fields
 * its entry lacks, visibility is reset whenever a row is reused.
 */
package com.zenvobex.nx.office.address.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.nx.office.R;
import com.zenvobex.nx.office.address.model.ModelUserBase;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter
{

	Context mContext;

	/**
	 * A null list gives getCount of 0, so no row is ever requested from it.
	 */
	ArrayList<ModelUserBase> datas;

	/**
	 * Ids of checked entries, matched against each entry's getId; it must be non-null because
	 * getView calls contains on it for every row.
	 */
	ArrayList<String> selects;

	LayoutInflater mInflater;

	/**
	 * Must be set through setCategory before rows are drawn, because getView unboxes it with
	 * intValue.
	 */
	Integer category;

	public CategoryListAdapter(Context context, ArrayList<ModelUserBase> data, ArrayList<String> selects)
	{

		mContext = context;
		datas = data;
		this.selects = selects;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.adrr_inter_item, null);

			holder = new ViewHolder();
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog_item);
			holder.mName = (TextView) convertView.findViewById(R.id.adrr_name_textview);
			holder.mRole = (TextView) convertView.findViewById(R.id.adrr_role_textview);
			holder.mSelect = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();

			// A recycled row may carry GONE from an entry that lacked a name or department, so
			// every field is made visible again before refilling.
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.mName.setVisibility(View.VISIBLE);
			holder.mRole.setVisibility(View.VISIBLE);
			holder.mSelect.setVisibility(View.GONE);
		}
		ModelUserBase modelUserBase = datas.get(position);
		String name = modelUserBase.getName();
		String depart = modelUserBase.getDepartment();
		if (!StringTool.isEmpty(name))
		{
			holder.mName.setText(name);
		}
		else
		{
			holder.mName.setVisibility(View.GONE);
		}
		if (!StringTool.isEmpty(depart))
		{
			holder.mRole.setText(depart);
		}
		else
		{
			holder.mRole.setVisibility(View.GONE);
		}
		String id = modelUserBase.getId();
		// contains compares with equals, so an entry with a null id is marked only if selects
		// itself holds null.
		if (selects.contains(id))
		{
			holder.mSelect.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mSelect.setVisibility(View.GONE);
		}

		// category 1: show a department header at the start of each section
		if (category.intValue() == 1)
		{
			if (isFirstSectionPosition(position))
			{
				holder.tv_catalog.setVisibility(View.VISIBLE);
				holder.tv_catalog.setText(depart);
			}
			else
			{
				holder.tv_catalog.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.tv_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	public Integer getCategory()
	{
		return category;
	}

	public void setCategory(Integer category)
	{
		this.category = category;
	}

	/**
	 * Relies on rows of the same department being next to each other. For departments A, A, B the
	 * headers appear at positions 0 and 2. Null departments compare like any other.
	 */
	private boolean isFirstSectionPosition(int position)
	{
		boolean isFirstSectionPosition = true;
		if (position != 0)
		{
			String preStringDepart = datas.get(position - 1).getDepartment();
			String stringDepart = datas.get(position).getDepartment();
			isFirstSectionPosition = !TextUtils.equals(preStringDepart, stringDepart);
		}

		return isFirstSectionPosition;
	}

	/**
	 * Holds the row's four child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder
	{
		TextView tv_catalog;

		TextView mName, mRole;

		ImageView mSelect;
	}
}
