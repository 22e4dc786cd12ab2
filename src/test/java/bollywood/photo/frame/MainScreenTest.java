/*
 * Checks the launcher screen and what it opens: the two-column grid of ten categories in order,
 * the index a tile sends, the rate prompt across launches, a category's title, frame count and
 * banner, and the favorites list reached with no index. Each launch() builds a new MainActivity in
 * the same app, so App's launch count and favorites carry from one launch to the next within a
 * test.
 */
package bollywood.photo.frame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen, the rate prompt, a category and the favorites list. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppFlow {
    /**
     * dialog() matches this against a text view's whole text, so it must be exact.
     */
    private static final String RATE = "Do you like this app? Please rate it.";

    @Test
    public void launcherShowsTheCategoryGridAndATapOpensThatCategory() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        RecyclerView grid = grid(main);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] names = {"Shahrukh", "Salman", "Ranveer", "Rose Frame", "All in One", "Deepika", "Alia", "Priyanka", "Hero", "Heroine"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) item(grid, i).findViewById(R.id.tvOptionName)).getText().toString());
        }
        item(grid, 7).performClick();
        Intent intent = started();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The tile's grid position is sent as "index"; the -1 default would show only if the extra
        // were missing.
        assertEquals(7, intent.getIntExtra("index", -1));
    }

    @Test
    public void rateIsAskedFromTheSecondLaunchYesOpensTheStoreAndNoPutsItOff() throws Exception {
        // Launch 1 shows no prompt and launch 2 does. Yes does not stop launch 3 from asking
        // again, while No puts launch 4 off.
        launch();
        assertNull(dialog(RATE));
        launch();
        press(dialog(RATE), DialogInterface.BUTTON_POSITIVE);
        // The store link carries this app's package name.
        assertEquals("market://details?id=bollywood.photo.frame", started().getDataString());
        launch();
        press(dialog(RATE), DialogInterface.BUTTON_NEGATIVE);
        launch();
        assertNull(dialog(RATE));
    }

    @Test
    public void categoryShowsItsFramesTitleAndBanner() throws Exception {
        item(grid(launch()), 0).performClick();
        CategoryActivity shah = next(CategoryActivity.class);
        assertEquals("Shahrukh", shah.getSupportActionBar().getTitle());
        assertEquals(8, ((RecyclerView) shah.findViewById(R.id.listCategory)).getAdapter().getItemCount());
        // The banner container's first child is the ad view.
        assertTrue(((LinearLayout) shah.findViewById(R.id.category_banner_container)).getChildAt(0) instanceof AdView);

        item(grid(launch()), 3).performClick();
        CategoryActivity rose = next(CategoryActivity.class);
        assertEquals("Rose Frame", rose.getSupportActionBar().getTitle());
        // A category with no frames still opens, with an empty list.
        assertEquals(0, ((RecyclerView) rose.findViewById(R.id.listCategory)).getAdapter().getItemCount());
    }

    @Test
    public void favoritesButtonOpensTheFavoritesList() throws Exception {
        // Put straight into App.favorites; the list opened without an index reads from it.
        App.favorites.add(R.drawable.fr_alia_2);
        launch().findViewById(R.id.btnFavorites).performClick();
        Intent intent = started();
        assertFalse(intent.hasExtra("index"));
        AppCompatActivity favorites = start(CategoryActivity.class, intent);
        assertEquals("Favorite", favorites.getSupportActionBar().getTitle());
        RecyclerView list = favorites.findViewById(R.id.listCategory);
        assertEquals(1, list.getAdapter().getItemCount());
        // Each favorites row carries its frame's drawable id as its tag.
        assertEquals(R.drawable.fr_alia_2, item(list, 0).getTag());
    }
}
