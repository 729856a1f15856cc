/*
 * Static helpers for runtime permission checks. One tests the results delivered to a permission
 * callback, and two test whether an activity already holds permissions. The two holding checks
 * depend on isMNC, so below API 23 they report every permission as granted.
 */
package net.galneria.khotaba.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class PermissionUtil {

    /**
     * An empty results array skips the loop and returns true.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23 the loop is skipped and true is returned. On newer systems, the first
     * permission not granted returns false, and an empty array returns true.
     */
    public static boolean hasSelfPermission(Activity activity, String permissions[]) {
        if (isMNC()) {
            for (String permission : permissions) {
                boolean hasPermission = (activity.checkSelfPermission(permission) ==
                        PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    return false;
                }
            }

        }
        return true;
    }

    public static boolean hasSelfPermission(Activity activity, String permission) {
        if (isMNC()) {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else
            return true;

    }

    /**
     * True from API 23 (M) onward, where permissions are checked at run time.
     */
    public static boolean isMNC() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
