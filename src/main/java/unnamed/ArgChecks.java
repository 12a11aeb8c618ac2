/*
 * Returns the string unchanged, or throws IllegalArgumentException when it is null or empty.
 * Whitespace-only text passes.
 */
package unnamed;

public final class ArgChecks {
    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
