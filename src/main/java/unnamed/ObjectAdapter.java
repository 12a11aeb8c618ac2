package unnamed;

/** An adapter for the values of one type. */
public interface ObjectAdapter {
}
