/*
 * Activity result contract that asks for several runtime permissions at once and returns a map
 * from permission name to whether it was granted. getSynchronousResult runs first and answers
 * without launching anything when there is nothing to ask. Otherwise createIntent builds the
 * request intent and parseResult turns the returned intent back into the map.
 */
package permissions;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;

public final class RequestMultiplePermissions extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        String[] permissions = (String[]) input;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        String[] permissions = (String[]) input;
        boolean allGranted = true;
        // Null or empty input returns an empty map at once, so no request is launched.
        if (permissions == null || permissions.length == 0) {
            return new ActivityResultContract.SynchronousResult(Collections.emptyMap());
        }
        ArrayMap arrayMap = new ArrayMap();
        for (String permission : permissions) {
            // checkSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, for a permission
            // that is already held.
            boolean granted = ContextCompat.checkSelfPermission(context, permission) == 0;
            arrayMap.put(permission, Boolean.valueOf(granted));
            if (!granted) {
                allGranted = false;
            }
        }
        // Only skip the request when every permission is already granted
        return allGranted ? new ActivityResultContract.SynchronousResult(arrayMap) : null;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; a cancelled or failed request yields an empty map rather than
        // a map of false values.
        if (resultCode != -1) {
            return Collections.emptyMap();
        }
        if (intent == null) {
            return Collections.emptyMap();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return Collections.emptyMap();
        }
        HashMap hashMap = new HashMap();
        // Names and results are paired by index: names [CAMERA, RECORD_AUDIO] with results [0, -1]
        // give {CAMERA=true, RECORD_AUDIO=false}.
        for (int index = 0; index < stringArrayExtra.length; index++) {
            hashMap.put(stringArrayExtra[index], Boolean.valueOf(intArrayExtra[index] == 0));
        }
        return hashMap;
    }
}
