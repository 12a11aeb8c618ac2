/*
 * Tests one char. With its single method, lambdas and method references fit.
 */
package unnamed;

public interface CharPredicate {
    boolean matches(char c);
}
