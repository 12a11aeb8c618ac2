/*
 * Holds one boolean config flag, defaulting to false, built once at class load from the content
 * URI supplied by FlagUris.
 */
package unnamed;

import android.net.Uri;

/** Helper class for Sdk Measurement Flags. */
public final class MeasurementFlags {
    public static final ConfigFlag disableInstanceIdFlag;

    static {
        Uri uri = FlagUris.contentUri();
        disableInstanceIdFlag = new FlagFactory(uri, true, true).createBooleanFlag("measurement.integration.disable_firebase_instance_id", false);
    }
}
