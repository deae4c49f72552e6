/*
 * Adapts a list of DamageDropClass items for a spinner or list, showing each item's productList
 * text in one TextView of the branch_spinner layout. getView inflates a row only when no view is
 * passed in for reuse, and caches its TextView in a ViewHolder kept as the view's tag. Each
 * TextView also carries its DamageDropClass as a tag, so code holding the view can read the
 * selected item back.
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
public class DamgeDropAdapterProduct extends BaseAdapter {

	Context context;
	Activity activity;
	/**
	 * Held by reference; getItem and getCount read it directly, so a position is an index into
	 * this list.
	 */
	ArrayList<DamageDropClass> arlistbranch;
	
	public DamgeDropAdapterProduct(Context contexts, ArrayList<DamageDropClass> arlist, Activity _activity)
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
		// indexOf finds the first equal element, so distinct items give an id equal to position,
		// while a duplicate at positions 0 and 2 gives id 0 for both.
		return arlistbranch.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a null convertView is inflated; a recycled one brings its ViewHolder back through
		// getTag.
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
		holder.txtDamage.setText(objbranchs.productList);		
		// The TextView keeps its DamageDropClass as a tag, so the item can be read from the view
		// alone.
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
