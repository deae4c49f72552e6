/*
 * Robolectric tests that drive the load-out screens as a user would. Each test first stores a
 * load-in through LoadinActivity, opens LoadOutDashBoard, takes the newest row in LoadOutList and
 * fills and submits LoadOutActivity. It then checks what follows: history links, the pending
 * queue's reject and verify paths, photo uploads, printed PDFs, seals, damages and temperature
 * warnings. The instance fields board, list, row and loadOutId are set by newLoadOut and submit
 * and read by later helpers, so any helper that uses loadOutId needs a submitted load-out in the
 * same test first. Gallery picks are faked by registering a RoboCursor for a URI and delivering it
 * as an activity result.
 */
package com.zendelix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.Evtaza.AttachmentClass;
import com.Queue.DocumentClass;
import com.TalteLor.LoadinOutAtachmentView;
import com.Utils.DxConstants;
import com.dbschenker.R;
import com.dbschenker.StandInTestBase;
import com.lorlevik.DashBoardActivity;
import com.renvitor.LoadInDashboard;
import com.renvitor.LoadinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Instance fields below carry the dashboard, list, row index and load-out id from one helper call
 * to the next within a test.
 */
public class LoadOutTest extends StandInTestBase {

    /** Logs in as admin (no warehouse checks) and opens the Load Out dashboard through its tile. */
    private static LoadOutDashBoard openLoadOut(DashBoardActivity dash) {
        // The tile's click handler is called directly with a null view rather than through a tap
        // on the tile.
        dash.loadout(null);
        idle();
        return next(dash, LoadOutDashBoard.class);
    }

    /** Saves a load-in through LoadinActivity as a person would; returns the dashboard. */
    private static DashBoardActivity storeLoadIn(String client, String arrival, boolean damaged) {
        DashBoardActivity dash = login("admin", "admin123");
        dash.loadin(null);
        idle();
        LoadInDashboard lid = next(dash, LoadInDashboard.class);
        lid.newform(null);
        LoadinActivity li = next(lid, LoadinActivity.class);
        type(li, R.id.client_name_autocomplete, client);
        // The arrival must be a date and a time separated by one space, such as "01/02/2020
        // 08:00", which gives "01/02/2020" and "08:00". Without a space, index 1 throws
        // ArrayIndexOutOfBoundsException.
        type(li, R.id.input_arival_date, arrival.split(" ")[0]);
        type(li, R.id.input_arival_time, arrival.split(" ")[1]);
        ((android.widget.Spinner) li.findViewById(R.id.input_commodity)).setSelection(1);
        idle();
        ((android.widget.Spinner) li.findViewById(R.id.input_product)).setSelection(1);
        idle();
        // A received quantity of 10 is the bound that the damage test checks against: 11 damaged
        // units are refused and 3 are accepted.
        type(li, R.id.input_quantity, "10");
        type(li, R.id.input_quantity_weight, "200");
        type(li, R.id.input_received, "Tom");
        // A damaged load-in stores one damage of 2 units, 5 weight and 1 carton with a photo. The
        // damage-listing test later expects this damage next to the one added on the load-out.
        if (damaged) {
            ((android.widget.Spinner) li.findViewById(R.id.input_code_dis)).setSelection(1);
            type(li, R.id.input_damage_quantity, "2");
            type(li, R.id.input_damage_weight, "5");
            type(li, R.id.input_no_ctns, "1");
            attachPhoto(li, R.id.damage_attach);
            click(li, R.id.donedamage);
        }
        click(li, R.id.done);
        click(li, R.id.fab);
        // The dialog shown after the save is confirmed so that no dialog stays open for later
        // steps.
        okLatestDialog();
        return dash;
    }

    private static void okLatestDialog() {
        // The latest dialog is whatever ShadowAlertDialog recorded last. If none was shown, d is
        // null and the next line throws NullPointerException.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void tapRow(ListView list, int pos, int id) {
        // populateItems makes the ListView build its child rows; without it getChildAt can return
        // null. pos is a child index, so a -1 from indexOf makes getChildAt return null and the
        // click throws.
        shadowOf(list).populateItems();
        list.getChildAt(pos).findViewById(id).performClick();
        idle();
    }

