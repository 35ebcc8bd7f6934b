/*
 * Asks for runtime permissions and sends the answer back to the caller's callback. checkPermission
 * stores the callback in a static map under a new request code and asks the system. The host
 * activity must pass its permission result to requestPermissionsResult on any instance, which
 * takes the callback out by code and reports whether everything was granted. The map and the
 * counter are guarded by synchronizing on the map.
 */
package cn.midedor.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Checks and requests runtime permissions. A pending request's callback is kept statically under
 * its request code, since the activity hands the result to a new instance.
 */
public class PermissionUtils {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A callback is removed when its answer arrives, so each one is called at most once.
     */
    private static final SparseArray<PermissionsCallback> callbacks = new SparseArray<PermissionsCallback>();
    private static int nextRequestCode = 1000;

    public interface PermissionsCallback {
        void onPermissionsResult(boolean granted);
    }

    public static PermissionUtils newInstance() {
        return new PermissionUtils();
    }

    public void checkPermission(Activity activity, PermissionsCallback callback, String... permissions) {
        for (String permission : permissions) {
            // The first permission that is missing triggers a request for the whole list. When
            // none are missing, the callback gets true at once, on the calling thread.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                int requestCode;
                synchronized (callbacks) {
                    // FragmentActivity takes request codes up to 0xffff only.
                    requestCode = nextRequestCode;
                    // The code wraps around: after 0xffff has been handed out, the next code is
                    // 1000 again.
                    nextRequestCode = nextRequestCode < 0xffff ? nextRequestCode + 1 : 1000;
                    callbacks.put(requestCode, callback);
                }
                // The callback isn't called here; it runs later, when the activity passes the
                // result to requestPermissionsResult.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onPermissionsResult(true);
    }

    public void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionsCallback callback;
        synchronized (callbacks) {
            callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
        }
        // An unknown code, or one already answered, is ignored.
        if (callback == null) {
            return;
        }
        // All permissions must be granted: with results granted and denied the answer is false. An
        // empty result array, which the system sends for an interrupted request, also counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onPermissionsResult(granted);
    }
}
