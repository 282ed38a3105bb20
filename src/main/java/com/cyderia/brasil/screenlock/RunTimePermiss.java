package com.cyderia.brasil.screenlock;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Asks for runtime permissions and reports a full grant through onPermissionsGranted. A refusal
 * shows the rationale text that was passed with the request.
 */
public abstract class RunTimePermiss extends Activity {

    private int rationaleStringId;

    /**
     * Checks every permission. A single missing one sends the whole array to the system dialog,
     * and the answer arrives in onRequestPermissionsResult. stringId is stored for that answer, so
     * a second request made before the first is answered replaces it.
     */
    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        rationaleStringId = stringId;
        boolean granted = true;
        for (String permission : requestedPermissions) {
            // && stops checking after the first permission that is not granted.
            granted = granted && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Everything is already granted, so the callback runs at once and no dialog is shown.
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was cancelled, which counts as a refusal.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            Toast.makeText(this, rationaleStringId, Toast.LENGTH_LONG).show();
        }
    }

    public abstract void onPermissionsGranted(int requestCode);
}
