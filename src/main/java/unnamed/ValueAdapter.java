package unnamed;

/** The built-in adapter for a plain value type. */
public final class ValueAdapter implements ObjectAdapter {
    public final int kind;

    public ValueAdapter(int kind) {
        this.kind = kind;
    }
}
