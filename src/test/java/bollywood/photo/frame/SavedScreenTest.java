/*
 * Drives the app, as a user would, to the saved screen and checks what that screen shows and where
 * its buttons lead. saved() runs the whole path first: it makes AsyncTasks run inline, grants
 * storage, opens a frame, picks a photo, saves, confirms the dialog, then starts SaveImageActivity
 * with the intent the app started, keeping its imagePath in the path field. answer() registers a
 * fake activity with the package manager, so an intent resolves, as if an app were installed. Each
 * test then inspects started intents to see where clicks led.
 */
package bollywood.photo.frame;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved screen, its links and its sharing. */
@RunWith(RobolectricTestRunner.class)
public class SavedScreenTest extends AppFlow {
    private String path;

    /** Saves a photo under a frame, as the user does, and opens the saved screen. */
    private SaveImageActivity saved() throws Exception {
        // Runnable::run makes any AsyncTask started by the save run on the calling thread, so its
        // work is done before idle() and the dialog lookup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before the click so saving meets no permission request.
        shadowOf(app()).grantPermissions(STORAGE);
        FrameActivity frame = openFrame(0, 1);
        pickPhoto(frame);
        frame.findViewById(R.id.tvSave).performClick();
        idle();
        // The neutral button is the one that moves on, because the next step reads the intent the
        // app started from it.
        press(dialog(frame.getString(R.string.saveMsg)), DialogInterface.BUTTON_NEUTRAL);
        Intent intent = started();
        path = intent.getStringExtra("imagePath");
        // Reusing the app's own intent passes its extras to the saved screen unchanged.
        return start(SaveImageActivity.class, intent);
    }

    /** Lets intent resolve to an activity of pkg, e.g. a launcher of an installed app. */
    private static void answer(Intent intent, String pkg) {
        // A ResolveInfo with only a package and an activity name is enough for the shadow package
        // manager to return it as a match for intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void savedScreenShowsTheImageBannerAndLinksAndUpOrBackFinish() throws Exception {
        SaveImageActivity saved = saved();
        assertNotNull(((ImageView) saved.findViewById(R.id.ivFinalImage)).getDrawable());
        assertTrue(((LinearLayout) saved.findViewById(R.id.save_banner_container)).getChildAt(0) instanceof AdView);
        RecyclerView links = saved.findViewById(R.id.rvAd);
        // Six links; only items 3 and 5 are clicked below, and each opens its Play Store web page.
        assertEquals(6, links.getAdapter().getItemCount());
        assertEquals("Cricket", ((TextView) item(links, 3).findViewById(R.id.tvAppName)).getText().toString());
        item(links, 3).findViewById(R.id.ivAppIcon).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cricketframes", started().getDataString());
        item(links, 5).findViewById(R.id.ivAppIcon).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.independenceframes", started().getDataString());

        // The home id is the action bar's up arrow.
        shadowOf(saved).clickMenuItem(android.R.id.home);
        assertTrue(saved.isFinishing());
        // A fresh instance is needed to test back, because the first one is already finishing.
        SaveImageActivity again = start(SaveImageActivity.class, saved.getIntent());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void appButtonsShareToTheAppWhenInstalledElseOfferItsStorePage() throws Exception {
        SaveImageActivity saved = saved();
        int[] buttons = {R.id.ivWhatsapp, R.id.ivFacebook, R.id.ivInstagram};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        String[] names = {"Whatsapp", "Facebook", "Instagram"};
        for (int i = 0; i < apps.length; i++) {
            saved.findViewById(buttons[i]).performClick();
            press(dialog(names[i] + " is not installed in this device. Choose other option to share. Do you want to install " + names[i] + "?"), DialogInterface.BUTTON_POSITIVE);
            assertEquals("market://details?id=" + apps[i], started().getDataString());

            answer(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(apps[i]), apps[i]);
            saved.findViewById(buttons[i]).performClick();
            // The started intent carries the actual share in EXTRA_INTENT, as a chooser does.
            Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[i], share.getPackage());
            assertEquals(Uri.parse("file://" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void shareOpensAChooserAndRateFallsBackToTheWebStore() throws Exception {
        SaveImageActivity saved = saved();
        saved.findViewById(R.id.ivShare).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=bollywood.photo.frame"));
        answer(web, "com.example.browser");
        // Only the web page resolves at this point, so landing on it shows that rate falls back to
        // the web store when the market intent fails.
        saved.findViewById(R.id.ivRate).performClick();
        assertEquals(web.getData(), started().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bollywood.photo.frame"));
        answer(market, "com.example.store");
        // Once the market intent resolves too, rate opens it instead, so the market page is tried
        // first.
        saved.findViewById(R.id.ivRate).performClick();
        assertEquals(market.getData(), started().getData());
    }
}
