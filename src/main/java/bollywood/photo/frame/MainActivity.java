/*
 * Builds the launcher screen: it goes full screen, fills a two-page pager whose first page is the
 * picture and whose second is the category grid, and wires the favorites button. A grid tap
 * arrives through onOptionSelected and a button tap through its click listener. Both start
 * CategoryActivity, and only the grid tap adds the "index" extra. On a fresh start it asks App
 * whether the rate prompt is due. In that prompt, Yes opens the store page for this package and No
 * pushes the next prompt back through App's counters.
 */
package bollywood.photo.frame;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import bollywood.photo.frame.base.BaseActivity;

/**
 * The launcher: a pager with the picture and the category grid, the way to the favorites, and the
 * rate prompt once it is due.
 */
public class MainActivity extends BaseActivity implements OptionsAdapter.OptionListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.activity_main);

		ViewPager2 pager = findViewById(R.id.pager);
		pager.setAdapter(new FragmentStateAdapter(this)
		{
			@Override
			public Fragment createFragment(int position)
			{
				return position == 0 ? new FramePictureFrag() : new OptionsListFrag();
			}

			@Override
			public int getItemCount()
			{
				// Every position but 0 gets an OptionsListFrag, so a larger count would only
				// repeat the grid.
				return 2;
			}
		});

		findViewById(R.id.btnFavorites).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No "index" extra: CategoryActivity shows the favorites.
				startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
			}
		});

		// A recreated activity is the same launch, so it is not counted again.
		if(savedInstanceState == null && App.isRateDue()) showRateDialog();
	}

	@Override
	public void onOptionSelected(int position)
	{
		Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
		// The grid position picks the category; for example the eighth tile sends 7.
		intent.putExtra("index", position);
		startActivity(intent);
	}

	private void showRateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.rateMsg));
		builder.setPositiveButton(getString(R.string.yesMsg), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(getString(R.string.noMsg), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Asks again two launches and three days later.
				App.addLaunches(2);
				App.addDays(3);
			}
		});
		builder.create().show();
	}
}
