/*
 * Registers an adapter for a type and returns the registry, so calls can chain.
 */
package unnamed;

public interface AdapterRegistry {
    AdapterRegistry registerTypeAdapter(Class type, ObjectAdapter adapter);
}
