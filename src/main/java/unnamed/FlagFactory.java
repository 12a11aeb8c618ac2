/*
 * Holds one content Uri and two switches. Each createBooleanFlag call returns a new ConfigFlag
 * that points back to this factory, so a flag reaches its Uri through flag.factory.uri, and equal
 * names are not merged.
 */
package unnamed;

import android.net.Uri;

/** Makes the flags that live under one content Uri. */
public final class FlagFactory {
    public final Uri uri;
    public final boolean firstSwitch;
    public final boolean secondSwitch;

    public FlagFactory(Uri uri, boolean firstSwitch, boolean secondSwitch) {
        this.uri = uri;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
    }

    public ConfigFlag createBooleanFlag(String name, boolean defaultValue) {
        return new ConfigFlag(this, name, defaultValue);
    }
}
