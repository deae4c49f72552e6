/*
 * Exercises the dashboard activity: the storage permission request and both outcomes, branch
 * switching through the spinner's confirmation dialog, badge counts, logout and the exit dialog,
 * the schedule and web-page tiles, and password change. Tests log in through the inherited login
 * helper and read badges from static DashBoardActivity fields. Dialogs come from
 * ShadowAlertDialog. Some checks rest on state that outlives a single activity, such as
 * DxConstants.const_branch_name_value and stored passwords.
 */
package com.lorlevik;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.dbschenker.R;
import com.dbschenker.StandInTestBase;
import com.melvotor.AirScheduleActivity;
import com.melvotor.OceanScheduleActivity;
import com.melvotor.ScheduleDashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends StandInTestBase {

    private static String badge(TextView b) {
        return b.getText().toString();
    }

    private static AlertDialog chooseBranch(DashBoardActivity dashboard, int position) {
        ((Spinner) dashboard.findViewById(R.id.branchId)).setSelection(position);
        idle();
        // Choosing a branch other than the current one is expected to raise a confirmation dialog.
        // getLatestAlertDialog returns null if none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void storagePermissionGrantedLoadsBranchesDeniedReturnsToLogin() {
        login("admin", "admin123");   // branches Brisbane, Melbourne, Sydney, ...; default Sydney
        // Revoking the permission after login makes each dashboard built below ask for it again
        // during setup.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};

        DashBoardActivity granted = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        assertEquals(asked[0], shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        Spinner branches = (Spinner) granted.findViewById(R.id.branchId);
        // The spinner stays empty until a permission result arrives.
        assertEquals(0, branches.getCount());
        // A granted result fills the spinner with the default branch first, so Sydney sits at
        // position 0 ahead of Brisbane.
        granted.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Sydney", ((BranchClass) branches.getItemAtPosition(0)).getbranchName());
        assertEquals("Brisbane", ((BranchClass) branches.getItemAtPosition(1)).getbranchName());

        DashBoardActivity denied = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // A denied result must send the user back to MainActivity and finish the dashboard.
        denied.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), shadowOf(denied).getNextStartedActivity().getComponent().getClassName());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void yesToAnotherBranchSwitchesAndReloadsItsCounts() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        assertEquals("2", badge(DashBoardActivity.FeedbackButton));   // Brisbane's two new feedbacks
        // For this user, position 1 is Sydney; the positive button confirms the switch and makes
        // it the current branch.
        chooseBranch(dashboard, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sydney", DxConstants.const_branch_name_value);
        // After reloading, Sydney's counts leave the feedback badge at 0.
        assertEquals("0", badge(DashBoardActivity.FeedbackButton));
    }

    @Test
    public void noToAnotherBranchRestoresTheScreen() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        // The negative button finishes this dashboard and starts a new one, with the branch
        // unchanged and the spinner back on Brisbane.
        chooseBranch(dashboard, 1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(dashboard.isFinishing());
        DashBoardActivity again = next(dashboard, DashBoardActivity.class);
        assertEquals("Brisbane", DxConstants.const_branch_name_value);
        assertEquals("Brisbane", ((BranchClass) ((Spinner) again.findViewById(R.id.branchId)).getSelectedItem()).getbranchName());
    }

    @Test
    public void aLoadInStoredForTheBranchRaisesItsBadge() throws Exception {
        login("jsmith", "pass123");
        // The badge text is parsed as an int, so it must hold a number once login is done.
        int before = Integer.parseInt(badge(DashBoardActivity.LoadInIdButton));
        // Stores a load-in directly through the service, with an empty Index element and no UI
        // involved. A freshly built dashboard must count it, so a badge of 4 becomes 5.
        new DbSchenkerService().sumitLoadin(DashboardServiceSchema.loadinSchema("", "", "test"), "<Index/>", "saveDBSDocument", "");
        Robolectric.buildActivity(DashBoardActivity.class).setup();
        idle();
        assertEquals(String.valueOf(before + 1), badge(DashBoardActivity.LoadInIdButton));
        // Raising the count must also leave the badge shown.
        assertEquals(View.VISIBLE, DashBoardActivity.LoadInIdButton.getVisibility());
    }

    @Test
    public void logoutOpensTheLoginAndBackAsksBeforeExiting() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        // action_settings acts as logout: it finishes the dashboard and opens MainActivity.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertTrue(dashboard.isFinishing());
        next(dashboard, MainActivity.class);

        DashBoardActivity second = login("jsmith", "pass123");
        second.onBackPressed();
        // The negative button on the exit dialog keeps the activity open; a second back press then
        // tests the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(second.isFinishing());
        second.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
        // Confirming exit also removes selected_locale from the XMl preferences.
        assertFalse(second.getSharedPreferences("XMl", 0).contains("selected_locale"));
    }

    @Test
    public void scheduleTileOpensAirAndOceanSchedules() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        tapText(dashboard, "Carrier Schedule");
        ScheduleDashboard schedule = next(dashboard, ScheduleDashboard.class);
        tapText(schedule, "Air Schedule");
        AirScheduleActivity air = next(schedule, AirScheduleActivity.class);
        // The air schedule shows the current branch in its actionbranch view.
        assertEquals("Brisbane", ((TextView) air.findViewById(R.id.actionbranch)).getText().toString());
        tapText(schedule, "Ocean Schedule");
        next(schedule, OceanScheduleActivity.class);
    }

    @Test
    public void micorTileLoadsTheMicorPage() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        tapText(dashboard, "MICoR");
        Micor micor = next(dashboard, Micor.class);
        WebView web = (WebView) micor.findViewById(R.id.webview);
        // The page is expected to load in the webview as soon as Micor starts.
        assertEquals("http://micor.agriculture.gov.au/Pages/default.aspx", shadowOf(web).getLastLoadedUrl());
    }

    /** Opens Change Password from the dashboard's menu and submits old, new and (the same) confirm password. */
    private static ChangePassword changePassword(DashBoardActivity dashboard, String old, String now) {
        // Uses the toolbar's real inflated menu item, unlike logout's RoboMenuItem, so
        // action_change_password must exist in that menu.
        dashboard.onOptionsItemSelected(((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_change_password));
        ChangePassword screen = next(dashboard, ChangePassword.class);
        type(screen, R.id.input_oldpassword, old);
        type(screen, R.id.input_newpassword, now);
        type(screen, R.id.input_confirmpassword, now);
        // The fab submits the form, and the screen is returned so each caller can check its own
        // outcome.
        click(screen, R.id.fab);
        return screen;
    }

    @Test
    public void changedPasswordTakesTheNextLoginAndTheOldIsRefused() {
        DashBoardActivity dashboard = login("cust01", "cust123");
        ChangePassword screen = changePassword(dashboard, "cust123", "cust456");
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
        // string, ignoring case; exactly one match is expected.
        screen.findViewById(R.id.coordinatorLayout).findViewsWithText(shown, "Password Changed Successfully", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        shadowOf(screen).clickMenuItem(android.R.id.home);   // Up
        assertTrue(screen.isFinishing());
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        MainActivity main = next(dashboard, MainActivity.class);
        type(main, R.id.input_email, "cust01");
        type(main, R.id.input_password, "cust123");
        click(main, R.id.fab);
        // The old password is refused: no activity is started and a toast gives the reason.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        // The new password comes last; this login is where it is expected to succeed.
        login("cust01", "cust456");
    }

    @Test
    public void aWrongOldPasswordShowsTheServersReasonAndChangesNothing() {
        // A wrong old password is submitted, so the server's reason should appear as a toast.
        changePassword(login("jsmith", "pass123"), "wrong", "newpass");
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        // Logging in with the original password afterwards shows that it was left unchanged.
        login("jsmith", "pass123");
    }
}
