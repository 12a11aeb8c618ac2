/*
 * checkState throws a message-less IllegalStateException when false. checkPositionIndex accepts 0
 * through size inclusive, so with size 3, index 3 passes and index 4 or -1 throws.
 */
package unnamed;

public final class Checks {
    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + " not in 0.." + size);
        }
    }
}
