/*
 * Adapts a list of DamageDropClass items for a spinner or list, showing each item's coreName in
 * one TextView of the branch_spinner layout. getView inflates a row only when there is no view to
 * reuse, and caches its TextView in a ViewHolder stored as the view's tag. Each TextView also
 * carries its DamageDropClass as a tag, so code holding the view can read the item back.
 */
package com.renvitor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dbschenker.R;

import java.util.ArrayList;

/**
* @Description:  Description of Damages List
*/
public class DamgeDropAdapter extends BaseAdapter{
	
	Context context;
	Activity activity;
	/**
	 * Held by reference, and positions map straight to indexes in this list.
	 */
	ArrayList<DamageDropClass> arlistbranch;
	
	public DamgeDropAdapter(Context contexts, ArrayList<DamageDropClass> arlist, Activity _activity)
	{
		this.context=contexts;
		this.activity = _activity;
		this.arlistbranch = arlist;
	}

	@Override
	public int getCount() {
		return arlistbranch.size();
	}

	@Override
	public Object getItem(int position) {
		return arlistbranch.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal element, so with distinct items the id equals position;
		// with a duplicate item at positions 1 and 3, position 3 yields id 1.
		return arlistbranch.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Recycled views already hold a ViewHolder in their tag, so only new views are inflated
		// and searched for their TextView.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.branch_spinner,null);
			holder = new ViewHolder();
			loadcontrols(convertView,holder);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final DamageDropClass objbranchs = (DamageDropClass)getItem(position);	
		holder.txtDamage.setText(objbranchs.coreName);		
		// The item is stored on the TextView so whoever receives the view can get the
		// DamageDropClass without a position lookup.
		holder.txtDamage.setTag(objbranchs);
		return convertView;
	}
	private class ViewHolder {
		TextView txtDamage;
	}

	/**
	 * 
	 * @param convertview = Convertview.
	 * @param holder = holder
	 */
	private void loadcontrols(View convertview,ViewHolder holder) {
		
	holder.txtDamage = (TextView)convertview.findViewById(R.id.urltext);
		
	}
	
	
}
