package selrolia.com.rnxtools;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
