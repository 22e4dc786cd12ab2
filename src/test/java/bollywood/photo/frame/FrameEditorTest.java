/*
 * Exercises the frame editor as opened by openFrame, checking what the user would see after each
 * tool: the frame's drawable id, the tool row, the photo's drawn pixels, the frame strip,
 * favorites, the share and save intents and the back prompt. Results the editor waits for, such as
 * a picked photo, a camera capture or a permission answer, are delivered by hand through the
 * shadow activity in the order the editor requests them. One test draws the photo with native
 * graphics so drags and pinches can be checked by pixel colour.
 */
package bollywood.photo.frame;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frame editor. */
@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest extends AppFlow {
    static int resId(ImageView view) {
        // Identifies a drawable by the resource id it was created from, so frames and icons are
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thumbnailOpensThatFrameWithTheToolsAndTheCategorysStrip() throws Exception {
        FrameActivity frame = openFrame(0, 2);
        // Category 0 is Shahrukh and thumbnail 2 is its third frame, so fr_shah_3 is on top.
        assertEquals(R.drawable.fr_shah_3, resId(frame.findViewById(R.id.ivFrame)));
        String[] tools = {"Camera", "Gallery", "Frame", "Favorite", "Share"};
        for (int i = 0; i < tools.length; i++) {
            assertEquals(tools[i], ((TextView) tool(frame, i).findViewById(R.id.txtTool)).getText().toString());
        }
        // The strip lists the whole category, the same eight frames the category list shows.
        assertEquals(8, ((RecyclerView) frame.findViewById(R.id.rvFrameView)).getAdapter().getItemCount());
    }

    @Test
    public void galleryPhotoShowsUnderTheFrameAndACancelChangesNothing() throws Exception {
        FrameActivity frame = openFrame(1, 0);
        ImageView photo = frame.findViewById(R.id.ivPhoto);
        tool(frame, 1).performClick();
        // A cancel comes back with null data, and the photo view must stay hidden and empty.
        shadowOf(frame).receiveResult(shadowOf(frame).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, photo.getVisibility());
        assertEquals(null, photo.getDrawable());
        pickPhoto(frame);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // A positive intrinsic width shows a bitmap was decoded from the returned URI.
        assertTrue(photo.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void cameraAsksForPermissionThenCapturesIntoANewMediaStoreEntry() throws Exception {
        FrameActivity frame = openFrame(2, 1);
        tool(frame, 0).performClick();
        // With neither permission held, the camera's code 52 is asked under 50, as RulesTest
        // checks.
        assertEquals(50, shadowOf(frame).getLastRequestedPermission().requestCode);
        frame.onRequestPermissionsResult(50, new String[]{CAMERA, STORAGE}, new int[]{-1, -1});
        // Nothing was started since the permission request itself.
        assertEquals(50, shadowOf(frame).peekNextStartedActivityForResult().requestCode);

        shadowOf(frame.getApplication()).grantPermissions(CAMERA, STORAGE);
        frame.onRequestPermissionsResult(50, new String[]{CAMERA, STORAGE}, new int[]{0, 0});
        ShadowActivity.IntentForResult capture = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(52, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture writes into a new row under the external images URI, created before the
        // camera starts.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        shadowOf(frame).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // On cancel the editor deletes that row again, so no empty media entry is left.
        assertEquals(Arrays.asList(output), shadowOf(frame.getContentResolver()).getDeletedUris());
        tool(frame, 4).performClick();
        assertTrue(shows(frame, "No image selected.")); // a cancelled camera loads no photo

        tool(frame, 0).performClick();
        capture = shadowOf(frame).getNextStartedActivityForResult();
        // The camera returns null data, yet the photo shows, so the editor does not rely on the
        // result's intent.
        shadowOf(frame).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, frame.findViewById(R.id.ivPhoto).getVisibility());
    }

    /** A finger event on the window at points given in ivPhoto's own coordinates. */
    static void touch(FrameActivity frame, int action, float... xy) {
        View photo = frame.findViewById(R.id.ivPhoto);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        // Every two values in xy make one pointer, with ids 0, 1 and so on in order.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            // Adding ivPhoto's window position turns its own coordinates into window ones, because
            // the event enters at the decor view and passes through every view above the photo.
            points[i].x = at[0] + xy[2 * i];
            points[i].y = at[1] + xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        frame.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, points, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        // Advancing the paused clock 20 ms gives the next event a later time than this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A picked photo; Robolectric decodes it as a blank square: it is painted red on the left, blue on the right. */
    static void pickPaintedPhoto(FrameActivity frame) throws Exception {
        pickPhoto(frame);
        Canvas paint = new Canvas(((BitmapDrawable) ((ImageView) frame.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap());
        paint.drawColor(Color.RED);
        // The whole bitmap turns red, then only x 50 to 100 turns blue, splitting it at x = 50.
        paint.clipRect(50, 0, 100, 100);
        paint.drawColor(Color.BLUE);
    }

    /** What ivPhoto draws at (x, y), as captureFrame would draw it. */
    static int pixel(FrameActivity frame, int x, int y) {
        View photo = frame.findViewById(R.id.ivPhoto);
        Bitmap drawn = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        // draw() runs TouchImageView.onDraw, so the offset and zoom are in the pixels.
        photo.draw(new Canvas(drawn));
        return drawn.getPixel(x, y);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsDraggedAndPinchZoomedThroughTheFrameAndResetZoomUndoesIt() throws Exception {
        FrameActivity frame = openFrame(0, 0);
        View photo = frame.findViewById(R.id.ivPhoto);
        pickPaintedPhoto(frame);
        int cx = photo.getWidth() / 2, cy = photo.getHeight() / 2;
        int side = Math.min(photo.getWidth(), photo.getHeight()) / 2 + 5; // just outside the fitted photo
        assertEquals(Color.RED, pixel(frame, cx - 5, cy));
        assertEquals(Color.BLUE, pixel(frame, cx + 15, cy));
        // 0 is a fully transparent pixel: nothing is drawn there.
        assertEquals(0, pixel(frame, cx - side, cy));

        // A 30-pixel drag to the right: moves of 10 and 20 add to offsetX, so cx + 15 now shows
        // what was at cx - 15 (red), and cx + 45 what was at cx + 15 (blue).
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        touch(frame, MotionEvent.ACTION_MOVE, cx + 10, cy);
        touch(frame, MotionEvent.ACTION_MOVE, cx + 30, cy);
        touch(frame, MotionEvent.ACTION_UP, cx + 30, cy);
        assertEquals(Color.RED, pixel(frame, cx + 15, cy));
        assertEquals(Color.BLUE, pixel(frame, cx + 45, cy));

        pickPaintedPhoto(frame); // a new photo resets the zoom
        assertEquals(Color.BLUE, pixel(frame, cx + 15, cy));

        touch(frame, MotionEvent.ACTION_DOWN, cx - 100, cy);
        // The second finger comes down as pointer index 1, given by the action's pointer-index
        // bits.
        touch(frame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy);
        // The span grows from 200 to 300 pixels, a zoom of about 1.5, so cx - side shows what was
        // near cx - side / 1.5, inside the red half.
        for (int spread = 110; spread <= 150; spread += 10) {
            touch(frame, MotionEvent.ACTION_MOVE, cx - spread, cy, cx + spread, cy);
        }
        // Lifting pointer 1 makes pointer 0, at cx - 150, the drag reference.
        touch(frame, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 150, cy, cx + 150, cy);
        touch(frame, MotionEvent.ACTION_UP, cx - 150, cy);
        assertEquals(Color.RED, pixel(frame, cx - 5, cy)); // zoomed about the centre
        assertEquals(Color.RED, pixel(frame, cx - side, cy));

        pickPaintedPhoto(frame);
        // The new photo's reset brings the fitted size back, so the point left of it is empty
        // again.
        assertEquals(0, pixel(frame, cx - side, cy));
    }

    @Test
    public void frameToolSlidesTheStripInAndATapSwapsTheFrame() throws Exception {
        FrameActivity frame = openFrame(5, 0);
        RecyclerView strip = frame.findViewById(R.id.rvFrameView);
        View root = frame.findViewById(R.id.rootViewFrame);
        ImageView close = frame.findViewById(R.id.imgClose);
        // Before the tool is used, the strip sits beyond the root's right edge.
        assertTrue(strip.getLeft() >= root.getWidth());
        tool(frame, 2).performClick();
        // One second lets the slide-in animation finish on the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(strip.getRight() <= root.getWidth());
        // While the strip is open, the close button shows a back arrow and Save is hidden.
        assertEquals(R.drawable.ic_back, resId(close));
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.tvSave).getVisibility());

        item(strip, 4).performClick();
        // Category 5 is Deepika and strip item 4 is its fifth frame.
        assertEquals(R.drawable.fr_deepika_5, resId(frame.findViewById(R.id.ivFrame)));

        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(strip.getLeft() >= root.getWidth());
        assertEquals(R.drawable.ic_close, resId(close));
        assertEquals(View.VISIBLE, frame.findViewById(R.id.tvSave).getVisibility());
        // Close with the strip open slides it out and restores the icons, without leaving the
        // editor.
        assertFalse(frame.isFinishing());
    }

    @Test
    public void favoriteToolAddsThenRemovesTheFrameAndFlipsItsIcon() throws Exception {
        // Category 6 is Alia and thumbnail 3 is its fourth frame, fr_alia_4.
        FrameActivity frame = openFrame(6, 3);
        View favorite = tool(frame, 3);
        ImageView icon = favorite.findViewById(R.id.imgToolIcon);
        assertEquals(R.drawable.ic_unfavorite, resId(icon));
        favorite.performClick();
        assertEquals(Arrays.asList(R.drawable.fr_alia_4), App.favorites);
        assertEquals(R.drawable.ic_favorite, resId(icon));
        assertTrue(shows(frame, "Added to Favorites."));
        favorite.performClick();
        assertEquals(0, App.favorites.size());
        assertEquals(R.drawable.ic_unfavorite, resId(icon));
        assertTrue(shows(frame, "Removed from Favorites."));

        // Re-added, so fr_alia_4 stays a favorite while the strip changes the frame.
        favorite.performClick();
        tool(frame, 2).performClick();
        RecyclerView strip = frame.findViewById(R.id.rvFrameView);
        item(strip, 0).performClick(); // the favorite tool now acts on the frame picked here
        assertEquals(R.drawable.ic_unfavorite, resId(tool(frame, 3).findViewById(R.id.imgToolIcon)));
        tool(frame, 3).performClick();
        // fr_alia_1, picked from strip item 0, joins after fr_alia_4.
        assertEquals(Arrays.asList(R.drawable.fr_alia_4, R.drawable.fr_alia_1), App.favorites);
        item(strip, 3).performClick();
        assertEquals(R.drawable.ic_favorite, resId(tool(frame, 3).findViewById(R.id.imgToolIcon)));
    }

    @Test
    public void shareWritesTheCachedImageAndOffersItThroughTheFileProvider() throws Exception {
        FrameActivity frame = openFrame(0, 0);
        tool(frame, 4).performClick();
        assertTrue(shows(frame, "No image selected."));
        // With no photo there is only the message, and no intent is started.
        assertNull(started());

        pickPhoto(frame);
        tool(frame, 4).performClick();
        // The composed image is written to images/image.png under the cache directory before
        // sharing.
        assertTrue(new File(frame.getCacheDir(), "images/image.png").length() > 0);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // A content URI from the app's FileProvider, whose authority is the package name plus
        // ".fileprovider".
        assertEquals("bollywood.photo.frame.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("image.png"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(frame.getString(R.string.msg)));
    }

    @Test
    public void saveWritesThePngOffersTheAdThenOpensTheSavedScreen() throws Exception {
        // AsyncTask work runs at once on the calling thread, so the save finishes inside the
        // callback that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FrameActivity frame = openFrame(7, 1);
        frame.findViewById(R.id.tvSave).performClick();
        // Save's message differs in case from Share's, and shows() matches exact text.
        assertTrue(shows(frame, "No Image Selected"));

        pickPhoto(frame);
        frame.findViewById(R.id.tvSave).performClick();
        assertEquals(55, shadowOf(frame).getLastRequestedPermission().requestCode);
        // There is no save dialog yet: nothing is written until the storage permission, code 55,
        // is answered.
        assertNull(dialog(frame.getString(R.string.saveMsg)));
        File gallery = Environment.getExternalStoragePublicDirectory(frame.getString(R.string.gallery_name));
        // delete() succeeds only on a file or an empty directory, so the gallery directory exists
        // and is empty here.
        assertTrue(gallery.delete()); // the gallery on storage that can't be written: the save fails
        Files.createSymbolicLink(gallery.toPath(), Paths.get("/proc"));
        shadowOf(frame.getApplication()).grantPermissions(STORAGE);
        frame.onRequestPermissionsResult(55, new String[]{STORAGE}, new int[]{0});
        idle();
        // A failed save shows no dialog and keeps the editor open.
        assertNull(dialog(frame.getString(R.string.saveMsg)));
        assertFalse(frame.isFinishing());

        // Removing the link frees the path again; the permission is held now, so the next Save
        // writes at once.
        assertTrue(gallery.delete());
        frame.findViewById(R.id.tvSave).performClick();
        idle();
        // The neutral button of the save dialog goes on to the saved screen.
        press(dialog(frame.getString(R.string.saveMsg)), DialogInterface.BUTTON_NEUTRAL);

        Intent saved = started();
        assertEquals(SaveImageActivity.class.getName(), saved.getComponent().getClassName());
        // imagePath carries the written file's absolute path as a string.
        File png = new File(saved.getStringExtra("imagePath"));
        assertEquals(Environment.getExternalStoragePublicDirectory(frame.getString(R.string.gallery_name)), png.getParentFile());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
        // The editor finishes once it hands over to the saved screen.
        assertTrue(frame.isFinishing());
    }

    @Test
    public void backWithAnUnsavedPhotoAsksBeforeLeaving() throws Exception {
        FrameActivity empty = openFrame(8, 0);
        empty.onBackPressed();
        // With no photo there is nothing to lose, so back leaves at once.
        assertTrue(empty.isFinishing());

        FrameActivity frame = openFrame(8, 1);
        pickPhoto(frame);
        frame.onBackPressed();
        press(dialog(frame.getString(R.string.exitMsg)), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(frame.isFinishing());
        frame.onBackPressed();
        press(dialog(frame.getString(R.string.exitMsg)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(frame.isFinishing());
    }
}
