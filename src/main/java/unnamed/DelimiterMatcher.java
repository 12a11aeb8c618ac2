/*
 * Tests whether one char matches. Its single method suits a lambda.
 */
package unnamed;

public interface DelimiterMatcher {
    boolean matches(char c);
}
