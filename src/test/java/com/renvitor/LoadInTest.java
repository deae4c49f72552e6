/*
 * Runs the Load In screens end to end under Robolectric. Static helpers chain login, dashboard
 * tiles and next() to reach a filled LoadinActivity form, the pending queue, the history search
 * and viewer, the attachment screens, and the product and damage lists; the tests combine these
 * helpers. Most steps end with idle(), so that posted work such as dialogs and activity starts has
 * run before the next lookup. Within one test, state carries between screens through the inherited
 * server object, shared preferences and the DraftDatabase store. That is how queue(), history()
 * and reopen() find what an earlier step saved. Dialog helpers act on the newest AlertDialog, so
 * each one must follow the click that opens its dialog.
 */
package com.renvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Queue.DocumentClass;
import com.RaldaNor.LoadInAttachments;
import com.Utils.CheckTemp;
import com.alsadex.LoadInHistoricalViewer;
import com.alsadex.LoadInHistoricalsearch;
import com.dbschenker.R;
import com.dbschenker.StandInTestBase;
import com.lorlevik.GroupClass;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadInTest extends StandInTestBase {

    /**
     * Sets the position from code, then idles so the spinner's selection listener has run before
     * the caller goes on.
     */
    static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    /**
     * Presses the positive button of whichever AlertDialog was shown last; if a newer dialog has
     * opened since, that one is pressed instead.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Login as jsmith (Brisbane warehouse), Load In tile, New Load In: the form with a header and one product. */
    static LoadinActivity newLoadIn(String client) {
        LoadinActivity form = form(client);
        // Pressing done adds the typed product to the form's list, so the product counter reads 1
        // afterwards, as the first test checks.
        click(form, R.id.done);
        return form;
    }

    /** The new load-in form with its header typed and a product (Apples, 120) entered but not yet added. */
    static LoadinActivity form(String client) {
        // Each call logs in again, so every form starts from a fresh dashboard of the same user.
        com.lorlevik.DashBoardActivity dash = login("jsmith", "pass123");
        tapText(dash, "Load In");
        LoadInDashboard menu = next(dash, LoadInDashboard.class);
        tapText(menu, "New Load In");
        LoadinActivity form = next(menu, LoadinActivity.class);
        type(form, R.id.client_name_autocomplete, client);
        type(form, R.id.input_job, "J-77");
        type(form, R.id.input_vechicle, "ABC123");
        type(form, R.id.input_driver_name, "Tom Driver");
        type(form, R.id.input_supplier_name, "Farm Co");
        type(form, R.id.input_registerd, "EST 12");
        type(form, R.id.commodity_type, "Chilled");
        type(form, R.id.input_arival_date, "03/10/2025");
        type(form, R.id.input_arival_time, "09:30");
        pick(form, R.id.input_commodity, 1);   // Fruits or Vegetables -> loadCommodityTemperature
        pick(form, R.id.input_product, 1);     // Apples, 0 to 4
        // 120 units give two rows in the Add Temp dialog, one per 100 units started, which is why
        // the reading below has two values.
        type(form, R.id.input_quantity, "120");
        type(form, R.id.input_quantity_weight, "60.5");
        type(form, R.id.input_quantity_pieces, "12");
        // Two comma-separated readings, one per temperature row; both lie inside Apples' 0 to 4,
        // so submitting this form sends no mail.
        type(form, R.id.input_mode_actual_temp, "+3,+2");
        type(form, R.id.input_received, "Ann");
        return form;
    }


    /** Opens the pending queue from a fresh dashboard: loadDirIndexParameters, then loadDirQueueResults. */
    static LoadInDraftActivity queue() {
        // Builds a new dashboard instead of logging in, so it relies on the login state left by an
        // earlier step of the same test.
        com.lorlevik.DashBoardActivity dash = org.robolectric.Robolectric.buildActivity(com.lorlevik.DashBoardActivity.class).setup().get();
        // Lets the dashboard's startup work finish before the tile is tapped.
        idle();
        tapText(dash, "Load In");
        LoadInDashboard menu = next(dash, LoadInDashboard.class);
        tapText(menu, "Pending Load In");
        return next(menu, LoadInDraftActivity.class);
    }

    static ListView rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.listviewloadindraft);
        // Lays out the adapter's rows as child views; without this step, getChildAt and the row
        // clicks below would find no children.
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the queue row of this client, picks the named action in the GetConfigData popup, presses Go. */
    static void action(LoadInDraftActivity q, String client, String name) {
        ListView list = rows(q);
        // Only laid-out children are searched, and every child whose client matches is clicked;
        // the popup read next is simply the newest dialog.
        for (int i = 0; i < list.getChildCount(); i++)
            if (((DocumentClass) list.getItemAtPosition(i)).getClientName().equals(client)) list.getChildAt(i).performClick();
        idle();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        Spinner actions = (Spinner) popup.findViewById(R.id.spingrp);
        // Selects the action by its GroupClass name rather than by position, so the result does
        // not depend on the order of the configured actions.
        for (int i = 0; i < actions.getCount(); i++)
            if (((GroupClass) actions.getItemAtPosition(i)).getGrpName().equals(name)) actions.setSelection(i);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Counts over getCount, which covers every adapter item, not only laid-out children; returns 0
     * when the client is absent.
     */
    static int count(ListView list, String client) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) if (((DocumentClass) list.getItemAtPosition(i)).getClientName().equals(client)) n++;
        return n;
    }

    @Test
    public void newLoadInSubmitGetsReferenceAndOpensAttachments() {
        LoadinActivity form = newLoadIn("Fresh Farms Pty Ltd");
        android.content.SharedPreferences prefs = form.getSharedPreferences("XMl", 0);
        // The "XMl" preferences hold Origin, Destination and Container XML fragments, and all
        // three are already filled once the form is open.
        assertTrue(prefs.getString("Origin", "").contains("<PTS>") && prefs.getString("Destination", "").contains("<PTS>")
                && prefs.getString("Container", "").contains("<CNTRS>"));
        assertEquals("1", text(form, R.id.productcount));
        // An empty client must be refused with a toast and no screen change; the name is then
        // typed back so the same submit succeeds.
        type(form, R.id.client_name_autocomplete, "");
        click(form, R.id.fab);
        assertEquals("Please Enter Valid Client Name", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        type(form, R.id.client_name_autocomplete, "Fresh Farms Pty Ltd");
        click(form, R.id.fab);
        LoadInAttachments att = next(form, LoadInAttachments.class);
        // Type "1" marks a new submission; a queued draft that is submitted sends "2" instead, as
        // a later test shows.
        assertEquals("1", att.getIntent().getStringExtra("Type"));
        // Each mail entry is a String array whose index 2 holds the body.
        assertTrue(server.mail().stream().noneMatch(m -> m[2].contains("Fresh Farms")));   // all in range: no mail
    }

    @Test
    public void submitWithAProductOutOfRangeQueuesTheMailThenStoresTheLoadIn() {
        LoadinActivity form = form("Warm Foods");
        // +9 is above the upper bound 4, so this product is out of range and a mail is queued
        // before the load-in is stored.
        type(form, R.id.input_mode_actual_temp, "+9,+2");      // Apples, 0 to 4
        click(form, R.id.done);
        click(form, R.id.fab);                                  // saveMailQueue, then saveDBSDocument
        // findFirst().get() throws if no queued mail names this client, so the test fails right
        // here when no mail was written.
        String mail = server.mail().stream().filter(m -> m[2].contains("Warm Foods")).findFirst().get()[2];
        assertTrue(mail, mail.contains("Msg=\"Apples\"") && mail.contains("Brnch=\"Brisbane\""));
        next(form, LoadInAttachments.class);
        // history() asserts exactly one search hit, so a duplicate stored load-in also fails this
        // line.
        assertEquals("Warm Foods", text(history("Warm Foods"), R.id.client_name_autocomplete));
    }

    @Test
    public void savedDraftShowsInQueueAndStatusActionMovesIt() {
        LoadinActivity form = newLoadIn("Coral Seafoods");
        click(form, R.id.draft_image);
        // Saving a draft confirms with a dialog; pressing its positive button closes the form.
        assertEquals("Document Saved Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        assertTrue(form.isFinishing());

        LoadInDraftActivity q = queue();
        assertEquals(1, count(rows(q), "Coral Seafoods"));
        // The named action comes from the popup on the queue row.
        action(q, "Coral Seafoods", "Cancel LoadIn");          // validateTransaction, then updateTransInfo
        // The row leaves the open list.
        assertEquals(0, count(rows(q), "Coral Seafoods"));
        // It is also gone from a freshly built queue, which shows the change was stored and not
        // only removed from the adapter.
        assertEquals(0, count(rows(queue()), "Coral Seafoods"));
    }

    @Test
    public void queuedDraftEditedAndSubmittedMovesToTheNextStep() {
        LoadinActivity form = newLoadIn("Yarra Dairy");
        click(form, R.id.draft_image);
        ok();
        LoadInDraftActivity q = queue();
        action(q, "Yarra Dairy", "Submit LoadIn");             // edit action: loadDocInfo into the form
        SaveDraftLoadinActivity draft = next(q, SaveDraftLoadinActivity.class);
        assertEquals("Yarra Dairy", ((TextView) draft.findViewById(R.id.client_name_autocomplete)).getText().toString());
        assertEquals("1", ((TextView) draft.findViewById(R.id.productcount)).getText().toString());
        type(draft, R.id.input_job, "J-78");
        click(draft, R.id.fab);                                 // validate, updateDBSDocument, updateTransInfo
        // The submit starts the attachments screen for a result; the request intent carries Type
        // "2" for a queued draft.
        Intent attach = shadowOf(draft).getNextStartedActivityForResult().intent;
        assertEquals("2", attach.getStringExtra("Type"));
        // Result 4 is the code LoadInAttachments sets after a successful upload (asserted in the
        // attachments test); the draft answers it by finishing with 3.
        shadowOf(draft).receiveResult(attach, 4, new Intent());
        assertEquals(3, shadowOf(draft).getResultCode());

        LoadInDraftActivity again = queue();
        // The submitted load-in has moved off the default step, so it no longer shows in the
        // queue's default list.
        assertEquals(0, count(rows(again), "Yarra Dairy"));
        pick(again, R.id.branchId, 1);                          // Damage Validation
        assertEquals(1, count(rows(again), "Yarra Dairy"));
    }

    @Test
    public void refreshKeepsTheChosenStep() {
        // Submitting straight from a new form puts the load-in on the Damage Validation step.
        click(newLoadIn("Refresh Foods"), R.id.fab);           // submitted: Damage Validation
        LoadInDraftActivity q = queue();
        pick(q, R.id.branchId, 1);                              // Damage Validation
        assertEquals(1, count(rows(q), "Refresh Foods"));
        // action_settings acts as refresh; the step spinner must keep position 1 and the list must
        // still show the row.
        q.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));   // refresh
        idle();
        assertEquals(1, ((Spinner) q.findViewById(R.id.branchId)).getSelectedItemPosition());
        assertEquals(1, count(rows(q), "Refresh Foods"));
    }

    /** Load In History from a fresh dashboard, searched by client up to today, first row opened in the viewer. */
    static LoadInHistoricalViewer history(String client) {
        com.lorlevik.DashBoardActivity dash = org.robolectric.Robolectric.buildActivity(com.lorlevik.DashBoardActivity.class).setup().get();
        idle();
        tapText(dash, "Load In");
        LoadInDashboard menu = next(dash, LoadInDashboard.class);
        tapText(menu, "Load In History");
        LoadInHistoricalsearch search = next(menu, LoadInHistoricalsearch.class);
        type(search, R.id.input_client, client);
        // The to date is today in dd/MM/yyyy, the format the search field holds.
        type(search, R.id.input_to, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        click(search, R.id.fab);                                // loadDBSHistory
        ListView found = rows(search);
        // Exactly one hit is required before the first row is opened.
        assertEquals(1, found.getCount());
        found.getChildAt(0).performClick();                     // loadDocInfo
        idle();
        return next(search, LoadInHistoricalViewer.class);
    }

    /** The viewer's Print: loadPdfDoc, written by DownLoadP and opened as application/pdf; returns its text. */
    static String pdf(LoadInHistoricalViewer viewer) throws Exception {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
        idle();
        // The print step starts a viewer intent of type application/pdf whose data URI is a local
        // file path that PDFBox can load.
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // try-with-resources closes the PDDocument even when text extraction throws.
        try (PDDocument doc = PDDocument.load(new File(view.getData().getPath()))) {
            // The extracted text keeps the "Label: value" lines that the callers match.
            return new PDFTextStripper().getText(doc);
        }
    }

    @Test
    public void submittedLoadInFoundInHistoryAndPrinted() throws Exception {
        LoadinActivity form = newLoadIn("Southern Meats Co");
        click(form, R.id.fab);
        LoadInHistoricalViewer viewer = history("Southern Meats");
        assertEquals("Southern Meats Co", ((TextView) viewer.findViewById(R.id.client_name_autocomplete)).getText().toString());
        assertEquals("J-77", ((TextView) viewer.findViewById(R.id.input_job)).getText().toString());
        String text = pdf(viewer);
        assertTrue(text, text.contains("ClientName: Southern Meats Co") && text.contains("Product: Apples"));
    }

    @Test
    public void amendStoresTheChangeAndItsDiff() throws Exception {
        LoadinActivity form = newLoadIn("Amend Foods");
        click(form, R.id.fab);
        LoadInHistoricalViewer viewer = history("Amend Foods");
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        type(viewer, R.id.input_job, "J-79");
        // Save writes the new job number together with the old-to-new diff.
        click(viewer, R.id.fab);                                // updateLoadIn with the CompareXml diff
        assertTrue(viewer.isFinishing());
        // A fresh history() call builds a new viewer, so the PDF reflects the stored amendment,
        // not the edited screen.
        String text = pdf(history("Amend Foods"));
        // The diff appears in the PDF as "old -> new".
        assertTrue(text, text.contains("JobNo: J-79") && text.contains("J-77 -> J-79"));
    }

    /** Login as admin (Operations: no warehouse checks), switched to Brisbane, New Load In with only the client typed. */
    static LoadinActivity adminForm(String client) {
        com.lorlevik.DashBoardActivity dash = login("admin", "admin123");
        // Changing the branch on the dashboard asks for confirmation, which ok() accepts.
        pick(dash, R.id.branchId, 1);                           // Brisbane
        ok();
        tapText(dash, "Load In");
        LoadInDashboard menu = next(dash, LoadInDashboard.class);
        tapText(menu, "New Load In");
        LoadinActivity form = next(menu, LoadinActivity.class);
        type(form, R.id.client_name_autocomplete, client);
        return form;
    }

    @Test
    public void amendAfterAnotherLoadInWasOpenedKeepsItsCreator() throws Exception {
        // This draft has a different creator, the admin user.
        LoadinActivity other = adminForm("Other Creator Co");   // created by Alex Admin
        click(other, R.id.draft_image);
        ok();
        click(newLoadIn("Creator Foods"), R.id.fab);            // created by John Smith
        // Opening the other creator's draft loads that creator into the draft screen's state
        // before the amend below runs.
        reopen("Other Creator Co");                             // SaveDraftLoadinActivity takes its creator
        LoadInHistoricalViewer viewer = history("Creator Foods");
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        type(viewer, R.id.input_job, "J-81");
        click(viewer, R.id.fab);
        String text = pdf(history("Creator Foods"));
        // The amended load-in must still name its own creator, not the creator of the draft that
        // was opened last.
        assertTrue(text, text.contains("JobNo: J-81") && text.contains("txtCreatedUser: John Smith"));
    }

    static String text(View a, int id) {
        // Row views and screens share this lookup; the Activity overload below searches its
        // window's decor view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void damageQuantityCheckedThenProductsAndDamagesListedAndDeleted() {
        LoadinActivity form = form("Damage Foods");
        pick(form, R.id.input_code_dis, 1);                     // Crushed carton
        type(form, R.id.input_no_ctns, "2");
        type(form, R.id.input_damage_weight, "1.5");
        // 121 is one more than the product's 120 units.
        type(form, R.id.input_damage_quantity, "121");          // more than the product's 120
        click(form, R.id.donedamage);
        assertEquals("Damage quantity should not be greater then Product quantity", ShadowToast.getTextOfLatestToast());
        // The rejected damage leaves the damage counter at 0.
        assertEquals("0", text(form, R.id.damagecount));
        type(form, R.id.input_damage_quantity, "120");
        click(form, R.id.donedamage);
        // 120 equals the product quantity and is accepted, so the check rejects only a strictly
        // greater quantity.
        assertEquals("1", text(form, R.id.damagecount));

        // Tapping the damage counter opens the damage list screen.
        click(form, R.id.damagecount);
        DamageListProduct damages = next(form, DamageListProduct.class);
        assertEquals("Crushed carton", text(rows(damages).getChildAt(0), R.id.heading));
        // done adds the product after its damage was recorded, so the product list below has one
        // row.
        click(form, R.id.done);
        click(form, R.id.productcount);
        ProductList products = next(form, ProductList.class);
        ListView list = rows(products);
        assertEquals(1, list.getCount());
        list.getChildAt(0).findViewById(R.id.draft_delete).performClick();
        ok();
        // Deleting the only product resets the counter to 0.
        assertEquals("0", text(form, R.id.productcount));
        // The product's damage row is removed from the DraftDatabase as well.
        assertEquals(0, new com.DataBase.DraftDatabase(form).getLoadInOutCount("damage"));
    }

    /** Picks a photo of the given type in LoadInAttachments as a user would: type, Attach, Choose from Library, a picture. */
    static void attach(LoadInAttachments att, int type) {
        pick(att, R.id.document_spinner, type);
        click(att, R.id.attach_button);
        // Item 1 of the chooser dialog is the gallery choice, which starts an activity for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(att).getNextStartedActivityForResult().intent;
        Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG format is lossless, so the quality argument 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI ends with the type index, so each attached type gets its own URI, for example
        // .../media/3 for the fourth.
        Uri uri = Uri.parse("content://media/external/images/media/" + type);
        // Registers the PNG bytes so that opening this URI through the content resolver returns
        // them.
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Feeds the picture back as the gallery's answer.
        shadowOf(att).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void attachmentsNeedTheFourTypesThenUploadAndListForTheDocument() {
        LoadinActivity form = newLoadIn("Photo Foods");
        click(form, R.id.fab);
        LoadInAttachments att = next(form, LoadInAttachments.class);
        // Only types 0 to 2 are attached, so the upload is refused for the missing fourth type.
        for (int type = 0; type < 3; type++) attach(att, type);
        click(att, R.id.upload);                                // validateImageLoadIn: Arrival document missing
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please attach"));
        click(att, R.id.attach_view);
        com.RaldaNor.Preview preview = next(att, com.RaldaNor.Preview.class);
        rows(preview).getChildAt(0).findViewById(R.id.relativelayout).performClick();   // LoadInViewer
        // The preview scales the shown image to DxConstants.Width.
        assertEquals(com.Utils.DxConstants.Width, shownImage(preview).getWidth());
        // The fourth type completes the set.
        attach(att, 3);
        click(att, R.id.upload);
        ok();
        // The successful upload sets result code 4.
        assertEquals(4, shadowOf(att).getResultCode());

        Intent list = new Intent(app(), com.TalteLor.LoadinOutAtachmentView.class)
                .putExtra("DocID", att.getIntent().getStringExtra("Id")).putExtra("Type", "LoadIn");
        Activity view = org.robolectric.Robolectric.buildActivity(com.TalteLor.LoadinOutAtachmentView.class, list).setup().get();
        idle();
        ListView docs = rows(view);
        // All four uploaded documents are listed.
        assertEquals(4, docs.getCount());
        docs.getChildAt(3).findViewById(R.id.relativelayout).performClick();   // loadDocument
        idle();
        assertEquals("image/*", shadowOf(view).getNextStartedActivity().getType());
    }

    @Test
    public void okAfterASubmitOffersMoreDocumentsAndStoresThem() {
        LoadinActivity form = adminForm("More Docs Co");
        click(form, R.id.fab);
        // After a submit from this form, two dialogs follow in order: the saved message, then the
        // question about more documents.
        ok();                                                   // "Document Saved Successfully in ..."
        assertEquals("Do you want to attach more documents? ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();                                                   // Yes
        AttachmentActivity att = next(form, AttachmentActivity.class);
        attach(att, 0);                                         // Others
        click(att, R.id.upload);                                // updateEvvoVik
        ok();
        // Hands the attachment screen's result code back to the form, which finishes on receiving
        // it.
        shadowOf(form).receiveResult(att.getIntent(), shadowOf(att).getResultCode(), new Intent());
        assertTrue(form.isFinishing());

        Intent list = new Intent(app(), com.TalteLor.LoadinOutAtachmentView.class)
                .putExtra("DocID", att.getIntent().getStringExtra("Id")).putExtra("Type", "LoadIn");
        Activity view = org.robolectric.Robolectric.buildActivity(com.TalteLor.LoadinOutAtachmentView.class, list).setup().get();
        idle();
        // The uploaded picture is listed under the document name of type 0.
        assertEquals("Others", ((com.Evtaza.AttachmentClass) rows(view).getItemAtPosition(0)).getDocName());
    }

    /** Add Temp on the form: one row per 100 units, each a sign and a number; Ok checks them against the product's range. */
    static AlertDialog temps(LoadinActivity form, String... readings) {
        click(form, R.id.add_temp);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each child of llMain is one row: a sign spinner (0 for +, 1 for -) at index 0 and an
        // EditText at index 1.
        android.widget.LinearLayout rows = (android.widget.LinearLayout) dialog.findViewById(R.id.llMain);
        for (int i = 0; i < readings.length; i++) {
            // Example: the reading "-1" selects spinner position 1 and types "1"; "+3" selects
            // position 0 and types "3".
            android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(i);
            ((Spinner) row.getChildAt(0)).setSelection(readings[i].startsWith("-") ? 1 : 0);
            ((android.widget.EditText) row.getChildAt(1)).setText(readings[i].substring(1));
        }
        // The dialog's Ok sits on the negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // "Ok"
        idle();
        return dialog;
    }

    @Test
    public void checkTempWarnsOutsideTheProductRangeAndIgnoresOddInput() {
        LoadinActivity form = form("Temp Foods");              // Apples, required "0 to 4", 120 units: two rows
        AlertDialog dialog = temps(form, "+3", "+4");
        // The readings are joined with commas into the actual-temperature field, and the dialog
        // closes.
        assertEquals("+3,+4", text(form, R.id.input_mode_actual_temp));
        assertTrue(!dialog.isShowing());
        // -1 is below the lower bound 0, so a warning dialog opens.
        temps(form, "+3", "-1");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("Temperature entered does not fall in the required temperature range"));
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();  // "No" clears the reading
        idle();
        assertEquals("", text(form, R.id.input_mode_actual_temp));

        CheckTemp check = new CheckTemp();
        // The method returns true when the reading is outside the range: -17.5 lies above -18, so
        // it warns.
        assertTrue(check.CheckActualAndRequiredTemp("-25 to -18", "-17.5"));
        // -18 equals the bound and does not warn, so both bounds count as inside.
        assertTrue(!check.CheckActualAndRequiredTemp("-25 to -18", "-18"));
        // An empty range, a sign with no number and a null reading all give false.
        assertTrue(!check.CheckActualAndRequiredTemp("", "+30"));        // product "Other": no range
        assertTrue(!check.CheckActualAndRequiredTemp("0 to 4", "+"));    // a row with only its sign
        assertTrue(!check.CheckActualAndRequiredTemp("0 to 4", null));
    }

    /** Choose from Library on the form's damage photo button: a small picture fed back as the gallery's answer. */
    static void damagePhoto(LoadinActivity form) throws Exception {
        // Unlike attach(), the picked URI is resolved through a cursor's MediaStore DATA column.
        click(form, R.id.damage_attach);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        File f = new File(app().getCacheDir(), "damage.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.fakes.RoboCursor row = new org.robolectric.fakes.RoboCursor();
        row.setColumnNames(java.util.Arrays.asList(android.provider.MediaStore.MediaColumns.DATA));
        row.setResults(new Object[][]{{f.getPath()}});
        // The cursor is registered so that a query on the file URI returns the JPEG's path.
        shadowOf(form.getContentResolver()).setCursor(Uri.fromFile(f), row);
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    /**
     * A draft saved with one damage (5 of the 120 Apples, 1.5 kg, with a photo), opened again from the queue
     * (Submit LoadIn) and its product's damages listed: ProductList, then the product's damage button.
     * Returns the damage list; the photo's Base64 is put in photo[0].
     */
    static DamageListProduct storedDamages(String client, String[] photo) throws Exception {
        LoadinActivity form = form(client);
        pick(form, R.id.input_code_dis, 1);
        type(form, R.id.input_no_ctns, "2");
        type(form, R.id.input_damage_weight, "1.5");
        type(form, R.id.input_damage_quantity, "5");
        damagePhoto(form);
        click(form, R.id.donedamage);
        // Before the draft is saved, the damage row's "attach" field holds the photo as Base64;
        // the value is kept for later comparison.
        photo[0] = new com.DataBase.DraftDatabase(form).getAllValuesDamageListUsingId("Apples").getJSONObject(0).getString("attach");
        click(form, R.id.done);
        click(form, R.id.draft_image);                          // saveDBSDocument: the photo goes with the damage
        ok();
        // Reopening the draft loads its products and damages back into SQLite, replacing what the
        // form stored locally.
        SaveDraftLoadinActivity draft = reopen(client);         // loadDocInfo: products and damages into SQLite
        click(draft, R.id.productcount);
        ProductList products = next(draft, ProductList.class);
        // The first product row's damage_view button opens that product's damage list.
        rows(products).getChildAt(0).findViewById(R.id.damage_view).performClick();
        return next(products, DamageListProduct.class);
    }

    @Test
    public void storedDamagePhotoIsFetchedAndOpened() throws Exception {
        String[] photo = new String[1];
        DamageListProduct damages = storedDamages("Photo Damage Co", photo);
        assertTrue(photo[0].length() > 0);
        rows(damages).getChildAt(0).findViewById(R.id.draft_view).performClick();   // loadDamageDocument
        idle();
        Intent view = shadowOf(damages).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        assertTrue(java.util.Arrays.equals(android.util.Base64.decode(photo[0], android.util.Base64.DEFAULT),
                java.nio.file.Files.readAllBytes(new File(view.getData().getPath()).toPath())));
    }

    @Test
    public void restoredDamageEditedInTheQuantityDialog() throws Exception {
        DamageListProduct damages = storedDamages("Edit Damage Co", new String[1]);
        com.DataBase.DraftDatabase db = new com.DataBase.DraftDatabase(damages);
        String id = db.getAllValuesDamageListUsingId("Apples").getJSONObject(0).getString("ID");
        rows(damages).getChildAt(0).findViewById(R.id.relativelayout).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The edit dialog is filled with the stored 5 units and 1.5 kg.
        assertEquals("5", ((TextView) edit.findViewById(R.id.edit1)).getText().toString());
        assertEquals("1.5", ((TextView) edit.findViewById(R.id.edit2)).getText().toString());
        ((TextView) edit.findViewById(R.id.edit1)).setText("3");
        ((TextView) edit.findViewById(R.id.edit2)).setText("0.5");
        // In this dialog, Save sits on the negative button.
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();      // "Save"
        idle();
        // The DraftDatabase row now holds the edited 3 units and 0.5 kg.
        assertEquals(3, db.getDamageQuantity(id));
        assertEquals(0.5f, db.getDamageWeight(id), 0.001f);
    }

    @Test
    public void clearedQuantityInTheDamageDialogKeepsTheStoredOne() throws Exception {
        DamageListProduct damages = storedDamages("Clear Damage Co", new String[1]);
        com.DataBase.DraftDatabase db = new com.DataBase.DraftDatabase(damages);
        String id = db.getAllValuesDamageListUsingId("Apples").getJSONObject(0).getString("ID");
        rows(damages).getChildAt(0).findViewById(R.id.relativelayout).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) edit.findViewById(R.id.edit1)).setText("");
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();      // "Save"
        idle();
        // The stored quantity stays 5 instead of being replaced by the empty value.
        assertEquals(5, db.getDamageQuantity(id));
    }

    /** Types into the field one key at a time, as a keyboard does. */
    static void keys(Activity a, int id, String text) {
        // Appends one character at a time, so any per-key filter on the field sees each character
        // in turn.
        for (char c : text.toCharArray()) ((android.widget.EditText) a.findViewById(id)).append(String.valueOf(c));
    }

    @Test
    public void nextProductWeightIsNotCutToThePreviousLength() {
        LoadinActivity form = form("Weight Foods");
        type(form, R.id.input_quantity_weight, "");
        keys(form, R.id.input_quantity_weight, "60.525");     // three decimals: no further key fits
        click(form, R.id.done);
        pick(form, R.id.input_product, 2);                      // Citrus
        type(form, R.id.input_quantity, "50");
        // 1500.25 is longer than the previous weight's six characters and must arrive whole.
        keys(form, R.id.input_quantity_weight, "1500.25");
        type(form, R.id.input_quantity_pieces, "5");
        type(form, R.id.input_mode_actual_temp, "+5");
        click(form, R.id.done);
        assertEquals("2", text(form, R.id.productcount));
        // The total weight is the sum of both products: 60.525 + 1500.25 = 1560.775.
        assertEquals("1560.775", text(form, R.id.input_weight));
    }

    /** The stored draft of this client opened again from the queue (Submit LoadIn). */
    static SaveDraftLoadinActivity reopen(String client) {
        LoadInDraftActivity q = queue();
        action(q, client, "Submit LoadIn");
        return next(q, SaveDraftLoadinActivity.class);
    }

    @Test
    public void serverProductDeletedFromTheStoredDocument() {
        LoadinActivity form = newLoadIn("Two Product Co");
        pick(form, R.id.input_product, 2);                      // Citrus
        type(form, R.id.input_quantity, "50");
        type(form, R.id.input_quantity_weight, "20");
        type(form, R.id.input_quantity_pieces, "5");
        type(form, R.id.input_mode_actual_temp, "+5");
        click(form, R.id.done);
        click(form, R.id.draft_image);
        ok();
        SaveDraftLoadinActivity draft = reopen("Two Product Co");
        // Both products come back from the stored document, so the counter reads 2.
        assertEquals("2", text(draft, R.id.productcount));
        click(draft, R.id.productcount);
        ProductList products = next(draft, ProductList.class);
        ListView list = rows(products);
        assertEquals("Apples", text(list.getChildAt(0), R.id.referenceno));
        list.getChildAt(0).findViewById(R.id.draft_delete).performClick();
        // Deleting a reloaded product asks the server to remove it with its damages, then updates
        // the counter.
        ok();                                                   // DBS_DeleteProductDamage
        assertEquals("1", text(draft, R.id.productcount));
        SaveDraftLoadinActivity again = reopen("Two Product Co");
        // Opening the draft again from the queue shows one product, so the deletion was stored.
        assertEquals("1", text(again, R.id.productcount));
        click(again, R.id.productcount);
        assertEquals("Citrus", text(rows(next(again, ProductList.class)).getChildAt(0), R.id.referenceno));
    }

    /** Picks the to date in the history search's date picker, that many days after today. */
    static void toDate(LoadInHistoricalsearch search, int days) {
        click(search, R.id.input_to);
        // The click on the to field opens a DatePickerDialog.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        // Calendar.MONTH is zero-based, which is the month convention updateDate expects.
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void historyRangeOverAMonthIsClearedAndBlocksTheSearch() {
        com.lorlevik.DashBoardActivity dash = login("jsmith", "pass123");
        tapText(dash, "Load In");
        LoadInDashboard menu = next(dash, LoadInDashboard.class);
        tapText(menu, "Load In History");
        LoadInHistoricalsearch search = next(menu, LoadInHistoricalsearch.class);
        toDate(search, 40);
        // A to date 40 days ahead is refused with a toast.
        assertEquals("Select Date between one week", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the field empty.
        assertEquals("", text(search, R.id.input_to));
        click(search, R.id.fab);
        // With the to date empty, the search is blocked with its own toast.
        assertEquals("Select Date", ShadowToast.getTextOfLatestToast());
        toDate(search, 31);
        java.util.Calendar last = java.util.Calendar.getInstance();
        last.add(java.util.Calendar.DAY_OF_MONTH, 31);                // 31 days is still allowed
        // 31 days ahead is accepted, so the limit lies between 31 and 40 days.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(last.getTime()), text(search, R.id.input_to));
    }

    @Test
    public void loadOutsLinkOpensItsLoadInInTheReadOnlyViewer() {
        click(newLoadIn("Linked Foods"), R.id.fab);
        com.lorlevik.DashBoardActivity dash = org.robolectric.Robolectric.buildActivity(com.lorlevik.DashBoardActivity.class).setup().get();
        // loadout and newform are onClick handlers, called here with a null view.
        dash.loadout(null);
        idle();
        com.zendelix.LoadOutDashBoard board = next(dash, com.zendelix.LoadOutDashBoard.class);
        board.newform(null);
        com.zendelix.LoadOutList loadIns = next(board, com.zendelix.LoadOutList.class);
        ListView list = rows(loadIns);
        // The newest load-in is taken to be the last row of the list.
        list.getChildAt(list.getCount() - 1).findViewById(R.id.relativelayout).performClick();
        idle();
        com.zendelix.LoadOutActivity lo = next(loadIns, com.zendelix.LoadOutActivity.class);
        // Pairs of RadioGroup id and child index, read two at a time: if_rfp gets child 1, the
        // other two groups get child 0.
        int[] radios = {R.id.if_rfp, 1, R.id.transportmode, 0, R.id.damage_temp_monit, 0};
        for (int i = 0; i < radios.length; i += 2) {
            android.widget.RadioGroup g = (android.widget.RadioGroup) lo.findViewById(radios[i]);
            g.check(g.getChildAt(radios[i + 1]).getId());
        }
        // ids and values are parallel arrays of 11 entries each; the fields are typed in order.
        int[] ids = {R.id.input_job, R.id.input_vechicle, R.id.input_driver_name, R.id.input_mawb, R.id.input_mawb1, R.id.input_first_flight,
                R.id.commodity_type, R.id.input_air_cuttoff, R.id.input_air_cuttoff_time, R.id.container_number, R.id.seal_number};
        String[] values = {"J-80", "ABC123", "Tom Driver", "217", "12345675", "SQ236", "Apples", "01/02/2030", "10:00", "PMC12345", "S-1"};
        for (int i = 0; i < ids.length; i++) type(lo, ids[i], values[i]);
        pick(lo, R.id.seal_type_spinner, 1);
        // Adds a seal from the picked seal type and the typed seal number.
        click(lo, R.id.add_seal);
        click(lo, R.id.fab);
        String saved = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(saved, saved.startsWith("Document Saved Successfully in LO-"));
        ok();

        Intent attachments = new Intent(app(), com.TalteLor.LoadinOutAtachmentView.class)
                .putExtra("DocID", saved.substring(saved.indexOf("LO-") + 3)).putExtra("Type", "LoadOut");
        Activity view = org.robolectric.Robolectric.buildActivity(com.TalteLor.LoadinOutAtachmentView.class, attachments).setup().get();
        idle();
        ListView docs = rows(view);
        for (int i = 0; i < docs.getCount(); i++)
            if (((com.Evtaza.AttachmentClass) docs.getItemAtPosition(i)).getDocCategory().equals("Link"))
                docs.getChildAt(i).findViewById(R.id.relativelayout).performClick();   // loadDocInfo of the load-in
        idle();
        LoadInHistoricalViewer viewer = next(view, LoadInHistoricalViewer.class);
        assertEquals("Linked Foods", text(viewer, R.id.client_name_autocomplete));
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(viewer);
        // Building the menu reads the viewer's sts extra, which decides whether the attach and
        // edit items are visible.
        viewer.onCreateOptionsMenu(menu);                       // reads the sts extra
        assertTrue(menu.findItem(R.id.action_attach).isVisible() && menu.findItem(R.id.action_edit).isVisible());
    }
}
