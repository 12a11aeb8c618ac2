/*
 * Base for iterators that carry an int kind and refuse remove by always throwing
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

/** Base of the unmodifiable iterators. */
public abstract class BaseIterator implements Iterator {
    public final int kind;

    protected BaseIterator(int kind) {
        this.kind = kind;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
