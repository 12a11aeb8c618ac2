package unnamed;

/** An iterator over a single value. */
public final class SingletonIterator extends BaseIterator {
    /** Constructs a {@code SingletonIterator} for the {@code value}. */
    public SingletonIterator(Object value) {
        super(0);
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !done;
    }

    @Override
    public final Object next() {
        if (!done) {
            done = true;
            return value;
        }
        IteratorErrors.noSuchElement();
        return null;
    }

    public final Object value;
    public boolean done;
}
