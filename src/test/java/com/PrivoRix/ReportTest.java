/*
 * Opens the report lists from a login and checks that a tapped row turns into a PDF viewer intent.
 * This is checked through the checklist dashboard's report icon and through the audit icon of
 * Ammenment. A document id the server lacks must end in a toast with no viewer.
 */
package com.PrivoRix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.EvreRix.Ammenment;
import com.Queue.DocumentClass;
import com.dbschenker.R;
import com.dbschenker.StandInTestBase;
import com.dorritor.ChecklistDashboard;
import com.lorlevik.DashBoardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends StandInTestBase {

    private static View row(Activity list, int i) {
        ListView rows = (ListView) list.findViewById(R.id.listviewloadindraft);
        // The row is built by the adapter's getView with no recycled view; its relativelayout
        // child is the part that takes the click and carries the DocumentClass tag.
        return rows.getAdapter().getView(i, null, rows).findViewById(R.id.relativelayout);
    }

    /** Taps the row and returns the PDF file that the viewer intent opens, checking that it is a PDF. */
    private static File tapForPdf(Activity list, int i) throws Exception {
        row(list, i).performClick();
        // idle runs the main-looper work the click queued, including the background task's result,
        // so the started intent is recorded before it is read.
        idle();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(view.getData().getPath());
        // ISO-8859-1 maps each byte to one char, so the binary file can be read as a string and
        // its header checked.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        return pdf;
    }

    private static Report openReports() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        // Calls the dashboard's click handler directly with a null view instead of tapping a tile.
        dashboard.daily(null);
        idle();
        ChecklistDashboard checklist = next(dashboard, ChecklistDashboard.class);
        click(checklist, R.id.image13);
        return next(checklist, Report.class);
    }

    @Test
    public void theReportIconListsTheBranchsReportsAndATappedOneOpensAsPdf() throws Exception {
        Report report = openReports();
        ListView rows = (ListView) report.findViewById(R.id.listviewloadindraft);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Monthly Temperature Report January", ((TextView) row(report, 0).findViewById(R.id.user)).getText().toString());
        File pdf = tapForPdf(report, 0);
        assertTrue(pdf.getPath().contains("/Acme Logistics/Report/Monthly Temperature Report January"));
    }

    @Test
    public void theAuditIconListsTheBranchsAuditReportsAndATappedOneOpensAsPdf() throws Exception {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        dashboard.carrier(null);
        Ammenment ammenment = next(dashboard, Ammenment.class);
        click(ammenment, R.id.image14);
        AuditReport audit = next(ammenment, AuditReport.class);
        assertEquals(1, ((ListView) audit.findViewById(R.id.listviewloadindraft)).getAdapter().getCount());
        assertTrue(tapForPdf(audit, 0).getName().startsWith("Internal Audit Q1"));
    }

    @Test
    public void aDocumentTheServerDoesNotHaveIsNotFound() {
        Report report = openReports();
        // The id in this row's tag is then swapped for one the server does not know, so the click
        // asks for a missing document.
        View gone = row(report, 0);
        ((DocumentClass) gone.getTag()).setDocId("999999");
        gone.performClick();
        idle();
        assertEquals("Document Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
    }
}
