package com.dbschenker;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.Utils.DxConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts one stand-in server per test class, shared by its tests; AsyncTasks run at once, their results on idle(). */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        DxConstants.const_Url = server.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The activity that the given one started last, created and resumed as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return started;
    }

    /** Logs in through MainActivity as a person would and returns the dashboard it opens. */
    protected static com.lorlevik.DashBoardActivity login(String user, String password) {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        com.lorlevik.MainActivity main = Robolectric.buildActivity(com.lorlevik.MainActivity.class).setup().get();
        type(main, R.id.input_email, user);
        type(main, R.id.input_password, password);
        click(main, R.id.fab);
        return next(main, com.lorlevik.DashBoardActivity.class);
    }

    /** Taps the view showing this text (the layouts' onClick tiles have no id). */
    protected static void tapText(Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** The picture on R.id.image_preview of the showing image dialog ("slideshow") that a preview row's tap opened. */
    protected static android.graphics.Bitmap shownImage(Activity a) {
        idle();
        android.app.DialogFragment f = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("slideshow");
        if (f == null || !f.getDialog().isShowing()) throw new AssertionError("no image dialog showing");
        android.widget.ImageView image = (android.widget.ImageView) f.getDialog().findViewById(R.id.image_preview);
        return ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
