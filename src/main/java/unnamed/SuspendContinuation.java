/*
 * Takes one result object through its single resume method.
 */
package unnamed;

public interface SuspendContinuation {
    void resumeWith(Object result);
}
