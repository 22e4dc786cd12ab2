/*
 * Full-screen list of frame thumbnails for one category, or for the favorites when the launching
 * intent carries no index. A tap opens FrameActivity with the tapped frame's drawable id and the
 * category index, which is -1 for favorites.
 */
package bollywood.photo.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity implements CategoryAdapter.CategoryClickListener {

    RecyclerView categoryList;
    CategoryAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    AdView adView;
    private int categoryIndex;
    ArrayList<Integer> frameIds;


    /**
     * Adds a 50dp-high banner ad to the banner container and starts loading it.
     */
    private void loadBanner(){
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adLayout = findViewById(R.id.category_banner_container);
        adLayout.setMinimumHeight(AdSize.BANNER_HEIGHT_50.getHeight());
        adLayout.addView(adView);
        adView.loadAd();

    }

    @Override
    public void onCategoryClick(int position) {

        Intent intent = new Intent(getApplicationContext(), FrameActivity.class);
        intent.putExtra("frameId", frameIds.get(position));
        intent.putExtra("indexId",categoryIndex);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        CategoryActivity.this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category);
        loadBanner();
        // -1 when the extra is absent selects the favorites list.
        categoryIndex = getIntent().getIntExtra("index",-1);
        if(categoryIndex < 0){
            // frameIds refers to the shared App.favorites list itself, not a copy.
            frameIds = App.favorites;
            getSupportActionBar().setTitle("Favorite");
        } else {
            // categoryIndex indexes both App tables, which are filled in matching order.
            frameIds = App.frameLists.get(categoryIndex);
            getSupportActionBar().setTitle(App.categories.get(categoryIndex).getName());
        }

        categoryList = findViewById(R.id.listCategory);
        categoryList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        categoryList.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(this, frameIds);
        categoryList.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button behaves like back; other items are left unhandled by returning false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