    @Test
    public void openingLoadOutCachesTheLookUpsAndShowsTheBadges() {
        LoadOutDashBoard board = openLoadOut(login("jsmith", "pass123"));
        // Mode 0 is Context.MODE_PRIVATE. The "" default makes a missing key fail the contains
        // check instead of throwing.
        String origin = app().getSharedPreferences("XMl", 0).getString("Origin", "");
        assertTrue(origin.contains("AUBNE"));
        assertTrue(app().getSharedPreferences("XMl", 0).getString("Container", "").contains("PMC Pallet"));
        // The badge button's text must equal DxConstants.LoadOutId exactly.
        assertEquals(DxConstants.LoadOutId, ((android.widget.Button) board.findViewById(R.id.notify_countloadout)).getText().toString());
    }

    private LoadOutDashBoard board;
    private LoadOutList list;
    /**
     * Index of the tapped row in LoadOutList, kept so that a test can read the same load-in back
     * later.
     */
    private int row;
    /**
     * Digits after "LO-" in the save message, without the prefix.
     */
    private String loadOutId;

    /** Stores a load-in and makes a load-out from its row (the newest) in LoadOutList. */
    private void submitLoadOut() {
        // The current time keeps the load-in and load-out close together, unlike the fixed past
        // arrival used by the eight-hour test.
        submitLoadOut(now());
    }

    /** Stores a load-in (with a photographed damage if asked) and opens LoadOutActivity from its row in LoadOutList. */
    private LoadOutActivity newLoadOut(String loadInArrival, boolean damaged) {
        board = openLoadOut(storeLoadIn("Fresh Farms Pty Ltd", loadInArrival, damaged));
        board.newform(null);
        list = next(board, LoadOutList.class);
        ListView rows = (ListView) list.findViewById(R.id.listviewloadindraft);
        // The last row, at count - 1, is taken as the load-in just stored. An empty list gives -1
        // and tapRow fails.
        row = rows.getAdapter().getCount() - 1;
        tapRow(rows, row, R.id.relativelayout);
        return next(list, LoadOutActivity.class);
    }

    private static String now() {
        // The pattern puts one space between date and time, which is what storeLoadIn splits on.
        return new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm").format(new java.util.Date());
    }

    private void submitLoadOut(String loadInArrival) {
        submit(newLoadOut(loadInArrival, false));
    }

    /** Fills the load-out's header and a seal, submits it, answers Ok and No to more documents; keeps its id in loadOutId. */
    private void submit(LoadOutActivity lo) {
        // The client name typed on the load-in must come through unchanged to the load-out form.
        assertEquals("Fresh Farms Pty Ltd", ((android.widget.TextView) lo.findViewById(R.id.client_name_autocomplete)).getText().toString());
        RadioGroup rfp = (RadioGroup) lo.findViewById(R.id.if_rfp);
        // getChildAt(1) is the group's second child, and it must be a RadioButton or the cast
        // throws.
        rfp.check(((RadioButton) rfp.getChildAt(1)).getId());
        RadioGroup mode = (RadioGroup) lo.findViewById(R.id.transportmode);
        mode.check(((RadioButton) mode.getChildAt(0)).getId());
        RadioGroup monitoring = (RadioGroup) lo.findViewById(R.id.damage_temp_monit);
        monitoring.check(((RadioButton) monitoring.getChildAt(0)).getId());
        // Each view id is held as a decimal string through "" + id and restored exactly by
        // Integer.parseInt in the loop below. This lets ids and values share one String[][].
        String[][] fields = {{"" + R.id.input_job, "J-77"}, {"" + R.id.input_vechicle, "ABC123"}, {"" + R.id.input_driver_name, "Tom Driver"},
                {"" + R.id.input_mawb, "217"}, {"" + R.id.input_mawb1, "12345675"}, {"" + R.id.input_first_flight, "SQ236"},
                {"" + R.id.commodity_type, "Apples"}, {"" + R.id.input_air_cuttoff, "01/02/2030"}, {"" + R.id.input_air_cuttoff_time, "10:00"},
                {"" + R.id.container_number, "PMC12345"}, {"" + R.id.seal_number, "S-1"}};
        for (String[] f : fields) type(lo, Integer.parseInt(f[0]), f[1]);
        ((android.widget.Spinner) lo.findViewById(R.id.seal_type_spinner)).setSelection(1);
        // Adds the seal built from the container number and seal number typed above and seal type
        // position 1.
        click(lo, R.id.add_seal);
        click(lo, R.id.fab);
        String saved = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(saved.startsWith("Document Saved Successfully in LO-"));
        // The id starts 3 characters past "LO-". For example, a message ending in "LO-57" leaves
        // "57".
        loadOutId = saved.substring(saved.indexOf("LO-") + 3);
        okLatestDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // "No" to more documents
        idle();
        // After the "No", the activity must have finished with result code 3.
        assertEquals(3, shadowOf(lo).getResultCode());
    }

