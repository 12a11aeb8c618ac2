/*
 * Keeps two class-keyed adapter maps: built-in String, Boolean and Date adapters installed by the
 * constructor, and user adapters added through registerTypeAdapter. Each registration removes the
 * built-in entry for that class, and the constructor clears user entries for the built-in classes.
 * These methods therefore never leave a class in both maps, and registerTypeAdapter returns this
 * for chaining.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

/** Registry of adapters keyed by class. */
public final class TypeAdapterRegistry implements AdapterRegistry {
    public static final FallbackAdapter DEFAULT_ADAPTER = new FallbackAdapter(0);
    public static final ValueAdapter STRING_ADAPTER = new ValueAdapter(0);
    public static final ValueAdapter BOOLEAN_ADAPTER = new ValueAdapter(1);
    public static final DateAdapter DATE_ADAPTER = new DateAdapter();

    public final HashMap adapters = new HashMap<>();
    public final HashMap builtInAdapters = new HashMap<>();
    public final FallbackAdapter defaultAdapter = DEFAULT_ADAPTER;
    public boolean serializeNulls = false;

    public TypeAdapterRegistry() {
        builtInAdapters.put(String.class, STRING_ADAPTER);
        adapters.remove(String.class);
        builtInAdapters.put(Boolean.class, BOOLEAN_ADAPTER);
        adapters.remove(Boolean.class);
        builtInAdapters.put(Date.class, DATE_ADAPTER);
        adapters.remove(Date.class);
    }

    public final AdapterRegistry registerTypeAdapter(Class type, ObjectAdapter adapter) {
        adapters.put(type, adapter);
        // the registered adapter replaces any built-in one
        builtInAdapters.remove(type);
        return this;
    }
}
