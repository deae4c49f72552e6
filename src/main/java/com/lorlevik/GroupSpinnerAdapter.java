/*
 * Adapts a list of GroupClass objects for the group spinner in GroupPopup, inflating spinner_xml
 * rows that show each group's name. A ViewHolder stored as the row tag keeps the looked-up
 * TextView, so recycled rows skip findViewById.
 */
package com.lorlevik;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GroupSpinnerAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    ArrayList<GroupClass> arlistgrp;

    public GroupSpinnerAdapter(Context contexts, ArrayList<GroupClass> arlist,Activity _activity) {
        this.context = contexts;
        this.activity=_activity;
        this.arlistgrp = arlist;
    }

    @Override
    public int getCount() {
        return arlistgrp.size();
    }

    @Override
    public Object getItem(int i) {
        return arlistgrp.get(i);
    }


    @Override
    public long getItemId(int i) {
        // Found again by equality, so the id is i unless an equal group occurs earlier, in which
        // case that earlier index is returned.
        return arlistgrp.indexOf(getItem(i));
    }


    @Override
    public View getView(int i,View convertView,ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_xml, null);
            holder = new ViewHolder();
            loadcontrols(convertView,holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupClass objgrps = (GroupClass) getItem(i);
        holder.txtgrpname.setText(objgrps.getGrpName());
        // No text colour is set here, unlike in the branch adapter, so the layout's colour
        // applies; the bound group is kept as the view's tag.
        holder.txtgrpname.setTag(objgrps);
        return convertView;
    }

    private void loadcontrols(View convertView,ViewHolder holder) {
        holder.txtgrpname=(TextView)convertView.findViewById(R.id.urltext);
    }
    private class ViewHolder {
        TextView txtgrpname;
    }
}
