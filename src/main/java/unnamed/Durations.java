/*
 * Converts milliseconds to microseconds by multiplying by 1000, so 5 becomes 5000. Very large
 * values wrap around without warning.
 */
package unnamed;

public final class Durations {
    public static long msToUs(long timeMs) {
        return timeMs * 1000;
    }
}
