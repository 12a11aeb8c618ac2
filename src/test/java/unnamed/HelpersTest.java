/*
 * Robolectric tests for the helper classes: continuation outcomes, a display callback that runs
 * once, a stopwatch's microsecond arithmetic and saved value, iterators and string splitting,
 * value equality of query results, adapter registration, and a configuration flag. Each test
 * builds its object directly and checks it through public fields, toString or thrown exceptions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void continuationResumesOnceWithResultOrFailure() {
        List<Object> resumed = new ArrayList<>();
        ContinuationOutcomeReceiver withResult = new ContinuationOutcomeReceiver(resumed::add);
        // The first outcome wins: onError after onResult adds nothing, and toString reports that
        // an outcome was received.
        withResult.onResult("done");
        withResult.onError(new IOException());
        assertEquals(Collections.singletonList("done"), resumed);
        assertEquals("ContinuationOutcomeReceiver(outcomeReceived = true)", withResult.toString());

        IOException error = new IOException();
        ContinuationOutcomeReceiver withError = new ContinuationOutcomeReceiver(resumed::add);
        // The error is resumed as a kotlin Result.Failure holding the same exception instance, and
        // the later result is dropped. resumed is shared, so it now holds two entries.
        withError.onError(error);
        withError.onResult("late");
        assertEquals(2, resumed.size());
        assertSame(error, ((Result.Failure) resumed.get(1)).exception);
    }

    @Test
    public void frameCallbackRunsThenUnregisters() {
        AtomicInteger runs = new AtomicInteger();
        RendererHost engine = new RendererHost();
        engine.renderer = new io.flutter.embedding.engine.renderer.FlutterRenderer();
        FrameCallback callback = new FrameCallback(engine, runs::incrementAndGet);
        engine.renderer.displayListeners.add(callback);
        // onStart runs nothing. onRelease runs the action once and removes the callback from the
        // renderer's display listeners.
        callback.onStart();
        assertEquals(0, runs.get());
        callback.onRelease();
        assertEquals(1, runs.get());
        assertTrue(engine.renderer.displayListeners.isEmpty());
    }

    @Test
    public void stopwatchCountsMicrosecondsAtItsSpeed() {
        PersistedStopwatch clock = new PersistedStopwatch(new TimeSource() {});
        // Start from base 7. Then 5 ms at speed 1 adds 5 × 1000 µs, giving 5007. At speed 2.5 each
        // ms adds 2500 µs, so 4 ms more give 15007. setBaseValue(100) restarts from 100, and 2 ms
        // more give 5100.
        clock.setBaseValue(7);
        assertEquals(7, clock.getValue());
        clock.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        assertEquals(5007, clock.getValue());
        clock.setSpeed(new PlaybackSpeed(2.5F));
        ShadowSystemClock.advanceBy(Duration.ofMillis(4));
        assertEquals(15007, clock.getValue());
        clock.setBaseValue(100);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2));
        assertEquals(5100, clock.getValue());
    }

    @Test
    public void savedValueIsReadOnceThenSaved() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("stopwatch", 0);
        // With no saved entry, the default 9 is returned.
        assertEquals(9, new PersistedStopwatch(() -> prefs, "value", 9).loadValue());

        prefs.edit().putLong("value", 3).commit();
        PersistedStopwatch saved = new PersistedStopwatch(() -> prefs, "value", 9);
        // The first load is cached, so a later write of 4 straight to the preferences is not seen.
        // saveValue updates both the cache and the stored value.
        assertEquals(3, saved.loadValue());
        prefs.edit().putLong("value", 4).commit();
        assertEquals(3, saved.loadValue());
        saved.saveValue(11);
        assertEquals(11, saved.loadValue());
        assertEquals(11, prefs.getLong("value", 0));

        // An empty preference key is rejected with an IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new PersistedStopwatch(() -> prefs, "", 0));
    }

    @Test
    public void singletonIteratorGivesOneValue() {
        // Yields its one value. After that hasNext is false, next throws NoSuchElementException
        // and remove is refused.
        SingletonIterator iterator = new SingletonIterator("x");
        assertTrue(iterator.hasNext());
        assertEquals("x", iterator.next());
        assertFalse(iterator.hasNext());
        assertThrows(NoSuchElementException.class, iterator::next);
        assertThrows(UnsupportedOperationException.class, iterator::remove);
    }

    private static List<Object> split(String text, int limit) {
        List<Object> parts = new ArrayList<>();
        // Segments are split at commas and trimmed of whitespace at both ends. After draining,
        // next and remove must both throw.
        StringSplitIterator iterator = new StringSplitIterator(
            new StringSplitter(Character::isWhitespace, limit), text, c -> c == ',');
        iterator.forEachRemaining(parts::add);
        assertThrows(NoSuchElementException.class, iterator::next);
        assertThrows(UnsupportedOperationException.class, iterator::remove);
        return parts;
    }

    @Test
    public void splitterTrimsKeepsEmptySegmentsAndStopsAtTheLimit() {
        // Empty segments are kept, including the one after the trailing comma.
        assertEquals(List.of("a", "b", "", "c", ""), split(" a, b ,,c,", Integer.MAX_VALUE));
        // With limit 2, the second segment takes the rest of the text, inner commas included,
        // trimmed only at its ends.
        assertEquals(List.of("a", "b , c"), split("a , b , c ", 2));
    }

    @Test
    public void streamSpecQueryResultsCompareByValue() {
        // Results are equal only when both the map and the frame rate match; a rate of 60 or an
        // empty map breaks equality.
        StreamSpecQueryResult result = new StreamSpecQueryResult(Collections.singletonMap("a", 1), 30);
        StreamSpecQueryResult same = new StreamSpecQueryResult(Collections.singletonMap("a", 1), 30);
        assertEquals(result, same);
        assertEquals(result.hashCode(), same.hashCode());
        assertFalse(result.equals(new StreamSpecQueryResult(Collections.singletonMap("a", 1), 60)));
        assertFalse(result.equals(new StreamSpecQueryResult(Collections.emptyMap(), 30)));
        assertEquals("StreamSpecQueryResult(streamSpecs={a=1}, maxSupportedFrameRate=30)", result.toString());
    }

    @Test
    public void registeredAdapterReplacesTheBuiltInOne() {
        TypeAdapterRegistry registry = new TypeAdapterRegistry();
        // String and Boolean start with built-in adapters. Registration chains, each registered
        // adapter is found in adapters, and Date has no built-in entry.
        assertSame(TypeAdapterRegistry.STRING_ADAPTER, registry.builtInAdapters.get(String.class));
        assertSame(TypeAdapterRegistry.BOOLEAN_ADAPTER, registry.builtInAdapters.get(Boolean.class));
        ObjectAdapter dates = new ObjectAdapter() {};
        ObjectAdapter longs = new ObjectAdapter() {};
        registry.registerTypeAdapter(Date.class, dates).registerTypeAdapter(Long.class, longs);
        assertFalse(registry.builtInAdapters.containsKey(Date.class));
        assertSame(dates, registry.adapters.get(Date.class));
        assertSame(longs, registry.adapters.get(Long.class));
    }

    @Test
    public void instanceIdFlagIsNamedWithDefaultAndUri() {
        // Checks the flag's name, its false default and the content Uri of the factory that made
        // it.
        ConfigFlag flag = MeasurementFlags.disableInstanceIdFlag;
        assertEquals("measurement.integration.disable_firebase_instance_id", flag.name);
        assertFalse(flag.defaultValue);
        assertEquals("content://com.google.android.gms.phenotype/com.google.android.gms.measurement",
            flag.factory.uri.toString());
    }
}
