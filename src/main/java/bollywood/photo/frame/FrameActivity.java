/*
 * Lets the user put a photo from the camera or gallery under a chosen frame overlay, then save or
 * share the combined picture. Tool taps arrive through onToolSelected, picked photos come back
 * through onActivityResult, and frame picks come through onItemSelected. imageUri holds the photo
 * on screen and decides whether saving, sharing and the exit dialog apply. A save captures the
 * frame layout into a bitmap and writes it as a PNG on a background task. It may then show an
 * interstitial ad before opening the save screen. Sharing writes the same kind of capture to the
 * cache and sends it through a FileProvider Uri.
 */
package bollywood.photo.frame;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bollywood.photo.frame.base.BaseActivity;
import bollywood.photo.frame.tools.ToolType;
import bollywood.photo.frame.tools.ToolsAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FrameActivity extends BaseActivity implements View.OnClickListener, ToolsAdapter.ToolListener, ItemSelectListener
{
	AdView bannerAd;
	private InterstitialAd interstitialAd;
	/**
	 * Set by the save task when a file is created and nulled on failure. onPostExecute and
	 * openSaveScreen read it later on the UI thread.
	 */
	private File savedFile;

	/**
	 * imageUri is the photo now shown. cameraUri is the MediaStore entry reserved for a pending
	 * camera capture.
	 */
	private Uri imageUri = null, cameraUri = null;
	private TouchImageView photoView;
	private FrameImageView frameView;
	private RecyclerView toolsList, frameList;
	private ConstraintLayout rootLayout;
	private ConstraintSet constraintSet = new ConstraintSet();

	private PopupWindow popupWindow;

	/**
	 * optionsVisible tracks whether the frame list is slid in. interstitialShown becomes true once
	 * the save screen has been reached, which lets back skip the exit dialog.
	 */
	private boolean optionsVisible, isFavorite = false, interstitialShown = false;
	/**
	 * frameId is the drawable resource of the current frame. indexId picks the frame list, and a
	 * negative value means favorites.
	 */
	private int frameId, indexId;

	private ArrayList<Integer> frameIds;


	/**
	 * Writes the captured bitmap off the UI thread, then on the UI thread decides whether an ad
	 * comes before the save screen.
	 */
	class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void>
	{
		private void saveToGallery(Bitmap bitmap) throws IOException
		{
			File root = Environment.getExternalStoragePublicDirectory(getString(R.string.gallery_name));
			// The mkdirs result is ignored, so a folder that can't be made surfaces as an
			// exception from FileOutputStream.
			root.mkdirs();
			// The name is the current time in milliseconds, so each save gets a new file unless
			// two saves fall in the same millisecond.
			savedFile = new File(root, System.currentTimeMillis() + ".png");

			FileOutputStream out = new FileOutputStream(savedFile);
			try
			{
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				// Scanning registers the new file so gallery apps can list it. The completion
				// callback does nothing.
				MediaScannerConnection.scanFile(getApplicationContext(), new String[] {savedFile.getAbsolutePath()}, null,
				new MediaScannerConnection.OnScanCompletedListener()
				{
					@Override
					public void onScanCompleted(String path, Uri uri)
					{

					}
				});
			}
			catch(Exception e)
			{
				// Any failure while writing closes the stream and is rethrown as IOException, so
				// doInBackground's catch handles it.
				out.close();
				throw new IOException();
			}
		}


		@Override
		protected Void doInBackground(Bitmap... bitmaps)
		{
			try
			{
				// Only the first bitmap is used; saveImage always passes exactly one.
				saveToGallery(bitmaps[0]);
				hideProgress();
			}
			catch(IOException e)
			{
				// Clearing savedFile makes onPostExecute return before any ad or save screen.
				savedFile = null;
				e.printStackTrace();
				showMessage(e.getMessage());
			}
			return null;
		}


		/**
		 * Runs whether or not the save succeeded; a failed save leaves savedFile null and stops here.
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			hideProgress();
			if(savedFile == null) return;
			// With a loaded, valid interstitial, a dialog appears first and the save screen opens
			// only when the ad is dismissed. Otherwise the save screen opens at once.
			if(isInterstitialReady())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FrameActivity.this);
				builder.setMessage(getString(R.string.saveMsg));
				builder.setNeutralButton(getString(R.string.okMsg), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						interstitialAd.show();
						// The listener is attached right after show(). Only the dismissal callback
						// does anything.
						interstitialAd.setAdListener(new InterstitialAdListener()
						{
							@Override
							public void onError(Ad ad, AdError adError)
							{

							}

							@Override
							public void onAdLoaded(Ad ad)
							{

							}

							@Override
							public void onAdClicked(Ad ad)
							{

							}

							@Override
							public void onInterstitialDisplayed(Ad ad)
							{

							}

							@Override
							public void onInterstitialDismissed(Ad ad)
							{
								interstitialShown = true;
								openSaveScreen();
							}

							@Override
							public void onLoggingImpression(Ad ad)
							{

							}
						});
					}
				});
				builder.create().show();
			}
			else
			{
				interstitialShown = true;
				openSaveScreen();
			}
		}


		/**
		 * Hands the absolute path of the saved file to SaveImageActivity under "imagePath". It
		 * then finishes this activity so back does not return to the editor.
		 */
		private void openSaveScreen()
		{
			Intent intent = new Intent(getApplicationContext(), SaveImageActivity.class); // Intent to other activity
			intent.putExtra("imagePath", savedFile.getAbsolutePath());
			startActivity(intent);
			finish();
		}
	}


	private void bindViews()
	{
		photoView = findViewById(R.id.ivPhoto);
		frameView = findViewById(R.id.ivFrame);
		toolsList = findViewById(R.id.rvConstraintTools);
		frameList = findViewById(R.id.rvFrameView);
		rootLayout = findViewById(R.id.rootViewFrame);

		TextView saveBtn = findViewById(R.id.tvSave);
		ImageView imgClose = findViewById(R.id.imgClose);

		saveBtn.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}


	/**
	 * Draws the rlFrame view, photo and frame together, into an ARGB_8888 bitmap at the view's
	 * current size. The view must already be laid out, since createBitmap rejects a zero width or
	 * height.
	 */
	private Bitmap captureFrame()
	{
		View view = findViewById(R.id.rlFrame);

		Bitmap bitmap;
		Canvas canvas;

		bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

		canvas = new Canvas(bitmap);
		Drawable bgDrawable = view.getBackground();

		// The background is painted first, so transparent parts of the capture get the view's
		// background or black instead of staying transparent.
		if(bgDrawable != null) bgDrawable.draw(canvas);
		else canvas.drawColor(getResources().getColor(R.color.black));

		view.draw(canvas);

		return bitmap;
	}


	@SuppressLint("MissingPermission")
	private void saveImage()
	{
		if(imageUri != null)
		{
			// If checkPermissions returns false, a later grant for request code 55 reaches
			// onPermissionResult, which calls saveImage again.
			if(checkPermissions(55))
			{
				showProgress("Saving...");
				// captureFrame runs here on the UI thread. Only compressing and writing the file
				// happen in the background.
				new SaveBitmapTask().execute(captureFrame());
			}
		}
		else
		{
			showMessage("No Image Selected");
		}
	}


	/**
	 * Inserts an empty MediaStore entry first and passes its Uri as EXTRA_OUTPUT, so the camera
	 * writes the full-size photo there. The result for code 52 then decodes that same cameraUri.
	 */
	@SuppressLint("MissingPermission")
	private void openCamera()
	{
		// Like saving, a grant for code 52 arriving in onPermissionResult calls openCamera again.
		if(checkPermissions(52))
		{
			ContentValues cameraValues = new ContentValues();
			cameraValues.put(MediaStore.Images.Media.TITLE, "New Picture");
			cameraValues.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraValues);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, 52);
		}
	}


	/**
	 * Yes finishes the activity and no only closes the dialog.
	 */
	private void showExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getString(R.string.exitMsg));

		builder.setPositiveButton(getString(R.string.yesMsg), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		builder.setNegativeButton(getString(R.string.noMsg), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Expects saveCaptureToCache to have just written cache/images/image.png. The authority string
	 * must match the FileProvider's configured authority or getUriForFile throws.
	 */
	private void shareImage()
	{
		File imagesFolder = new File(getApplicationContext().getCacheDir(), "images");
		File newFile = new File(imagesFolder, "image.png");
		Uri uri = FileProvider.getUriForFile(getApplicationContext(), "bollywood.photo.frame.fileprovider", newFile);

		if(uri != null)
		{
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("image/png");
			// The read grant lets the receiving app open the content Uri.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg) + "\n" + getString(R.string.appLink));
			try
			{
				photoView.scaleFactor = 1.05f;
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			}
			catch(ActivityNotFoundException e)
			{
				Toast.makeText(getApplicationContext(), "No App Available", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The interstitial is requested here, well before a save, so it may be loaded by the time
	 * isInterstitialReady is checked.
	 */
	private void loadAds()
	{
		bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

		LinearLayout adContainer = findViewById(R.id.frame_banner_container);
		adContainer.setMinimumHeight(AdSize.BANNER_HEIGHT_50.getHeight());
		adContainer.addView(bannerAd);
		bannerAd.loadAd();

		interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.loadAd();
	}


	private boolean isInterstitialReady()
	{
		// Ready only when loaded and not invalidated.
		if(interstitialAd != null && interstitialAd.isAdLoaded())
			return !interstitialAd.isAdInvalidated();
		return false;
	}


	@Override
	public void onToolSelected(ToolType toolType)
	{
		// Messages from any branch are collected here and shown once after the switch.
		String msg = null;

		switch(toolType)
		{
			case CAMERA:
				openCamera();
				break;
			case GALLERY:
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				// Request code 53 is handled as a gallery pick in onActivityResult.
				startActivityForResult(Intent.createChooser(intent, "Select Source"), 53);
				break;
			case FRAME:
				// Opening the frame list also swaps in the back icon. Back then closes the list
				// instead of leaving the screen.
				photoView.scaleFactor = 1.05f;
				setCloseIcon(true);
				toggleOptions(true);
				break;
			case SHARE:
				if(imageUri != null)
				{
					saveCaptureToCache();
					shareImage();
				}
				else msg = "No image selected.";
				break;
			case FAVORITE:
				if(isFavorite)
				{
					// Integer.valueOf makes remove(Object) drop the value frameId, not the element
					// at index frameId.
					App.favorites.remove(Integer.valueOf(frameId));
					App.saveFavorites();
					isFavorite = false;
					msg = "Removed from Favorites.";
				}
				else
				{
					App.favorites.add(frameId);
					App.saveFavorites();
					isFavorite = true;
					msg = "Added to Favorites.";
				}
				break;
		}

		if(msg != null)
			showMessage(msg);
	}


	@Override
	public void onPermissionResult(boolean permGranted)
	{
		if(permGranted)
		{
			// requestCode is the code of the permission request that just finished, so the action
			// that asked for it runs again.
			if(requestCode == 52) openCamera();
			else if(requestCode == 55) saveImage();
		}
	}


	// Slides the frame list into or out of view
	void toggleOptions(boolean show)
	{
		optionsVisible = show;
		// The current layout's constraints are cloned, so only the frame list's constraints
		// change.
		constraintSet.clone(rootLayout);

		if(show)
		{
			// Shown: both sides are pinned to the parent so the list spans the width.
			constraintSet.clear(frameList.getId(), ConstraintSet.START);
			constraintSet.connect(frameList.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
			constraintSet.connect(frameList.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
		}
		else
		{
			// Hidden: the list starts at the parent's end with no end constraint, so it sits just
			// past the right edge.
			constraintSet.connect(frameList.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
			constraintSet.clear(frameList.getId(), ConstraintSet.END);
		}
		ChangeBounds changeBounds = new ChangeBounds();
		changeBounds.setDuration(350L);
		changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
		// The transition must begin before applyTo so the constraint change animates over 350 ms
		// with overshoot.
		TransitionManager.beginDelayedTransition(rootLayout, changeBounds);
		constraintSet.applyTo(rootLayout);
	}


	/**
	 * INVISIBLE keeps the save button's space in the layout while the frame list is open.
	 */
	void setCloseIcon(boolean backEnabled)
	{
		ImageView imgClose = findViewById(R.id.imgClose);
		if(backEnabled)
		{
			imgClose.setImageResource(R.drawable.ic_back);
			findViewById(R.id.tvSave).setVisibility(View.INVISIBLE);
		}
		else
		{
			imgClose.setImageResource(R.drawable.ic_close);
			findViewById(R.id.tvSave).setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onItemSelected(int frameResId)
	{
		frameView.setImageResource(frameResId);
		frameId = frameResId;
		isFavorite = App.favorites.contains(frameId);
		// The tools adapter is rebuilt so the favorite tool reflects the newly selected frame.
		toolsList.setAdapter(new ToolsAdapter(this, isFavorite));
	}


	/**
	 * Overwrites the same cache file on each call. Failures are only logged.
	 */
	public void saveCaptureToCache()
	{
		Bitmap capture = captureFrame();

		try
		{
			File imagesFolder = new File(getApplicationContext().getCacheDir(), "images");
			imagesFolder.mkdirs();
			// This path must match the file that shareImage looks up.
			File file = new File(imagesFolder + "/image.png");
			FileOutputStream stream = new FileOutputStream(file);

			capture.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}


	public void dismissPopup()
	{
		if(popupWindow != null)
		{
			popupWindow.dismiss();
			// Nulling the field makes a second call do nothing.
			popupWindow = null;
		}
	}


	/**
	 * 53 is a gallery pick, read from the returned data Uri. 52 is the camera, read from the
	 * cameraUri set in openCamera. imageUri changes only once the photo is read. Results other
	 * than RESULT_OK leave the photo unchanged, and a cancelled camera's empty entry is deleted.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				case 53:
					try
					{
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
						imageUri = data.getData();
						// The zoom is reset so a new photo starts unscaled.
						photoView.resetZoom();
						photoView.setVisibility(View.VISIBLE);
						photoView.setImageBitmap(bitmap);
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
					break;
				case 52:

					try
					{
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraUri);
						imageUri = cameraUri;
						photoView.resetZoom();
						photoView.setVisibility(View.VISIBLE);
						photoView.setImageBitmap(bitmap);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
			}
		}
		else if(requestCode == 52 && cameraUri != null) getContentResolver().delete(cameraUri, null, null);
	}


	/**
	 * Back acts in stages: it first closes the frame list, then asks before leaving with an
	 * unsaved photo, and otherwise finishes.
	 */
	@Override
	public void onBackPressed()
	{
		if(optionsVisible)
		{
			setCloseIcon(false);
			toggleOptions(false);
		}
		else if(imageUri != null && !interstitialShown)
		{
			showExitDialog();
		}
		else
		{
			finish();
			super.onBackPressed();
		}
	}


	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.tvSave:
				saveImage();
				break;
			case R.id.imgClose:
				onBackPressed();
				break;
		}
	}


	/**
	 * Setup order matters: the layout must be set before bindViews and loadAds look up views. The
	 * tools adapter needs isFavorite, which is known only after frameId is read.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.activity_frame);
		bindViews();
		loadAds();

		frameId = getIntent().getIntExtra("frameId", 0);

		frameView.setImageResource(frameId);

		if(App.favorites.contains(frameId)) isFavorite = true;

		ToolsAdapter toolsAdapter = new ToolsAdapter(this, isFavorite);
		LinearLayoutManager toolsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		toolsList.setLayoutManager(toolsLayoutManager);
		toolsList.setAdapter(toolsAdapter);

		indexId = getIntent().getIntExtra("indexId", -1);
		// The default of -1 selects App.favorites; any other value indexes App.frameLists.
		frameIds = indexId < 0 ? App.favorites : App.frameLists.get(indexId);

		FrameAdapter frameAdapter = new FrameAdapter(this, frameIds);
		LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		frameList.setLayoutManager(frameLayoutManager);
		frameList.setAdapter(frameAdapter);
	}


	@Override
	protected void onDestroy()
	{
		if(bannerAd != null) bannerAd.destroy();
		super.onDestroy();
		dismissPopup();
	}
}
