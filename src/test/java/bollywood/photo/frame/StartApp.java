/*
 * Launches the main screen from the launcher intent and prints its class name and the name shown
 * on each category in the grid.
 */
package bollywood.photo.frame;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, from the manifest's launcher intent, and prints what the main
 * screen shows: `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppFlow {
    @Test
    public void start() throws Exception {
        Activity main = launch();
        RecyclerView grid = grid(main);
        System.out.println("Started " + main.getLocalClassName() + "; categories:");
        // getChildCount counts only the rows that are laid out, so a long list prints only the
        // categories that are on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.tvOptionName)).getText());
        }
    }
}
