/*
 * Binds a list of Message objects to chat-style rows. getItemViewType sorts each message into SELF
 * or OTHER by comparing its user with the logged-in id. onCreateViewHolder turns that type into
 * right or left gravity once per new row, and onBindViewHolder fills the text and a footer whose
 * content also depends on the type. The adapter reads the caller's list directly, so changes to it
 * must be followed by the usual RecyclerView notify calls.
 */
package com.dramenia;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbschenker.R;

import java.util.ArrayList;

/**
 * Shows a feedback thread. A message whose user is the logged-in user id is the user's own reply
 * and sits on the right; the customer's messages sit on the left with the sender's name (cuser,
 * or the user id when cuser is empty).
 */
public class FeebackThreadAdapter extends RecyclerView.Adapter<FeebackThreadAdapter.ViewHolder> {
    private static final int SELF = 1, OTHER = 2;
    Activity activity;
    ArrayList<Message> messageArrayList;
    String userId;

    public FeebackThreadAdapter(Activity _activity, ArrayList<Message> _messageArrayList, String _userId) {
        this.activity = _activity;
        this.messageArrayList = _messageArrayList;
        this.userId = _userId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView message, info;

        public ViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.feedback_message);
            info = (TextView) view.findViewById(R.id.feedback_info);
        }
    }

    @Override
    public int getItemViewType(int position) {
        String user = messageArrayList.get(position).getUser();
        // The match ignores case, and a null user counts as another person's message instead of
        // throwing.
        return user != null && user.equalsIgnoreCase(userId) ? SELF : OTHER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.feedback_thread_item, parent, false);
        // Gravity is set only when a row is created, never in bind; this holds because
        // RecyclerView reuses a holder only for rows of the same view type.
        view.setGravity(viewType == SELF ? Gravity.END : Gravity.START);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message m = messageArrayList.get(position);
        holder.message.setText(m.getMessage());
        // Own messages show only the date; others show sender and date, so an empty cuser with
        // user X gives "X, " followed by the date.
        if (getItemViewType(position) == SELF)
            holder.info.setText(m.getCreatedDate());
        else
            holder.info.setText((m.getCreateduser() == null || m.getCreateduser().equals("") ? m.getUser() : m.getCreateduser())
                    + ", " + m.getCreatedDate());
    }

    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }
}
