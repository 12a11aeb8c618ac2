package unnamed;

/** The built-in adapter for dates. */
public final class DateAdapter implements ObjectAdapter {
}
