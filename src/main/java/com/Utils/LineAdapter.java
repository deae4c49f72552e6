/*
 * Feeds a list of GroupClass objects to a list view, one row per group, each showing grpName. A
 * ViewHolder is stored in each row's tag, so recycled rows reuse their TextView instead of looking
 * it up again.
 */
package com.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dbschenker.R;
import com.lorlevik.GroupClass;

import java.util.ArrayList;

public class LineAdapter extends BaseAdapter
{
	Context context;
	ArrayList<GroupClass> arlistgrp;
	Activity activity;

	public LineAdapter(Context contexts, ArrayList<GroupClass> arlist,Activity _activity) 
	{
		super();
		this.context = contexts;
		this.activity=_activity;
		// The caller's list is kept by reference, not copied, so changes to it show up after the
		// adapter is told its data changed.
		this.arlistgrp = arlist;
	}
		
	@Override
	public int getCount() {
		return arlistgrp.size();
	}

	@Override
	public Object getItem(int position) {
		return arlistgrp.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first element equal to the item. If the same object sits at
		// positions 0 and 2, both rows get id 0.
		return this.arlistgrp.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;	
		final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			// Inflating with a null parent means the row layout's own root layout parameters are
			// not applied.
			convertView = mInflater.inflate(R.layout.lineitem_xml, null);
			holder = new ViewHolder();
			loadcontrols(convertView,holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GroupClass objgrps=(GroupClass)getItem(position);
		holder.txtgrpname.setText(objgrps.grpName);
		// Tagging the TextView with its group lets a click handler recover the GroupClass from the
		// view.
		holder.txtgrpname.setTag(objgrps);
		return convertView;
	}
	
	private class ViewHolder {
		TextView txtgrpname;
	}
	
	private void loadcontrols(View convertView, ViewHolder holder)
	{
		holder.txtgrpname = (TextView) convertView.findViewById(R.id.urltext);
	}
	
}
