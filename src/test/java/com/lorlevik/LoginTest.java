/*
 * Drives the login screen under Robolectric. Each test builds MainActivity and types into the user
 * and password fields with inherited helpers. It then presses the fab button and checks where
 * control went: a started activity, a toast, a field error, the saved preferences or a group
 * popup. A good login ends on DashBoardActivity, and the static DxConstants fields then hold the
 * chosen branch or group, so those asserts read what the latest login left behind.
 */
package com.lorlevik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;

import com.Utils.DxConstants;
import com.dbschenker.R;
import com.dbschenker.StandInTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends StandInTestBase {

    @Test
    public void goodLoginOpensTheDashboardWithTheUsersBranches() {
        // The inherited login helper returns the dashboard directly, so this test never touches
        // MainActivity itself.
        DashBoardActivity dashboard = login("jsmith", "pass123");
        Spinner branches = (Spinner) dashboard.findViewById(R.id.branchId);
        assertEquals(2, branches.getCount());
        assertEquals("Brisbane", DxConstants.const_branch_name_value);
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.input_email, "jsmith");
        type(main, R.id.input_password, "wrong");
        click(main, R.id.fab);
        // No started activity means the rejected login kept the user on MainActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyUserNameShowsTheFieldError() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.fab);
        assertNotNull(((TextInputLayout) main.findViewById(R.id.input_layout_email)).getError());
        // The empty field stops the login before any activity starts.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsTheFieldError() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.input_email, "jsmith");
        click(main, R.id.fab);
        assertNotNull(((TextInputLayout) main.findViewById(R.id.input_layout_password)).getError());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rememberMeKeepsTheUserNameButNotThePassword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.input_email, "jsmith");
        type(main, R.id.input_password, "pass123");
        // The checkbox is ticked before fab, so the remember choice is already set when the login
        // runs.
        click(main, R.id.checkbox);
        click(main, R.id.fab);
        // Mode 0 is Context.MODE_PRIVATE; the stored preferences must hold no "password" key at
        // all.
        assertFalse(app().getSharedPreferences("loginPrefs", 0).contains("password"));
        // A second, freshly built MainActivity refills the user field from those preferences and
        // leaves the password field empty.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("jsmith", ((EditText) again.findViewById(R.id.input_email)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.input_password)).getText().toString());
    }

    @Test
    public void aUserWithTwoGroupsChoosesOneInThePopup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.input_email, "mlee");
        type(main, R.id.input_password, "secret456");
        click(main, R.id.fab);
        // A user with two groups gets an AlertDialog instead of the dashboard, and the newest
        // dialog is that group chooser.
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        Spinner groups = (Spinner) popup.findViewById(R.id.spingrp);
        groups.setSelection(2);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending looper work, so the dashboard start is recorded before next() looks for
        // it.
        idle();
        next(main, DashBoardActivity.class);
        assertEquals("QUALITY ASSURANCE", DxConstants.const_Group_Name_Value);
    }
}
