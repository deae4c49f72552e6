/*
 * Drives the Approved Arrangement screen from a login. One test taps a section icon and checks
 * that a PDF viewer intent is sent for the stored file, whose text it reads with PDFBox. The other
 * taps a section with nothing stored, expects a toast and no viewer, then opens AuditReport from
 * the audit icon.
 */
package com.EvreRix;

import android.content.Intent;

import com.PrivoRix.AuditReport;
import com.dbschenker.R;
import com.dbschenker.StandInTestBase;
import com.lorlevik.DashBoardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApprovedArrangementTest extends StandInTestBase {

    private static Ammenment open() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        tapText(dashboard, "Approved Arrangement");
        // next fails unless Ammenment is the activity the dashboard tile started.
        return next(dashboard, Ammenment.class);
    }

    @Test
    public void aSectionOpensTheBranchsNewestDocumentAsPdf() throws Exception {
        Ammenment approved = open();
        click(approved, R.id.image11);   // HACCP
        Intent view = shadowOf(approved).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(view.getData().getPath());
        assertEquals("HACCP.pdf", pdf.getName());
        // try-with-resources closes the PDDocument even when the text assertion fails.
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertTrue(new PDFTextStripper().getText(doc).contains("HACCP Plan"));
        }
    }

    @Test
    public void aSectionWithNoDocumentSaysNotFoundAndTheAuditIconOpensAuditReport() {
        Ammenment approved = open();
        click(approved, R.id.image3);   // Security Program: nothing stored for Brisbane
        // null means the tap started no activity at all.
        assertNull(shadowOf(approved).getNextStartedActivity());
        assertEquals("Document Not Found", ShadowToast.getTextOfLatestToast());
        click(approved, R.id.image14);
        next(approved, AuditReport.class);
    }
}
