/*
 * Walks the daily checklist flows from a login, against a test server restarted for every test. It
 * covers forms with room readings and CAR lines, the pending checklist and CAR queues with their
 * close, validate and reject dialogs, checklists kept offline, the history searches with their
 * attachments, and printing to PDF. The static helpers tap tiles and dialog buttons and call idle
 * after each tap, so screens are read after the queued work has run. Steps move on through next,
 * which fails unless the expected screen was started.
 */
package com.dorritor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dradaza.OfflineActivity;
import com.Evtaza.AttachmentCar;
import com.Utils.DxConstants;
import com.dbschenker.R;
import com.dbschenker.StandInTestBase;
import com.historical_check.ChecklistHistoricalSearch;
import com.historical_check.ChecklistHistoricalViewer;
import com.lorlevik.BranchClass;
import com.lorlevik.DashBoardActivity;
import com.zentanix.CarHistoricalSearch;
import com.zentanix.CarHistoricalViewer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily checklist, its CARs, the offline checklists and the searches, from the login. */
public class ChecklistTest extends StandInTestBase {

    /** A fresh stand-in for each test: a branch takes one new checklist a day. */
    @Before
    public void freshServer() throws Exception {
        // JUnit runs the base class's @Before first, so const_Url is set again below for the new
        // server, whose port can differ.
        server.stop();
        server = StandInServer.start(0);
        DxConstants.const_Url = server.url();
    }

    /** Taps the view showing this text (the layouts' onClick tiles have no id). */
    static void tile(Activity a, String text) {
        // Same as tapText in the base class: found.get(0) throws when no view shows the text, and
        // with several matches the first is tapped.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    static ChecklistDashboard daily(String user, String pwd) {
        DashBoardActivity dashboard = login(user, pwd);
        tile(dashboard, "Daily Checklist");
        return next(dashboard, ChecklistDashboard.class);
    }

    /** Types one reading per room of the form, in order. */
    static void readings(DorriTor form, String... values) {
        LinearLayout rows = (LinearLayout) form.findViewById(R.id.checklist_form);
        int n = 0;
        // Only EditText children take a value, so labels between them are skipped; too few values
        // fail on the array index, too many fail the count assertion.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i) instanceof EditText) ((EditText) rows.getChildAt(i)).setText(values[n++]);
        assertEquals(values.length, n);
    }

    /** The row view of a list position, as the list lays it out. */
    static View row(ListView list, int position) {
        // populateItems lays out the rows so getChildAt works; the position is a child index,
        // which matches the list position only while no row has scrolled off the top.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static void press(AlertDialog d, int button) {
        // idle after the click lets the dialog's queued work finish before the test looks again.
        d.getButton(button).performClick();
        idle();
    }

    /** A new Sydney checklist whose Chiller reading is out of range: the form, with the CAR dialog open. */
    static DorriTor outOfRange(ChecklistDashboard dash) {
        tile(dash, "New Checklist");
        DorriTor form = next(dash, DorriTor.class);
        // The toast below names the Chiller, so that is the one reading the form rejects; the form
        // stays open with the CAR dialog for the caller.
        readings(form, "20", "9", "-20");                                   // Sydney Chiller is 0 to 5
        click(form, R.id.fab);
        assertEquals("Chiller temperature out of range, add a CAR", ShadowToast.getTextOfLatestToast());
        return form;
    }

