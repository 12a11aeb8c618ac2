package unnamed;

/** The adapter for types with none of their own. */
public final class FallbackAdapter implements ObjectAdapter {
    public final int kind;

    public FallbackAdapter(int kind) {
        this.kind = kind;
    }
}
