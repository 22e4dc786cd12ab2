package bollywood.photo.frame.base;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    public int requestCode;

    /**
     * Each call builds a new dialog and keeps only the newest, so hideProgress dismisses only the
     * last one shown.
     */
    protected void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Subclasses override this. It runs once a request under code 50, 52 or 55 returns non-empty
     * results.
     */
    public void onPermissionResult(boolean allGranted) {
    }

    protected void showMessage(String message) {
        View container = findViewById(android.R.id.content);
        if (container != null) {
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(container, message, -1).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    // 52: camera and storage, 55: storage only
    public boolean checkPermissions(int requestCode) {
        this.requestCode = requestCode;
        // 0 is PackageManager.PERMISSION_GRANTED.
        int result = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int result1 = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");

        // If both permissions are missing, both are asked for under code 50. If only one is
        // granted, the other alone is asked for under 52. The return value reflects only
        // the state before asking. The outcome of any request arrives later through
        // onPermissionResult.
        if (requestCode == 52) {
            if (result == 0 || result1 == 0) {
                if (result == 0 && result1 != 0) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 52);
                } else if (result != 0) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 52);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 50);
            }

            return result == 0 && result1 == 0;
        } else if (requestCode == 55) {
            if (result != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 55);
            }

            return result == 0;
        } else {
            // Codes other than 52 and 55 ask for nothing and report false.
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted;
        switch (requestCode) {
            case 50:
                // Code 50 expects camera first and storage second, the order requested above.
                if (grantResults.length <= 0 || !permissions[0].equals("android.permission.CAMERA") || !permissions[1].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    return;
                }

                allGranted = grantResults[0] == 0 && grantResults[1] == 0;
                break;
            case 52:
                if (grantResults.length <= 0) {
                    return;
                }
                allGranted = grantResults[0] == 0;
                break;
            case 55:
                if (grantResults.length <= 0) {
                    return;
                }
                allGranted = grantResults[0] == 0;
                break;
            default:
                return;
        }

        this.onPermissionResult(allGranted);
    }

    public void setFullScreen() {
        // 1 is Window.FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN. This must run before
        // setContentView.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
    }
}
