/*
 * Shared Robolectric steps that the tests extend to walk the real screens. Every helper that
 * clicks, starts or delivers a result then calls idle(), so work the app posted on the paused main
 * looper has run before the test looks. launch, grid, item and next chain into openFrame:
 * launcher, category page, a tile, CategoryActivity, a thumbnail, then the frame editor. The text
 * helpers search whole view trees, so a test can check a snackbar or dialog by its exact message.
 */
package bollywood.photo.frame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app as a user does: from the launcher, through the activities that it starts.
 */
abstract class AppFlow {
    static final String CAMERA = "android.permission.CAMERA", STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the manifest's launcher intent names. */
    static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The class comes from the manifest's launcher intent rather than being named here.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The category grid, the main pager's second page. */
    static RecyclerView grid(Activity main) {
        ((ViewPager2) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        // Without this idle the grid page's fragment is not yet created and listOptions is not
        // found.
        idle();
        return main.findViewById(R.id.listOptions);
    }

    /** The intent that the app started last. */
    static Intent started() {
        // Takes the most recent started intent off Robolectric's record, or null if none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts what the app asked for last, which must be a cls. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static View item(RecyclerView list, int position) {
        // Scrolling first makes sure a holder is bound for the position;
        // findViewHolderForAdapterPosition gives null otherwise.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static FrameActivity openFrame(int category, int position) throws Exception {
        // category is the grid position and position the thumbnail, e.g. (0, 2) opens the first
        // category's third frame.
        item(grid(launch()), category).performClick();
        item(next(CategoryActivity.class).findViewById(R.id.listCategory), position).performClick();
        return next(FrameActivity.class);
    }

    static View tool(Activity frame, int index) {
        return item(frame.findViewById(R.id.rvConstraintTools), index);
    }

    /** Gallery tool, then a picture comes back. */
    static void pickPhoto(FrameActivity frame) throws Exception {
        tool(frame, 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(frame).getNextStartedActivityForResult();
        // 53 is the gallery request code, and the started intent wraps the ACTION_PICK intent in
        // EXTRA_INTENT.
        assertEquals(53, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(frame).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    /** Whether a text view under view shows text, e.g. a snackbar's message. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Needs an AlertDialog that has the which button set.
     */
    static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    static boolean shows(Activity activity, String text) {
        idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The dialog on screen, if its message is text. */
    static Dialog dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when nothing is showing and when another message is, so
        // assertNull(dialog(text)) covers either.
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text) ? dialog : null;
    }
}
