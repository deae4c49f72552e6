/*
 * Feeds a list of QueueClass steps to an adapter view, one row per step, drawing each row from the
 * branch_spinner layout with the step name in white.
 */
package com.Queue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dbschenker.R;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each QueueClass by its step name, like BranchApapter does for branches.
 */
public class QueueAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    ArrayList<QueueClass> arlistqueue;

    public QueueAdapter(Context contexts, ArrayList<QueueClass> arlist, Activity _activity) {
        this.context = contexts;
        this.activity = _activity;
        this.arlistqueue = arlist;
    }

    @Override
    public int getCount() {
        return arlistqueue.size();
    }

    @Override
    public Object getItem(int i) {
        return arlistqueue.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the step id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row is reused and only its text, colour and tag are reset, which is why all
        // three are set on every call.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.branch_spinner, null);
        }
        TextView txtstepname = (TextView) convertView.findViewById(R.id.urltext);
        QueueClass objqueue = (QueueClass) getItem(i);
        txtstepname.setText(objqueue.getStepName());
        txtstepname.setTextColor(Color.WHITE);
        // Tagging the label with its QueueClass lets code that holds only the view read the step
        // back.
        txtstepname.setTag(objqueue);
        return convertView;
    }
}
