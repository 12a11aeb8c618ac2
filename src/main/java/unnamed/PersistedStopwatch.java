/*
 * One class serving two modes, chosen by the constructor. One mode is a clock that counts elapsed
 * real time scaled by a PlaybackSpeed; the other is a long stored under a string key in
 * SharedPreferences. The modes share fields: key holds the TimeSource or the preference key,
 * holder holds the PlaybackSpeed or the PreferenceStore, and startedAt holds the start instant or
 * the loaded value. Calling a method of the other mode hits a failing cast.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Objects;

/** A stopwatch whose value can be saved into shared preferences. */
public final class PersistedStopwatch implements ValueClock {

    public final Object key;
    public long baseValue;
    public Object holder;

    public boolean running;
    public long startedAt;

    /**
     * Creates a stopwatch which stores its value with the given {@code key} in a {@link PreferenceStore}.
     */
    public PersistedStopwatch(PreferenceStore preferencesHolder, String key, long value) {
        Objects.requireNonNull(preferencesHolder);
        this.holder = preferencesHolder;
        ArgChecks.checkNotEmpty(key);
        this.key = key;
        baseValue = value;
    }

    /** Creates a stopwatch which doesn't save its state */
    public PersistedStopwatch(TimeSource clock) {
        this.key = clock;
        holder = PlaybackSpeed.DEFAULT;
    }

    public void setBaseValue(long value) {
        baseValue = value;
        if (running) {
            Objects.requireNonNull((TimeSource) key);
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public long getValue() {
        long value = baseValue;
        if (running) {
            Objects.requireNonNull((TimeSource) key);
            // At speed 1.0 the elapsed ms go through msToUs; any other speed multiplies them by
            // speed.scaledUsPerMs. The base value is then added.
            long elapsedTimeMs = SystemClock.elapsedRealtime() - startedAt;
            PlaybackSpeed speed = (PlaybackSpeed) holder;
            return (speed.speed == 1.0F ? Durations.msToUs(elapsedTimeMs) : elapsedTimeMs * speed.scaledUsPerMs) + value;
        }
        return value;
    }

    @Override
    public PlaybackSpeed getSpeed() {
        return (PlaybackSpeed) holder;
    }

    @Override
    public void setSpeed(PlaybackSpeed speed) {
        // Folding elapsed time into the base before swapping speeds keeps time already run at the
        // old rate from being rescaled by the new one.
        if (running) {
            setBaseValue(getValue());
        }
        holder = speed;
    }

    public void start() {
        if (!running) {
            Objects.requireNonNull((TimeSource) key);
            startedAt = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    public long loadValue() {
        // In preferences mode, running doubles as a loaded flag: the stored value is read once,
        // with baseValue as its default, and later calls return the cached startedAt.
        if (!running) {
            // Read the saved value once
            running = true;
            PreferenceStore store = (PreferenceStore) holder;
            startedAt = store.getPreferences().getLong((String) key, baseValue);
        }
        return startedAt;
    }

    public void saveValue(long value) {
        SharedPreferences.Editor editor = ((PreferenceStore) holder).getPreferences().edit();
        editor.putLong((String) key, value);
        editor.apply();
        // Updating the cache keeps loadValue consistent with the value just written, without a
        // second read.
        startedAt = value;
    }
}
