/*
 * Pins the app-wide rules by calling them directly. Probe extends BaseActivity so a test can call
 * checkPermissions and record the flag that onRequestPermissionsResult hands to
 * onPermissionResult; null in granted means nothing was handed on. The rate test calls
 * App.isRateDue once per simulated launch and rewrites the stored first-launch time to cross the
 * day rule.
 */
package bollywood.photo.frame;

import bollywood.photo.frame.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the screens rest on: the rate thresholds, saved favorites and the permission codes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppFlow {
    /** Records what BaseActivity hands on to its subclass. */
    public static class Probe extends BaseActivity {
        /**
         * Boolean, not boolean, so null can mean there was no call.
         */
        Boolean granted;

        @Override
        public void onPermissionResult(boolean allGranted) {
            granted = allGranted;
        }
    }

    private static void firstLaunchDaysAgo(int days) {
        // Sets App's stored first-launch time that many days back; commit writes it at once.
        app().getSharedPreferences("save_fav_pref", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - Duration.ofDays(days).toMillis()).commit();
    }

    @Test
    public void rateIsDueFromTheSecondLaunchUntilPutOffByLaunchesAndDays() {
        // Each call counts a launch: calls 1 and 2 give false then true, and after addLaunches(2)
        // call 3 is false and call 4 true.
        assertFalse(App.isRateDue());
        assertTrue(App.isRateDue());
        App.addLaunches(2);
        assertFalse(App.isRateDue()); // launch 3 of 4
        assertTrue(App.isRateDue());
        App.addDays(3);
        // After addDays(3) the launch count is not enough: the first launch must also lie three
        // days back, and two is too few.
        assertFalse(App.isRateDue());
        firstLaunchDaysAgo(2);
        assertFalse(App.isRateDue());
        firstLaunchDaysAgo(3);
        assertTrue(App.isRateDue());
    }

    @Test
    public void favoritesAreReadBackAtTheNextStartAndNoneAreEmpty() {
        assertEquals(0, App.favorites.size());
        App.favorites.add(R.drawable.fr_sara_1);
        App.favorites.add(R.drawable.fr_alia_5);
        App.saveFavorites();
        // Cleared so that only the reload in onCreate can fill it again, in the saved order.
        App.favorites = null;
        app().onCreate(); // the next start of the app, on the same preferences
        assertEquals(Arrays.asList(R.drawable.fr_sara_1, R.drawable.fr_alia_5), App.favorites);
    }

    /** The request that checkPermissions(code) makes with only the granted permissions, or null. */
    private static ShadowActivity.PermissionsRequest request(int code, boolean expected, String... granted) {
        // Grants stay in place for later calls, which is why the test denies before narrowing
        // them.
        shadowOf(app()).grantPermissions(granted);
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        assertEquals(expected, probe.checkPermissions(code));
        return shadowOf(probe).getLastRequestedPermission();
    }

    @Test
    public void checkPermissionsAsksUnderTheCodeForWhatIsMissing() {
        // With nothing granted, code 52 asks for both permissions and switches to code 50.
        ShadowActivity.PermissionsRequest both = request(52, false);
        assertEquals(50, both.requestCode);
        assertArrayEquals(new String[]{CAMERA, STORAGE}, both.requestedPermissions);
        ShadowActivity.PermissionsRequest camera = request(52, false, STORAGE);
        assertEquals(52, camera.requestCode);
        assertArrayEquals(new String[]{CAMERA}, camera.requestedPermissions);
        shadowOf(app()).denyPermissions(STORAGE);
        ShadowActivity.PermissionsRequest storage = request(52, false, CAMERA);
        assertEquals(52, storage.requestCode);
        assertArrayEquals(new String[]{STORAGE}, storage.requestedPermissions);
        // With everything granted the call returns true and makes no request.
        assertNull(request(52, true, CAMERA, STORAGE));

        shadowOf(app()).denyPermissions(CAMERA, STORAGE);
        assertEquals(55, request(55, false).requestCode);
        assertNull(request(55, true, STORAGE));
        // Code 53 returns false without asking for anything.
        assertNull(request(53, false));
    }

    private static Boolean result(int code, String[] permissions, int... grants) {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        probe.onRequestPermissionsResult(code, permissions, grants);
        return probe.granted;
    }

    @Test
    public void permissionResultsAreHandedOnForTheirCodesOnly() {
        String[] both = {CAMERA, STORAGE};
        assertEquals(true, result(50, both, 0, 0));
        assertEquals(false, result(50, both, 0, -1));
        // For code 50 the permissions must come in the order camera, storage; reversed, nothing is
        // handed on.
        assertNull(result(50, new String[]{STORAGE, CAMERA}, 0, 0));
        // Empty grants, as from a cancelled request, are not handed on either.
        assertNull(result(50, both));
        assertEquals(true, result(52, new String[]{CAMERA}, 0));
        assertEquals(false, result(55, new String[]{STORAGE}, -1));
        assertNull(result(55, new String[]{STORAGE}));
        // Code 51 is not one that BaseActivity hands on.
        assertNull(result(51, new String[]{STORAGE}, 0));
    }
}
