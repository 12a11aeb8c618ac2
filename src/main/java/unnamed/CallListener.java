/*
 * Receives the id of a declined call. MainActivity implements it.
 */
package unnamed;

public interface CallListener {
    void onCallDeclined(String callId);
}