    /** Closes the first CAR of the queue through its Submit dialog. */
    static void closeCar(ListView list, String comment) {
        // The row's dialog has Submit on its negative button; it opens a second dialog, read back
        // as the latest, where spinner position 1 and the comment are filled in before OK.
        row(list, 0).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);  // Submit: close the CAR
        AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) close.findViewById(R.id.spingrp)).setSelection(1);
        ((EditText) close.findViewById(R.id.comment1)).setText(comment);
        press(close, DialogInterface.BUTTON_POSITIVE);
    }

    /** Adds a "General" CAR line with this description to the form. */
    static void generalCar(DorriTor form, String description) {
        click(form, R.id.add_car);
        AlertDialog car = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) car.findViewById(R.id.car_description)).setText(description);
        press(car, DialogInterface.BUTTON_POSITIVE);
    }

    /** Answers the open "Add Photo!" dialog with Take Photo; the camera returns a small bitmap. */
    static void takePhoto(Activity a) {
        // Item 0 of the list dialog is Take Photo; the camera intent the activity started is
        // answered with an 8 by 8 bitmap in the "data" extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals("File Attached", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOutOfRangeReadingNeedsACarAndTheClosedCarReachesHistory() throws Exception {
        // The server places "admin" at Sydney, so the ranges outOfRange relies on apply.
        ChecklistDashboard dash = daily("admin", "admin123");               // Sydney
        DorriTor form = outOfRange(dash);
        AlertDialog car = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) car.findViewById(R.id.car_criticality)).setSelection(3);
        ((EditText) car.findViewById(R.id.car_description)).setText("Chiller at 9 degrees");
        // Position 3 of the criticality spinner and the description are set above before OK adds
        // the CAR to the form.
        press(car, DialogInterface.BUTTON_POSITIVE);
        // The second submit now succeeds because the out-of-range reading has a CAR.
        click(form, R.id.fab);
        assertEquals("Checklist Submitted Successfully", ShadowToast.getTextOfLatestToast());

        tile(dash, "Pending CAR");
        CarDraftActivity cars = next(dash, CarDraftActivity.class);
        ListView list = (ListView) cars.findViewById(R.id.listviewloadindraft);
        assertEquals(1, list.getCount());
        closeCar(list, "Door seal fixed");
        // The closed CAR leaves this list at once, without a refresh.
        assertEquals(0, list.getCount());
        tile(dash, "Pending CAR");                                          // the closed CAR waits for validation
        list = (ListView) next(dash, CarDraftActivity.class).findViewById(R.id.listviewloadindraft);
        assertEquals(1, list.getCount());
        row(list, 0).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);  // Validate
        assertEquals(0, list.getCount());

        tile(dash, "CAR History");
        CarHistoricalSearch history = next(dash, CarHistoricalSearch.class);
        ListView found = (ListView) history.findViewById(R.id.listviewloadindraft);
        assertEquals(1, found.getCount());
        // The row's relativelayout, not the row itself, opens the viewer.
        row(found, 0).findViewById(R.id.relativelayout).performClick();
        idle();
        CarHistoricalViewer viewer = next(history, CarHistoricalViewer.class);
        // The viewer shows what closeCar entered, the action chosen at spinner position 1 and the
        // typed comment, plus a non-empty closing date.
        assertEquals("Surface cleaned", ((TextView) viewer.findViewById(R.id.actiontaken)).getText().toString());
        assertEquals("Door seal fixed", ((TextView) viewer.findViewById(R.id.comments)).getText().toString());
        assertTrue(((TextView) viewer.findViewById(R.id.dateclosed)).getText().length() > 0);
        // The print menu must produce a file starting with the PDF header.
        assertTrue(printed(viewer).startsWith("%PDF"));
    }

    /** Login as admin (default Sydney), switch to the branch of that name, open Daily. */
    static ChecklistDashboard dailyAt(String branch) {
        DashBoardActivity dashboard = login("admin", "admin123");
        // The dashboard's branch Spinner holds BranchClass items; every match is selected, and
        // with none the current branch stays.
        Spinner branches = (Spinner) dashboard.findViewById(R.id.branchId);
        for (int i = 0; i < branches.getCount(); i++)
            if (((BranchClass) branches.getItemAtPosition(i)).getbranchName().equals(branch)) branches.setSelection(i);
        idle();
        // Changing the branch brings up a dialog, which the positive button accepts.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        tile(dashboard, "Daily Checklist");
        return next(dashboard, ChecklistDashboard.class);
    }

    /** Prints from a viewer's menu and returns the content of the PDF it opens. */
    static String printed(Activity viewer) throws Exception {
        // A RoboMenuItem with action_print calls the viewer's menu handler directly, without
        // inflating the menu.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
        idle();
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // Read as ISO-8859-1 so each byte is one char and the caller can test the "%PDF" header.
        return new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "ISO-8859-1");
    }

    @Test
    public void aSavedChecklistIsResubmittedValidatedAndPrintedFromHistory() throws Exception {
        // The four readings below must match Perth's four input rooms, or readings fails.
        ChecklistDashboard dash = dailyAt("Perth");
        tile(dash, "New Checklist");
        DorriTor form = next(dash, DorriTor.class);
        readings(form, "5", "3", "2", "-20");
        generalCar(form, "Dock light out");
        // Saving, not submitting, leaves the checklist open in the pending queue.
        click(form, R.id.save_checklist);
        assertEquals("Checklist Saved Successfully", ShadowToast.getTextOfLatestToast());

        tile(dash, "Pending Checklist");
        CheckListDraftActivity queue = next(dash, CheckListDraftActivity.class);
        ListView list = (ListView) queue.findViewById(R.id.listviewloadindraft);
        assertEquals(1, list.getCount());
        row(list, 0).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);   // Open Checklist
        // The checklist opens for a result, so the test builds SaveDraftChecklistActivity from
        // that intent itself and later hands result 3 back to the queue with receiveResult.
        Intent open = shadowOf(queue).getNextStartedActivityForResult().intent;
        SaveDraftChecklistActivity edit = Robolectric.buildActivity(SaveDraftChecklistActivity.class, open).setup().get();
        idle();
        generalCar(edit, "Pallet in the aisle");                            // a CAR line added while editing
        click(edit, R.id.fab);                                              // the stored readings are kept
        // The editor ends with result code 3; once the queue receives it, the checklist no longer
        // shows there.
        assertEquals(3, shadowOf(edit).getResultCode());
        shadowOf(queue).receiveResult(open, 3, new Intent());
        assertEquals(0, list.getCount());

        queue.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)); // refresh: now waiting for validation
        idle();
        assertEquals(1, list.getCount());
        row(list, 0).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);   // Validate
        assertEquals(0, list.getCount());

        tile(dash, "Pending CAR");                                          // the saved line's CAR is not made twice
        // Two CARs: the line saved with the form and the one added while editing.
        assertEquals(2, ((ListView) next(dash, CarDraftActivity.class).findViewById(R.id.listviewloadindraft)).getCount());
        tile(dash, "Checklist History");
        ChecklistHistoricalSearch history = next(dash, ChecklistHistoricalSearch.class);
        ListView found = (ListView) history.findViewById(R.id.listviewloadindraft);
        assertEquals(1, found.getCount());
        // In history rows the draft_delete view opens the related documents rather than deleting,
        // as next checks with AttachmentCar.
        row(found, 0).findViewById(R.id.draft_delete).performClick();       // its related documents: the two CARs
        com.Evtaza.AttachmentCar linked = next(history, com.Evtaza.AttachmentCar.class);
        ListView related = (ListView) linked.findViewById(R.id.listviewloadindraft);
        assertEquals(2, related.getCount());
        assertTrue(((com.Evtaza.AttachmentClass) related.getItemAtPosition(0)).getDocName().startsWith("CAR-"));
        row(related, 0).findViewById(R.id.relativelayout).performClick();   // the CAR opens as a PDF
        idle();
        assertEquals("application/pdf", shadowOf(linked).getNextStartedActivity().getType());
        row(found, 0).findViewById(R.id.relativelayout).performClick();
        idle();
        ChecklistHistoricalViewer viewer = next(history, ChecklistHistoricalViewer.class);
        String pdf = printed(viewer);
        assertTrue(pdf.startsWith("%PDF"));
    }

    @Test
    public void aChecklistSavedOfflineIsSubmittedLaterAndLeavesTheList() {
        ChecklistDashboard dash = dailyAt("Demo");                            // no server check, no rooms
        tile(dash, "New Checklist");
        DorriTor form = next(dash, DorriTor.class);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the form see no connection, so each submit is kept offline
        // and the form stays open for the second tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(form, R.id.fab);
        click(form, R.id.fab);                                              // two checklists kept offline
        assertEquals("No Internet Connection, Checklist saved offline", ShadowToast.getTextOfLatestToast());
        // A connected Wi-Fi network is restored before the offline list is opened, so the later
        // submit can reach the server.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        click(form, R.id.offline_list);
        OfflineActivity offline = next(form, OfflineActivity.class);
        ListView list = (ListView) offline.findViewById(R.id.listviewloadindraft);
        assertEquals(2, list.getCount());
        // draft_delete on the second row asks for confirmation; after OK the screen starts a new
        // OfflineActivity, which next picks up.
        row(list, 1).findViewById(R.id.draft_delete).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        offline = next(offline, OfflineActivity.class);                    // it restarts itself
        list = (ListView) offline.findViewById(R.id.listviewloadindraft);
        assertEquals(1, list.getCount());
        // Tapping the remaining row opens ChecklistOfflineSubmit, which submits at once and
        // returns to an OfflineActivity that finds its list empty.
        row(list, 0).findViewById(R.id.relativelayout).performClick();
        ChecklistOfflineSubmit submit = next(offline, ChecklistOfflineSubmit.class);
        assertEquals("Checklist Submitted Successfully", ShadowToast.getTextOfLatestToast());
        next(submit, OfflineActivity.class);
        assertEquals("No Checklist", ShadowToast.getTextOfLatestToast());   // the list is empty and closes

        dash.onBackPressed();
        tile(dash, "Checklist History");
        // Only the submitted checklist reaches history; the deleted one does not.
        assertEquals(1, ((ListView) next(dash, ChecklistHistoricalSearch.class).findViewById(R.id.listviewloadindraft)).getCount());
    }

    @Test
    public void temperatureRangesComeFromTheServerForTheBranchBoundsIncluded() {
        ChecklistDashboard dash = dailyAt("Melbourne");
        tile(dash, "New Checklist");
        DorriTor form = next(dash, DorriTor.class);
        ArrayList<View> labels = new ArrayList<>();
        // Each room label holds " to " in its range, so the number of labels is the number of
        // input rooms at Melbourne.
        form.getWindow().getDecorView().findViewsWithText(labels, " to ", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(4, labels.size());                                     // no Anteroom nor Freezer in Melbourne
        assertEquals("Chiller3 (2 to 8)", ((TextView) labels.get(3)).getText().toString());
        // 1 is below Chiller3's lower bound of 2, so submit is refused with a CAR dialog.
        readings(form, "25", "0", "-1", "1");
        click(form, R.id.fab);
        assertEquals("Chiller3 temperature out of range, add a CAR", ShadowToast.getTextOfLatestToast());
        // The negative button closes the CAR dialog without adding a CAR, so the form can be
        // corrected.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // 8 is Chiller3's upper bound itself and is accepted, so that bound counts as in range.
        readings(form, "25", "0", "-1", "8");
        click(form, R.id.fab);
        assertEquals("Checklist Submitted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carSearchShowsTheLastWeekAndTakesRangesOfAtMostSevenDays() {
        ChecklistDashboard dash = daily("jsmith", "pass123");
        tile(dash, "CAR History");
        CarHistoricalSearch search = next(dash, CarHistoricalSearch.class);
        ListView list = (ListView) search.findViewById(R.id.listviewloadindraft);
        assertEquals(0, list.getCount());                                   // the seed CAR of 03/04/2025 is older
        // DatePickerDialog months count from 0, so 2 is the third month; these two picks are nine
        // days apart and the second is refused.
        pick(search, R.id.input_from, 2025, 2, 1);
        pick(search, R.id.input_to, 2025, 2, 10);
        assertEquals("Select Date between one week", ShadowToast.getTextOfLatestToast());
        // The refused end date is cleared, so searching now asks for a date.
        assertEquals("", ((EditText) search.findViewById(R.id.input_to)).getText().toString());
        click(search, R.id.fab);
        assertEquals("Select Date", ShadowToast.getTextOfLatestToast());
        // With the ends seven days apart the range is accepted and finds the seed CAR.
        pick(search, R.id.input_to, 2025, 2, 8);
        click(search, R.id.fab);
        assertEquals(1, list.getCount());
    }

    static void pick(Activity a, int field, int year, int month, int day) {
        // Tapping the field opens the date picker; updateDate sets it and the positive button
        // confirms.
        click(a, field);
        DatePickerDialog d = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        d.updateDate(year, month, day);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aChecklistSubmittedTodayMakesTheNextNewFormAlreadySubmitted() {
        ChecklistDashboard dash = daily("jsmith", "pass123");
        tile(dash, "New Checklist");
        DorriTor form = next(dash, DorriTor.class);
        // Six readings, one per input room of this login's branch.
        readings(form, "5", "20", "3", "2", "4", "-20");
        click(form, R.id.fab);
        assertEquals("Checklist Submitted Successfully", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the form.
        assertTrue(form.isFinishing());

        tile(dash, "New Checklist");
        // The next New Checklist opens this warning instead of a form.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Today's Daily Checklist has been submitted ", shadowOf(warning).getMessage().toString());
    }

    @Test
    public void anUnreachableServerIsNotTakenForAChecklistAlreadySubmitted() {
        ChecklistDashboard dash = daily("jsmith", "pass123");
        DxConstants.const_Url = "http://localhost:1/";                      // nothing listens there
        tile(dash, "New Checklist");
        // The failed check must end in the connection toast, not be read as an earlier submission.
        assertEquals("Error while Connecting Server", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());  // no "already submitted" warning
    }

    @Test
    public void aCarEditedWithAPhotoListsThePhotoAsItsAttachment() {
        ChecklistDashboard dash = daily("admin", "admin123");
        DorriTor form = outOfRange(dash);
        // OK on the CAR dialog adds the CAR as it stands, so the submit below passes.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.fab);
        tile(dash, "Pending CAR");
        CarDraftActivity cars = next(dash, CarDraftActivity.class);
        ListView list = (ListView) cars.findViewById(R.id.listviewloadindraft);
        row(list, 0).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);   // Save: edit the CAR
        // The editor opens for a result, so it is built from its intent, and its result 3 is
        // handed back to the queue by the test.
        Intent open = shadowOf(cars).getNextStartedActivityForResult().intent;
        CarEditActivity edit = Robolectric.buildActivity(CarEditActivity.class, open).setup().get();
        click(edit, R.id.attachment);
        takePhoto(edit);
        type(edit, R.id.edit_comments, "New seal ordered");
        click(edit, R.id.fab);
        assertEquals(3, shadowOf(edit).getResultCode());
        shadowOf(cars).receiveResult(open, 3, new Intent());
        // The edited CAR is still pending, so the list keeps its one row.
        assertEquals(1, list.getCount());
        // Here draft_delete opens the CAR's attachments.
        row(list, 0).findViewById(R.id.draft_delete).performClick();
        ListView files = (ListView) next(cars, AttachmentCar.class).findViewById(R.id.listviewloadindraft);
        assertEquals(2, files.getCount());                                  // the photo and the CAR's checklist
    }

    @Test
    public void aCarPhotoIsListedFromHistoryAndDownloadedToAFileThatOpens() throws Exception {
        ChecklistDashboard dash = daily("admin", "admin123");
        DorriTor form = outOfRange(dash);
        AlertDialog car = ShadowAlertDialog.getLatestAlertDialog();
        // The photo button sits in the CAR dialog, but the form started the camera, so takePhoto
        // answers on the form.
        car.findViewById(R.id.car_photo).performClick();
        takePhoto(form);
        ((EditText) car.findViewById(R.id.car_description)).setText("Door seal torn");
        press(car, DialogInterface.BUTTON_POSITIVE);
        // car_count opens ListCar with the CAR lines of the form, before the form is submitted.
        click(form, R.id.car_count);
        ListCar lines = next(form, ListCar.class);
        ListView list = (ListView) lines.findViewById(R.id.listviewloadindraft);
        row(list, 0).findViewById(R.id.draft_view).performClick();          // ImageDialogFragment
        // The dialog shows the 8 pixel wide bitmap that takePhoto returned.
        assertEquals(8, shownImage(lines).getWidth());
        row(list, 0).findViewById(R.id.relativelayout).performClick();
        com.Solbevex.DetailsActivity details = next(lines, com.Solbevex.DetailsActivity.class);
        assertEquals("CAR", details.getIntent().getStringExtra("from"));
        // The "values" extra is JSON text carrying the CAR's fields, the description among them;
        // the details list has seven rows.
        assertTrue(details.getIntent().getStringExtra("values").contains("\"Description of Non Conformity\":\"Door seal torn\""));
        assertEquals(7, ((ListView) details.findViewById(R.id.listviewloadindraft)).getCount());
        click(form, R.id.fab);
        tile(dash, "CAR History");
        CarHistoricalSearch history = next(dash, CarHistoricalSearch.class);
        row((ListView) history.findViewById(R.id.listviewloadindraft), 0).findViewById(R.id.draft_delete).performClick();
        AttachmentCar attachments = next(history, AttachmentCar.class);
        ListView files = (ListView) attachments.findViewById(R.id.listviewloadindraft);
        assertEquals(2, files.getCount());                                  // the photo first, then the checklist
        row(files, 0).findViewById(R.id.relativelayout).performClick();
        idle();
        Intent view = shadowOf(attachments).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        File photo = new File(view.getData().getPath());
        assertEquals("Photo.jpg", photo.getName());
        assertTrue(photo.length() > 0);
    }

    @Test
    public void aPendingChecklistIsRejectedAndQueuedDocumentsOpenReadOnly() {
        ChecklistDashboard dash = dailyAt("Demo");                            // no rooms, no daily limit
        tile(dash, "New Checklist");
        click(next(dash, DorriTor.class), R.id.save_checklist);              // one stays open
        tile(dash, "New Checklist");
        DorriTor form = next(dash, DorriTor.class);
        generalCar(form, "Pallet blocks the exit");
        click(form, R.id.fab);                                              // one waits for validation

        tile(dash, "Pending Checklist");
        CheckListDraftActivity queue = next(dash, CheckListDraftActivity.class);
        ListView list = (ListView) queue.findViewById(R.id.listviewloadindraft);
        assertEquals(2, list.getCount());
        row(list, 0).performClick();
        // The same negative button rejects the first row but opens the remaining one read-only, so
        // its meaning depends on the row's state.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);  // Reject
        assertEquals(1, list.getCount());
        row(list, 0).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);  // Open, read-only
        // The read-only viewer shows the CAR line typed into the form.
        TextView checklist = (TextView) next(queue, ChecklistHistoricalViewer.class).findViewById(R.id.checklist_details);
        assertTrue(checklist.getText().toString().contains("Pallet blocks the exit"));

        tile(dash, "Pending CAR");
        // Closing the CAR moves it to validation, so the queue is opened again to find it there.
        closeCar((ListView) next(dash, CarDraftActivity.class).findViewById(R.id.listviewloadindraft), "Pallet moved");
        tile(dash, "Pending CAR");
        CarDraftActivity cars = next(dash, CarDraftActivity.class);
        row((ListView) cars.findViewById(R.id.listviewloadindraft), 0).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);  // Open, read-only
        CarHistoricalViewer viewer = next(cars, CarHistoricalViewer.class);
        assertEquals("Pallet blocks the exit", ((TextView) viewer.findViewById(R.id.dis)).getText().toString());
        assertEquals("Pallet moved", ((TextView) viewer.findViewById(R.id.comments)).getText().toString());
    }

    @Test
    public void aCarClosedWhileAnotherIsTappedLeavesTheOtherListed() {
        ChecklistDashboard dash = dailyAt("Demo");
        tile(dash, "New Checklist");
        DorriTor form = next(dash, DorriTor.class);
        generalCar(form, "Pallet blocks the exit");
        generalCar(form, "Dock light out");
        click(form, R.id.fab);
        tile(dash, "Pending CAR");
        ListView list = (ListView) next(dash, CarDraftActivity.class).findViewById(R.id.listviewloadindraft);
        assertEquals(2, list.getCount());
        // The second row's id is kept to check which CAR is left at the end.
        String other = ((com.Queue.DocumentClass) list.getItemAtPosition(1)).getDocId();
        row(list, 0).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);  // Submit: close the first CAR
        AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) close.findViewById(R.id.spingrp)).setSelection(1);
        ((EditText) close.findViewById(R.id.comment1)).setText("Pallet moved");
        // No idle here, so the close's reply is still queued when the other row is tapped.
        close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // while the close is under way
        row(list, 1).performClick();                                        // the other CAR is tapped
        // press runs idle, which lets the queued close finish; the list must then drop only the
        // closed CAR.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);  // and left: Cancel
        assertEquals(1, list.getCount());
        // The remaining row is the CAR that was tapped, not the closed one.
        assertEquals(other, ((com.Queue.DocumentClass) list.getItemAtPosition(0)).getDocId());
    }
}
