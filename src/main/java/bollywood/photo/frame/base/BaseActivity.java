/*
 * Base activity that gives subclasses a non-cancelable progress spinner, a short message shown as
 * a Snackbar on the content view or else as a Toast, full-screen setup, and a runtime permission
 * flow for camera and storage. checkPermissions asks the system for what is missing and returns at
 * once. The system later calls onRequestPermissionsResult, which folds the answer into one boolean
 * and passes it to the onPermissionResult hook that subclasses override.
 */
package bollywood.photo.frame.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    /**
     * Holds the code from the most recent checkPermissions call, including codes it does not
     * handle.
     */
    public int requestCode;

    protected void showProgress(String message) {
        // Each call replaces the reference with a new dialog, so hideProgress dismisses only the
        // latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Because it cannot be cancelled, the spinner stays up until hideProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty by default; subclasses override it to act on the combined grant result.
     */
    public void onPermissionResult(boolean allGranted) {
    }

    protected void showMessage(String message) {
        View container = findViewById(android.R.id.content);
        if (container != null) {
            Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    // 52: camera and storage, 55: storage only
    public boolean checkPermissions(int requestCode) {
        this.requestCode = requestCode;
        int storageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // If both permissions are missing, both are asked for under code 50. If only one is
        // granted, the other alone is asked for under 52. The return value reflects only
        // the state before asking. The outcome of any request arrives later through
        // onPermissionResult.
        if (requestCode == 52) {
            if (storageResult == PackageManager.PERMISSION_GRANTED || cameraResult == PackageManager.PERMISSION_GRANTED) {
                if (storageResult == PackageManager.PERMISSION_GRANTED && cameraResult != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 52);
                } else if (storageResult != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 52);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 50);
            }

            // Example: with storage granted and camera denied, only the camera is requested under
            // 52 and the method returns false; with both granted, nothing is requested and it
            // returns true.
            return storageResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED;
        } else if (requestCode == 55) {
            if (storageResult != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 55);
            }

            return storageResult == PackageManager.PERMISSION_GRANTED;
        } else {
            // Codes other than 52 and 55 request nothing and report not granted.
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted;
        switch (requestCode) {
            case 50:
                // Indices 0 and 1 follow the order used when code 50 was requested, camera then
                // storage; an empty result, as when the request is interrupted, is dropped without
                // calling the hook.
                if (grantResults.length <= 0 || !permissions[0].equals(Manifest.permission.CAMERA) || !permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }

                allGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                break;
            case 52:
                if (grantResults.length <= 0) {
                    return;
                }
                // Code 52 asks for only one permission, so the first result covers whichever one
                // was missing.
                allGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
            case 55:
                if (grantResults.length <= 0) {
                    return;
                }
                allGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
            default:
                return;
        }

        this.onPermissionResult(allGranted);
    }

    public void setFullScreen() {
        // This must run before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the same flag as both value and mask sets fullscreen without touching the other
        // window flags.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
