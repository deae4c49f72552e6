/*
 * Drives the feedback screens reached from the dashboard's bell icon. openQueue logs in, opens the
 * FeedBackList and picks a step in its branchId spinner. row builds one row from the list's
 * adapter, and openRow clicks that row to reach FeedBack. The reply test depends on order: a reply
 * sent from step 0 must come back in step 1's queue with a two-message thread.
 */
package com.dramenia;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dbschenker.R;
import com.dbschenker.StandInTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends StandInTestBase {

    /** Bell icon of jsmith's dashboard (Brisbane) → the feedback queue at the chosen step. */
    private static FeedBackList openQueue(int step) {
        com.lorlevik.DashBoardActivity dashboard = login("jsmith", "pass123");
        click(dashboard, R.id.notification);
        FeedBackList list = next(dashboard, FeedBackList.class);
        ((Spinner) list.findViewById(R.id.branchId)).setSelection(step);
        idle();
        return list;
    }

    private static View row(FeedBackList list, int i) {
        ListView rows = (ListView) list.findViewById(R.id.listviewloadindraft);
        // Passing a null convertView makes the adapter build a fresh row view, so rows can be read
        // without the ListView laying them out.
        return rows.getAdapter().getView(i, null, rows);
    }

    private static FeedBack openRow(FeedBackList list, int i) {
        // The click goes to the row's relativelayout child, which is the view expected to start
        // FeedBack.
        row(list, i).findViewById(R.id.relativelayout).performClick();
        return next(list, FeedBack.class);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theBellListsTheBranchsNewFeedbackWithItsIndexFields() {
        View first = row(openQueue(0), 0);
        assertEquals("Temperature", text(first, R.id.heading));
        assertEquals("Pallet arrived warm", text(first, R.id.referenceno));
        assertEquals("03/02/2025 09:15,cust01", text(first, R.id.clientname));
    }

    @Test
    public void aReplyIsStoredMovesTheFeedbackOnAndIsInTheThreadWhenOpenedAgain() {
        FeedBackList list = openQueue(0);
        ListView rows = (ListView) list.findViewById(R.id.listviewloadindraft);
        int before = rows.getAdapter().getCount();
        // The last row is opened, and an unreplied item's thread holds only the customer's
        // message, so the count is 1.
        FeedBack feedBack = openRow(list, before - 1);
        RecyclerView thread = (RecyclerView) feedBack.findViewById(R.id.recycler_view);
        assertEquals(1, thread.getAdapter().getItemCount());
        type(feedBack, R.id.message, "We are checking the cartons.");
        click(feedBack, R.id.btn_send);
        assertTrue(feedBack.isFinishing());
        // Feeds result code 3 with no data back into the list as the answer to the activity it
        // started for result. The next assertion expects the replied row to be gone, so 2 rows
        // become 1.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 3, null);
        assertEquals(before - 1, ((ListView) list.findViewById(R.id.listviewloadindraft)).getAdapter().getCount());

        // The reply just sent is expected at the top of step 1's queue.
        FeedBackList replied = openQueue(1);
        FeedBack again = openRow(replied, 0);
        RecyclerView thread2 = (RecyclerView) again.findViewById(R.id.recycler_view);
        assertEquals(2, thread2.getAdapter().getItemCount());
        FeebackThreadAdapter adapter = (FeebackThreadAdapter) thread2.getAdapter();
        assertEquals("We are checking the cartons.", adapter.messageArrayList.get(1).getMessage());
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1)); // own reply vs the customer's
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        FeedBack feedBack = openRow(openQueue(0), 0);
        // Send is pressed with the message box left empty.
        click(feedBack, R.id.btn_send);
        assertFalse(feedBack.isFinishing());
        // snackbar_text is the support design library's id for a Snackbar's text view, looked up
        // from the decor view because the snackbar is not in the activity's own layout.
        assertEquals("Please Enter description", text(feedBack.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
    }
}