    @Test
    public void aLoadOutMadeFromAStoredLoadInIsInHistoryAndLinkedFromBoth() {
        submitLoadOut();
        ListView rows = (ListView) list.findViewById(R.id.listviewloadindraft);
        // The load-in's DocumentClass is read from the same row before leaving the list, so its id
        // can be compared with the link on the load-out side.
        DocumentClass loadIn = (DocumentClass) rows.getAdapter().getItem(row);

        board.historicalloadout(null);
        com.quarivo.LoadOutHistoricalSearch search = next(board, com.quarivo.LoadOutHistoricalSearch.class);
        ListView found = (ListView) search.findViewById(R.id.listviewloadindraft);
        int at = indexOf(found, loadOutId);
        // draft_view on a history row opens the attachment view that lists linked documents.
        tapRow(found, at, R.id.draft_view);
        LoadinOutAtachmentView fromOut = next(search, LoadinOutAtachmentView.class);
        // A load-out's link names its load-in with the "LI-" prefix.
        assertEquals("LI-" + loadIn.getDocId(), linkName(fromOut));

        tapRow(rows, row, R.id.draft_view);
        LoadinOutAtachmentView fromIn = next(list, LoadinOutAtachmentView.class);
        // Going the other way, the load-in's link names the load-out as "LO-" plus the stored id,
        // so the prefix is added back here.
        assertEquals("LO-" + loadOutId, linkName(fromIn));
    }

    /** Opens the pending queue at the "Verification" step and taps the first row's action popup. */
    private static LoadOutDraftActivity pendingAt(LoadOutDashBoard board, int step) {
        // step is a position in the branchId spinner. The tests use 1 for the step where a new
        // load-out is queued and 0 for the step a rejected one moves to.
        board.pending(null);
        idle();
        LoadOutDraftActivity queue = next(board, LoadOutDraftActivity.class);
        ((android.widget.Spinner) queue.findViewById(R.id.branchId)).setSelection(step);
        idle();
        return queue;
    }

