/*
 * Parses the same fixed content Uri anew on every call.
 */
package unnamed;

import android.net.Uri;

public final class FlagUris {
    public static Uri contentUri() {
        return Uri.parse("content://com.google.android.gms.phenotype/com.google.android.gms.measurement");
    }
}
