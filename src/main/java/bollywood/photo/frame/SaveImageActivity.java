/*
 * Shows the finished image whose file path arrives in the launching intent's imagePath extra, and
 * offers sharing, rating and a row of other apps to open. onCreate builds the screen, a banner ad
 * and a horizontal list of ToolItems. The same tools array is kept in a field so onToolClick can
 * index it with the positions ToolAdapter reports. onClick routes taps on the share icons. Each
 * app-specific branch checks that its target package is launchable and otherwise offers that
 * package's store page in a dialog. The banner created in onCreate is released in onDestroy.
 */
package bollywood.photo.frame;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SaveImageActivity extends AppCompatActivity implements View.OnClickListener, ToolAdapter.ToolClickListener
{
    /**
     * Created in setupAdBanner and destroyed in onDestroy.
     */
    AdView bannerAd;
    ImageView finalImage;
    RecyclerView adRecycler;
    /**
     * Built once in onCreate and handed to ToolAdapter; onToolClick indexes it with the adapter's
     * positions, so both must refer to this same array.
     */
    ToolItem[] tools;


    private Intent buildStoreIntent(String baseUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", baseUrl, getPackageName())));
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * Fixed list of six entries, each with a label, an icon drawable and the web page that
     * onToolClick opens; the order here is the order shown in the row.
     */
    private ToolItem[] createTools() {
        ToolItem[] item = new ToolItem[6];
        item[0] = new ToolItem("Rose", R.drawable.rose, "https://play.google.com/store/apps/details?id=com.example.roseframes");
        item[1] = new ToolItem("All in One", R.drawable.all_photo, "https://play.google.com/store/apps/details?id=com.example.allframes");
        item[2] = new ToolItem("Wild Animal", R.drawable.wild, "https://play.google.com/store/apps/details?id=com.example.animalframes");
        item[3] = new ToolItem("Cricket", R.drawable.cricket, "https://play.google.com/store/apps/details?id=com.example.cricketframes");
        item[4] = new ToolItem("Rakhi", R.drawable.rakhi, "https://play.google.com/store/apps/details?id=com.example.rakhiframes");
        item[5] = new ToolItem("Independence", R.drawable.id, "https://play.google.com/store/apps/details?id=com.example.independenceframes");
        return item;
    }

    private void setupAdBanner()
    {
        // Uses the 50-high banner size; the container's minimum height is set to that same height
        // so the layout keeps room for the banner.
        this.bannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout linearLayout = findViewById(R.id.save_banner_container);
        linearLayout.setMinimumHeight(AdSize.BANNER_HEIGHT_50.getHeight());
        linearLayout.addView(this.bannerAd);
        this.bannerAd.loadAd();
    }

    /**
     * position comes from the icon tag that bindTool sets, so it is an index into the same tools
     * array held here.
     */
    @Override
    public void onToolClick(int position) {
        // Opens the entry's URL with ACTION_VIEW in whatever app handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.tools[position].getUrl())));
    }

    public void openStore() {
        try {
            // Tries the market: scheme first; if no installed app handles it, startActivity throws
            // ActivityNotFoundException and the same page is opened through the web store address
            // instead.
            startActivity(buildStoreIntent("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
        }
    }

    public void onBackPressed() {

        // finish is called before the default back handling, which also ends the activity.
        finish();
        super.onBackPressed();
    }

    public void onClick(View view) {
        // The ivFacebook and ivInstagram ids are tested by the outer if/else and the other ids by
        // the switch; unknown ids fall to default and do nothing.
        int id = view.getId();
        if (id != R.id.ivFacebook) {
            if (id != R.id.ivInstagram) {
                switch (id) {
                    case R.id.ivRate:
                        openStore();
                        return;
                    case R.id.ivShare:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The read grant added below lets the receiving app open the stream URI.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Builds a file: URI from the imagePath extra, the same path onCreate
                        // decoded for display; every share branch sends the image this way.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + getIntent().getStringExtra("imagePath")));
                        intent.setType("image/png");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Sends the message string and the app link string on separate lines along
                        // with the image.
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg) + "\n" + getString(R.string.appLink));
                        startActivity(Intent.createChooser(intent, "Share with"));
                        return;
                    case R.id.ivWhatsapp:
                        // A null launch intent means the package has no launchable activity, which
                        // this branch treats as not installed, so it falls through to the install
                        // dialog.
                        if (getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
                            Intent whatsappIntent = new Intent();
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + getIntent().getStringExtra("imagePath")));
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            whatsappIntent.setType("image/png");
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg) + "\n" + getString(R.string.appLink));
                            startActivity(Intent.createChooser(whatsappIntent, "Share on Whatsapp"));
                            return;
                        }
                        // The positive button opens the package's market: page; the negative
                        // button only dismisses the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Whatsapp is not installed in this device. Choose other option to share. Do you want to install Whatsapp?");
                        builder.setPositiveButton(getString(R.string.yesMsg), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse("market://details?id=com.whatsapp"));
                                startActivity(intent);
                            }

                        });
                        builder.setNegativeButton(getString(R.string.noMsg), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                        return;
                    default:
                        return;

                }

            }else if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
                Intent instagramIntent = new Intent();
                instagramIntent.setAction(Intent.ACTION_SEND);
                instagramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                instagramIntent.setPackage("com.instagram.android");
                instagramIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + getIntent().getStringExtra("imagePath")));
                instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                instagramIntent.setType("image/png");
                startActivity(Intent.createChooser(instagramIntent, "Share on Instagram"));
                return;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Instagram is not installed in this device. Choose other option to share. Do you want to install Instagram?");
                builder.setPositiveButton(getString(R.string.yesMsg), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(getString(R.string.noMsg), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                return;
            }
        }else if (getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
            Intent facebookIntent = new Intent();
            facebookIntent.setAction(Intent.ACTION_SEND);
            facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            facebookIntent.setPackage("com.facebook.katana");
            facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + getIntent().getStringExtra("imagePath")));
            facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            facebookIntent.setType("image/png");
            startActivity(Intent.createChooser(facebookIntent, "Share on Facebook"));
            return;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Facebook is not installed in this device. Choose other option to share. Do you want to install Facebook?");
            builder.setPositiveButton(getString(R.string.yesMsg), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.facebook.katana"));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(getString(R.string.noMsg), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
            return;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title has to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen window flag hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image);
        // Shows the up arrow; its taps arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupAdBanner();
        this.finalImage = findViewById(R.id.ivFinalImage);
        // Decodes the file at the imagePath extra at full size; the share branches later send this
        // same path.
        this.finalImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
        this.adRecycler = findViewById(R.id.rvAd);
        this.adRecycler.setHasFixedSize(true);
        // false keeps the items in normal order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.adRecycler.setLayoutManager(linearLayoutManager);
        // The field must be set before the adapter is created, because onToolClick reads it with
        // positions from that adapter.
        this.tools = createTools();
        ToolAdapter toolAdapter = new ToolAdapter(this, this.tools);
        this.adRecycler.setAdapter(toolAdapter);
        // All five icons share this activity's onClick, which dispatches by view id.
        findViewById(R.id.ivWhatsapp).setOnClickListener(this);
        findViewById(R.id.ivFacebook).setOnClickListener(this);
        findViewById(R.id.ivInstagram).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.ivRate).setOnClickListener(this);
    }

    protected void onDestroy() {
        // Guards the case where onCreate ended before setupAdBanner created the banner.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returning false leaves every item but home/up to default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        // Back handling then finishes the activity.
        onBackPressed();
        return true;
    }
}