    private static int indexOf(ListView rows, String docId) {
        // Rows are built first so the adapter and views agree. The scan then returns the first row
        // whose doc id equals docId, or -1. Items must be DocumentClass, and a null id throws.
        shadowOf(rows).populateItems();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((DocumentClass) rows.getAdapter().getItem(i)).getDocId().equals(docId)) return i;
        return -1;
    }

    private void chooseAction(ListView rows, String action) {
        // Taps the row of the stored load-out, which opens the popup read on the next line. A
        // missing load-out gives -1 and tapRow fails.
        tapRow(rows, indexOf(rows, loadOutId), R.id.relativelayout);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.Spinner actions = (android.widget.Spinner) popup.findViewById(R.id.spingrp);
        // Every item whose group id matches is selected in turn, so the last match wins. With no
        // match the spinner keeps its current choice and the positive button is still pressed.
        for (int i = 0; i < actions.getCount(); i++)
            if (((com.lorlevik.GroupClass) actions.getItemAtPosition(i)).getGrpId().equals(action)) actions.setSelection(i);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aQueuedLoadOutRejectedLeavesTheVerificationStep() {
        submitLoadOut();
        ListView rows = (ListView) pendingAt(board, 1).findViewById(R.id.listviewloadindraft);
        chooseAction(rows, "Reject");
        // The same ListView is scanned again after the action; a rejected load-out must be gone
        // from step 1.
        assertEquals(-1, indexOf(rows, loadOutId));
        // The rejected load-out must be listed at step 0.
        assertTrue(indexOf((ListView) pendingAt(board, 0).findViewById(R.id.listviewloadindraft), loadOutId) >= 0);
    }

    @Test
    public void verifyingAQueuedLoadOutUpdatesItAndOpensItsPhotos() {
        submitLoadOut();
        LoadOutDraftActivity queue = pendingAt(board, 1);
        ListView rows = (ListView) queue.findViewById(R.id.listviewloadindraft);
        chooseAction(rows, "Verify LoadOut");
        SaveDraftLoadoutActivity sd = next(queue, SaveDraftLoadoutActivity.class);
        assertEquals("Fresh Farms Pty Ltd", ((android.widget.TextView) sd.findViewById(R.id.client_name_autocomplete)).getText().toString());
        click(sd, R.id.fab);
        // Clicking fab on a load-out made just after its load-in must go straight on to the photo
        // screen with no toast.
        android.content.Intent photos = shadowOf(sd).getNextStartedActivity();
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(com.EvvoVik.EvvoVik.class.getName(), photos.getComponent().getClassName());
        // The photo screen gets the load-out id through the "Id" extra.
        assertEquals(loadOutId, photos.getStringExtra("Id"));
        // After verification the load-out no longer appears at step 1.
        assertEquals(-1, indexOf((ListView) pendingAt(board, 1).findViewById(R.id.listviewloadindraft), loadOutId));

        // the five photo types: the upload is refused until each one is attached, then result 4 closes the draft with 3
        com.EvvoVik.EvvoVik ev = org.robolectric.Robolectric.buildActivity(com.EvvoVik.EvvoVik.class, photos).setup().get();
        android.widget.Spinner kinds = (android.widget.Spinner) ev.findViewById(R.id.document_spinner);
        // Upload is pressed before each attach, so it is refused once for every photo type. After
        // the last type gets its photo, the upload below succeeds.
        for (int i = 0; i < kinds.getCount(); i++) {
            click(ev, R.id.upload);
            assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Please attach Product condition"));
            kinds.setSelection(i);
            attachPhoto(ev, R.id.attach_button);
        }
        click(ev, R.id.attach_view);
        com.EvvoVik.PreviewLoadOut preview = next(ev, com.EvvoVik.PreviewLoadOut.class);
        tapRow((ListView) preview.findViewById(R.id.listviewloadindraft), 0, R.id.relativelayout);   // LoadOutViewer
        // The shown image must be DxConstants.Width wide, although attachPhoto writes an 8-pixel
        // image. The document preview test instead expects 8.
        assertEquals(DxConstants.Width, shownImage(preview).getWidth());
        click(ev, R.id.upload);
        okLatestDialog();
        // Upload success ends the photo screen with result 4.
        assertEquals(4, shadowOf(ev).getResultCode());
        // Result 4 is passed back to the draft screen by hand, and the draft screen must then
        // finish with 3.
        shadowOf(sd).receiveResult(photos, 4, new android.content.Intent());
        assertEquals(3, shadowOf(sd).getResultCode());
    }

    @Test
    public void aLoadOutMoreThanEightHoursAfterItsLoadInNeedsLoadOutTemperatures() {
        // An arrival in 2020 puts the load-in far more than eight hours before the load-out.
        submitLoadOut("01/02/2020 08:00");
        ListView rows = (ListView) pendingAt(board, 1).findViewById(R.id.listviewloadindraft);
        chooseAction(rows, "Verify LoadOut");
        // The list view's context is the queue activity, so it is cast to Activity to find the
        // draft screen started from it.
        SaveDraftLoadoutActivity sd = next((android.app.Activity) rows.getContext(), SaveDraftLoadoutActivity.class);
        click(sd, R.id.fab);
        assertEquals("Please Enter LoadOut Temperature", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Without load-out temperatures no further screen is started.
        assertEquals(null, shadowOf(sd).getNextStartedActivity());
    }

    @Test
    public void sealAndProductRowsRestoredFromADraftAreListed() {
        login("admin", "admin123");
        // Holds one SealNumberDetails and one ProductDetails entry, which is why each restored
        // list must hold exactly 1 row.
        String xml = "<SXPRes><Res>true</Res><AD Dat=\"01/02/2030 10:00\"/><Index><ClientName>Coral Seafoods</ClientName>"
                + "<SealNumberAdded><SealNumberDetails><ContainerNumber>AKE1</ContainerNumber><SealType>Schenker</SealType>"
                + "<SealNumber>S-9</SealNumber><ContainerType>AKE Container</ContainerType></SealNumberDetails></SealNumberAdded>"
                + "<ProductReceived><ProductDetails><Product>Apples</Product><Commodity>Fruits or Vegetables</Commodity>"
                + "<TotalQuantity>5</TotalQuantity><DamageDescription/></ProductDetails></ProductReceived></Index></SXPRes>";
        // The form reads its draft from the "xml", "id" and "date" extras.
        android.content.Intent in = new android.content.Intent(app(), LoadOutActivity.class).putExtra("xml", xml).putExtra("id", "1").putExtra("date", "");
        LoadOutActivity lo = org.robolectric.Robolectric.buildActivity(LoadOutActivity.class, in).setup().get();
        idle();
        click(lo, R.id.view_seal);
        SealNumberListActivity seals = next(lo, SealNumberListActivity.class);
        ListView rows = (ListView) seals.findViewById(R.id.listviewloadindraft);
        assertEquals(1, rows.getAdapter().getCount());
        click(lo, R.id.productcount);
        ProductListLo products = next(lo, ProductListLo.class);
        assertEquals(1, ((ListView) products.findViewById(R.id.listviewloadindraft)).getAdapter().getCount());
    }

    /** Finds the submitted load-out in history and prints it from the viewer; returns the PDF file that opens. */
    private java.io.File printedFromHistory() {
        board.historicalloadout(null);
        com.quarivo.LoadOutHistoricalSearch search = next(board, com.quarivo.LoadOutHistoricalSearch.class);
        ListView found = (ListView) search.findViewById(R.id.listviewloadindraft);
        // Needs loadOutId from an earlier submit; tapping the row body opens the viewer rather
        // than the attachments.
        tapRow(found, indexOf(found, loadOutId), R.id.relativelayout);
        com.quarivo.LoadOutHistoricalViewer viewer = next(search, com.quarivo.LoadOutHistoricalViewer.class);
        // The print menu item is passed straight to onOptionsItemSelected instead of through a
        // real menu.
        viewer.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_print));
        idle();
        android.content.Intent pdf = shadowOf(viewer).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // The data URI's path is used as a file path on disk.
        return new java.io.File(pdf.getData().getPath());
    }

    @Test
    public void aLoadOutFoundInHistoryOpensItsPdf() throws Exception {
        submitLoadOut();
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(printedFromHistory())) {
            // read may return fewer than 4 bytes. The unfilled bytes stay 0 and the assertion then
            // fails.
            in.read(head);
        }
        // Every PDF file starts with the ASCII bytes "%PDF".
        assertEquals("%PDF", new String(head, "US-ASCII"));
    }

    @Test
    public void documentsAddedToALoadOutAreSentAndListedWithItsRelatedDocuments() {
        submitLoadOut();
        // Storage permission is granted before opening the attachment update screen.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        board.updateattachments(null);
        LoadOutAttachmentSearch search = next(board, LoadOutAttachmentSearch.class);
        ListView found = (ListView) search.findViewById(R.id.listviewloadindraft);
        tapRow(found, indexOf(found, loadOutId), R.id.relativelayout);
        UpdateAttachments update = next(search, UpdateAttachments.class);
        update.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_print));   // loadPdfDoc
        idle();
        android.content.Intent pdf = shadowOf(update).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // The PDF opened from the update screen must not be empty.
        assertTrue(new java.io.File(pdf.getData().getPath()).length() > 0);
        click(update, R.id.fab);
        // Saving with no attachment is refused with a toast.
        assertEquals("Please attach Documents", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        attachPhoto(update, R.id.attach_button);
        click(update, R.id.attach_view);
        AttachmentPreviewActivity preview = next(update, AttachmentPreviewActivity.class);
        tapRow((ListView) preview.findViewById(R.id.listviewloadindraft), 0, R.id.relativelayout);   // ImagePreview
        // The preview shows the 8 by 8 image from attachPhoto at its stored width.
        assertEquals(8, shownImage(preview).getWidth());
        click(update, R.id.fab);
        assertEquals("Document Saved Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        okLatestDialog();
        assertEquals(3, shadowOf(update).getResultCode());

        // AttachmentCar lists a document's related files by the "DocID" extra.
        android.content.Intent in = new android.content.Intent(app(), com.Evtaza.AttachmentCar.class).putExtra("DocID", loadOutId);
        com.Evtaza.AttachmentCar related = org.robolectric.Robolectric.buildActivity(com.Evtaza.AttachmentCar.class, in).setup().get();
        idle();
        ListView docs = (ListView) related.findViewById(R.id.listviewloadindraft);
        int photo = -1;
        for (int i = 0; i < docs.getAdapter().getCount(); i++)
            if (".jpg".equals(((AttachmentClass) docs.getAdapter().getItem(i)).getDocType())) photo = i;
        assertTrue(photo >= 0);
        tapRow(docs, photo, R.id.relativelayout);
        android.content.Intent view = shadowOf(related).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
        // The file opened for viewing must exist and be non-empty.
        assertTrue(new java.io.File(view.getData().getPath()).length() > 0);
    }

    @Test
    public void aSealAddedToALoadOutIsListedAndDeleted() {
        LoadOutActivity lo = newLoadOut(now(), false);
        // Each pass adds one seal to the same container, giving two rows with S-1 first.
        for (String seal : new String[]{"S-1", "S-2"}) {
            type(lo, R.id.container_number, "PMC12345");
            type(lo, R.id.seal_number, seal);
            ((android.widget.Spinner) lo.findViewById(R.id.seal_type_spinner)).setSelection(1);
            click(lo, R.id.add_seal);
        }
        click(lo, R.id.view_seal);
        SealNumberListActivity seals = next(lo, SealNumberListActivity.class);
        ListView rows = (ListView) seals.findViewById(R.id.listviewloadindraft);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 0 is S-1; its delete button asks for confirmation, which is accepted on the next
        // line.
        tapRow(rows, 0, R.id.draft_delete);
        okLatestDialog();
        // After a delete, the list closes itself and opens a new SealNumberListActivity, read
        // below.
        assertTrue(seals.isFinishing());
        SealNumberListActivity again = next(seals, SealNumberListActivity.class);
        ListView left = (ListView) again.findViewById(R.id.listviewloadindraft);
        assertEquals(1, left.getAdapter().getCount());
        assertEquals("S-2", ((com.renvitor.ProductClass) left.getAdapter().getItem(0)).getSealNumber());
        // The view_seal button's label is the seal count, now 1.
        assertEquals("1", ((android.widget.Button) lo.findViewById(R.id.view_seal)).getText().toString());
    }

    @Test
    public void aDamageAddedToALoadOutProductIsListedWithTheLoadInDamagePhoto() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadOutActivity lo = newLoadOut(now(), true);
        click(lo, R.id.productcount);
        ProductListLo products = next(lo, ProductListLo.class);
        ListView rows = (ListView) products.findViewById(R.id.listviewloadindraft);
        assertEquals(1, rows.getAdapter().getCount());
        String product = ((com.renvitor.ProductClass) rows.getAdapter().getItem(0)).getProduct();
        tapRow(rows, 0, R.id.relativelayout);
        com.Solbevex.DetailsActivity details = next(products, com.Solbevex.DetailsActivity.class);
        click(details, R.id.add_damage);
        com.CylaRel.AddDamage add = next(details, com.CylaRel.AddDamage.class);
        ((android.widget.Spinner) add.findViewById(R.id.input_code_dis)).setSelection(1);
        type(add, R.id.input_damage_quantity, "11");
        click(add, R.id.donedamage);
        // 11 damaged units exceed the 10 received on the load-in, so the damage is refused.
        assertEquals("Damage quantity should not be greater than Product Received Quantity", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(add, R.id.input_damage_quantity, "3");
        click(add, R.id.donedamage);
        assertEquals("Damage Added", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(add, R.id.damagecount);
        DamageListProductLo damages = next(add, DamageListProductLo.class);
        ListView listed = (ListView) damages.findViewById(R.id.listviewloadindraft);
        // Two damages are listed: the load-in's own damage and the 3 units added here. Both belong
        // to the same product.
        assertEquals(2, listed.getAdapter().getCount());
        int stored = -1;
        for (int i = 0; i < listed.getAdapter().getCount(); i++) {
            com.renvitor.DamageClass d = (com.renvitor.DamageClass) listed.getAdapter().getItem(i);
            assertEquals(product, d.getProductName());
            // Only entries with a non-empty damage id count as stored, and the last one found is
            // the one opened.
            if (!d.getDamageId().isEmpty()) stored = i;
        }
        tapRow(listed, stored, R.id.draft_view);
        android.content.Intent photo = shadowOf(damages).getNextStartedActivity();
        // Opening a stored damage shows its photo as an image.
        assertEquals("image/*", photo.getType());
        assertTrue(new java.io.File(photo.getData().getPath()).length() > 0);
    }

    @Test
    public void aDamageAddedToALoadOutProductStoresItsCartons() throws Exception {
        LoadOutActivity lo = newLoadOut(now(), false);
        click(lo, R.id.productcount);
        ProductListLo products = next(lo, ProductListLo.class);
        tapRow((ListView) products.findViewById(R.id.listviewloadindraft), 0, R.id.relativelayout);
        com.Solbevex.DetailsActivity details = next(products, com.Solbevex.DetailsActivity.class);
        click(details, R.id.add_damage);
        com.CylaRel.AddDamage add = next(details, com.CylaRel.AddDamage.class);
        ((android.widget.Spinner) add.findViewById(R.id.input_code_dis)).setSelection(1);
        type(add, R.id.input_no_ctns, "4");
        type(add, R.id.input_damage_quantity, "3");
        click(add, R.id.donedamage);
        // submit is called on the already open form so the damage added above is saved with it.
        // board and list were already set by newLoadOut.
        submit(lo);
        try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.pdmodel.PDDocument.load(printedFromHistory())) {
            String text = new org.apache.pdfbox.text.PDFTextStripper().getText(pdf);
            // The printed text must show the 4 cartons typed on the damage; the whole text is the
            // failure message.
            assertTrue(text, text.contains("NoOfCtns: 4"));
        }
    }

    @Test
    public void aDamagePhotoOnALoadOutIsNotListedAmongItsDocuments() {
        LoadOutActivity lo = newLoadOut(now(), false);
        attachPhoto(lo, R.id.damage_attach);
        // The toast confirms the damage photo was taken in.
        assertEquals("File Attached", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(lo, R.id.attach_view);
        AttachmentPreviewActivity preview = next(lo, AttachmentPreviewActivity.class);
        // The document preview stays empty, so damage photos are kept apart from documents.
        assertEquals(0, ((ListView) preview.findViewById(R.id.listviewloadindraft)).getAdapter().getCount());
    }

    @Test
    public void aLoadOutMarkedDamagedIsNotSavedUntilADamageIsAdded() {
        LoadOutActivity lo = newLoadOut(now(), false);
        RadioGroup damaged = (RadioGroup) lo.findViewById(R.id.damage_radio);
        damaged.check(((RadioButton) damaged.getChildAt(0)).getId());   // Yes
        // Clearing earlier dialogs makes the null check below refer only to this click.
        ShadowAlertDialog.reset();
        click(lo, R.id.draft_image);
        // With damage set to Yes and no damage added, saving a draft shows no dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        damaged.check(((RadioButton) damaged.getChildAt(1)).getId());   // No
        click(lo, R.id.draft_image);
        // With damage set to No, the same click shows a dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void aLoadOutTemperatureOutsideTheProductsRangeIsWarnedAbout() {
        LoadOutActivity lo = newLoadOut(now(), false);
        ((android.widget.Spinner) lo.findViewById(R.id.input_commodity)).setSelection(1);
        idle();
        ((android.widget.Spinner) lo.findViewById(R.id.input_product)).setSelection(1);
        idle();
        // Commodity and product at position 1 give a required range of "0 to 4".
        assertEquals("0 to 4", ((android.widget.TextView) lo.findViewById(R.id.input_mode_req_temp)).getText().toString());
        android.widget.EditText actual = (android.widget.EditText) lo.findViewById(R.id.input_mode_actual_temp);
        String[][] cases = {{"0", "3", "false"}, {"0", "9", "true"}, {"1", "1", "true"}}; // sign position, typed value, warned
        for (String[] c : cases) {
            // Each case starts with no recorded dialog so that a warning from the previous case
            // cannot count.
            ShadowAlertDialog.reset();
            ((android.widget.Spinner) lo.findViewById(R.id.increment)).setSelection(Integer.parseInt(c[0]));
            actual.setText(c[1]);
            // The focus listener is called directly with hasFocus false, as when the field loses
            // focus, because the range check runs there.
            actual.getOnFocusChangeListener().onFocusChange(actual, false);
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            // The message joins position and value, such as "09", to name the failing case. The
            // third case is warned although 1 lies within 0 to 4, so the spinner position alone
            // changes the outcome.
            assertEquals(c[0] + c[1], Boolean.parseBoolean(c[2]), warning != null && "Warning".equals(shadowOf(warning).getTitle().toString()));
        }
    }

    @Test
    public void refreshingTheQueueKeepsTheChosenStep() {
        submitLoadOut();
        LoadOutDraftActivity queue = pendingAt(board, 1);
        // The settings menu item refreshes the queue.
        queue.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_settings));
        idle();
        // The step chosen before the refresh must still be selected, and the load-out must still
        // be listed.
        assertEquals(1, ((android.widget.Spinner) queue.findViewById(R.id.branchId)).getSelectedItemPosition());
        assertTrue(indexOf((ListView) queue.findViewById(R.id.listviewloadindraft), loadOutId) >= 0);
    }

    @Test
    public void aGalleryPickWithoutAFilePathIsRefusedWithAMessage() {
        submitLoadOut();
        board.updateattachments(null);
        LoadOutAttachmentSearch search = next(board, LoadOutAttachmentSearch.class);
        ListView found = (ListView) search.findViewById(R.id.listviewloadindraft);
        tapRow(found, indexOf(found, loadOutId), R.id.relativelayout);
        UpdateAttachments update = next(search, UpdateAttachments.class);
        click(update, R.id.attach_button);
        // Item 1 of the attach dialog is the gallery choice, the same one attachPhoto uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        android.content.Intent pick = shadowOf(update).getNextStartedActivity();
        android.net.Uri picked = android.net.Uri.parse("content://photos.example/picked/7");
        org.robolectric.fakes.RoboCursor row = new org.robolectric.fakes.RoboCursor();
        // The cursor has only a display name and no DATA column, so no file path can be read from
        // it.
        row.setColumnNames(java.util.Arrays.asList(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
        row.setResults(new Object[][]{{"photo.jpg"}});
        shadowOf(update.getContentResolver()).setCursor(picked, row);
        shadowOf(update).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
        idle();
        // A pick that gives no path is refused with a toast and nothing is attached.
        assertEquals("Unable to read the selected image", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Picks a small JPEG from the gallery through the given attach button. */
    private static void attachPhoto(android.app.Activity a, int button) {
        click(a, button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        android.content.Intent pick = shadowOf(a).getNextStartedActivity();
        try {
            // Every call writes the same cache file, so each attach overwrites the previous photo.
            java.io.File f = new java.io.File(app().getCacheDir(), "photo.jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                // An 8 by 8 ARGB bitmap compressed to JPEG at quality 90 gives a small image with
                // a real size, which the width checks rely on.
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            org.robolectric.fakes.RoboCursor row = new org.robolectric.fakes.RoboCursor();
            // The DATA column gives the file path for the picked URI, the path that the
            // refused-pick test leaves out.
            row.setColumnNames(java.util.Arrays.asList(android.provider.MediaStore.MediaColumns.DATA));
            row.setResults(new Object[][]{{f.getPath()}});
            shadowOf(a.getContentResolver()).setCursor(android.net.Uri.fromFile(f), row);
            shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(f)));
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError so the test fails and is not skipped.
            throw new AssertionError(e);
        }
        idle();
    }

    private static String linkName(LoadinOutAtachmentView view) {
        ListView l = (ListView) view.findViewById(R.id.listviewloadindraft);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            AttachmentClass a = (AttachmentClass) l.getAdapter().getItem(i);
            // Returns the first entry whose category is "Link", or null if there is none, which
            // then fails the caller's assertEquals. A null category throws.
            if (a.getDocCategory().equals("Link")) return a.getDocName();
        }
        return null;
    }
}
