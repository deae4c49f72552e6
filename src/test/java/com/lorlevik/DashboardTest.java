package com.lorlevik;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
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
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void storagePermissionGrantedLoadsBranchesDeniedReturnsToLogin() {
        login("admin", "admin123");   // branches Brisbane, Melbourne, Sydney, ...; default Sydney
        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};

        DashBoardActivity granted = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        assertEquals(asked[0], shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        Spinner branches = (Spinner) granted.findViewById(R.id.branchId);
        assertEquals(0, branches.getCount());
        granted.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Sydney", ((BranchClass) branches.getItemAtPosition(0)).getbranchName());
        assertEquals("Brisbane", ((BranchClass) branches.getItemAtPosition(1)).getbranchName());

        DashBoardActivity denied = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        denied.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), shadowOf(denied).getNextStartedActivity().getComponent().getClassName());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void yesToAnotherBranchSwitchesAndReloadsItsCounts() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        assertEquals("2", badge(DashBoardActivity.FeedbackButton));   // Brisbane's two new feedbacks
        chooseBranch(dashboard, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sydney", DxConstants.const_branch_name_value);
        assertEquals("0", badge(DashBoardActivity.FeedbackButton));
    }

    @Test
    public void noToAnotherBranchRestoresTheScreen() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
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
        int before = Integer.parseInt(badge(DashBoardActivity.LoadInIdButton));
        new DbSchenkerService().sumitLoadin(DashboardServiceSchema.loadinSchema("", "", "test"), "<Index/>", "saveDBSDocument", "");
        Robolectric.buildActivity(DashBoardActivity.class).setup();
        idle();
        assertEquals(String.valueOf(before + 1), badge(DashBoardActivity.LoadInIdButton));
        assertEquals(View.VISIBLE, DashBoardActivity.LoadInIdButton.getVisibility());
    }

    @Test
    public void logoutOpensTheLoginAndBackAsksBeforeExiting() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertTrue(dashboard.isFinishing());
        next(dashboard, MainActivity.class);

        DashBoardActivity second = login("jsmith", "pass123");
        second.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(second.isFinishing());
        second.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
        assertFalse(second.getSharedPreferences("XMl", 0).contains("selected_locale"));
    }

    @Test
    public void scheduleTileOpensAirAndOceanSchedules() {
        DashBoardActivity dashboard = login("jsmith", "pass123");
        tapText(dashboard, "Carrier Schedule");
        ScheduleDashboard schedule = next(dashboard, ScheduleDashboard.class);
        tapText(schedule, "Air Schedule");
        AirScheduleActivity air = next(schedule, AirScheduleActivity.class);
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
        assertEquals("http://micor.agriculture.gov.au/Pages/default.aspx", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void changePasswordChecksOldNewAndConfirmInTurn() {
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        click(screen, R.id.fab);
        assertEquals("Enter Password", error(screen, R.id.input_layout_oldpassword));
        type(screen, R.id.input_oldpassword, "pass123");
        click(screen, R.id.fab);
        assertEquals("Enter Password", error(screen, R.id.input_layout_newpassword));
        type(screen, R.id.input_newpassword, "newpass");
        type(screen, R.id.input_confirmpassword, "other");
        click(screen, R.id.fab);
        assertEquals("Conform Password Not Matching", error(screen, R.id.input_layout_confirmpassword));
        type(screen, R.id.input_confirmpassword, "newpass ");
        click(screen, R.id.fab);
        assertNull(error(screen, R.id.input_layout_confirmpassword));
        ArrayList<View> shown = new ArrayList<>();
        screen.findViewById(R.id.coordinatorLayout).findViewsWithText(shown, "Password Changed Successfully", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    private static String error(ChangePassword screen, int layout) {
        CharSequence e = ((TextInputLayout) screen.findViewById(layout)).getError();
        return e == null ? null : e.toString();
    }
}
