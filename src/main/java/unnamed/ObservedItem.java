/*
 * Declares no methods, so it marks a type and nothing more.
 */
package unnamed;

public interface ObservedItem {
}
