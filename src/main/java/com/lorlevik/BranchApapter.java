/*
 * Feeds a list of BranchClass objects into an AdapterView, showing each branch's name in white on
 * a row inflated from branch_spinner. Rows are recycled: a ViewHolder caches the TextView when a
 * row is first inflated and is stored as the row's tag, so later calls only rebind the text,
 * colour and tag.
 */
package com.lorlevik;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BranchApapter extends BaseAdapter {
    Context context;
    Activity activity;
    ArrayList<BranchClass> arlistbranch;

    public BranchApapter(Context contexts, ArrayList<BranchClass> arlist,Activity _activity) {
        this.context = contexts;
        this.activity=_activity;
        this.arlistbranch = arlist;
    }

    @Override
    public int getCount() {
        return arlistbranch.size();
    }

    @Override
    public Object getItem(int i) {
        return arlistbranch.get(i);
    }


    @Override
    public long getItemId(int i) {
        // Looks the item up again by equality, so the id equals i unless an equal branch appears
        // earlier in the list, in which case that earlier index is returned.
        return arlistbranch.indexOf(getItem(i));
    }


    @Override
    public View getView(int i,View convertView,ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.branch_spinner, null);
            holder = new ViewHolder();
            loadcontrols(convertView,holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BranchClass objbranchs = (BranchClass) getItem(i);
        holder.txtbranchname.setText(objbranchs.getbranchName());
        holder.txtbranchname.setTextColor(Color.WHITE);
        // Stores the bound branch on the TextView so the object can be read back from the view
        // itself.
        holder.txtbranchname.setTag(objbranchs);
        return convertView;
    }

    private void loadcontrols(View convertView,ViewHolder holder) {
        holder.txtbranchname=(TextView)convertView.findViewById(R.id.urltext);
    }
    private class ViewHolder {
        TextView txtbranchname;
    }
}
