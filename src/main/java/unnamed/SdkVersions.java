/*
 * True on API level 26 (Android O) or newer, and false below that.
 */
package unnamed;

import android.os.Build;

public final class SdkVersions {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
