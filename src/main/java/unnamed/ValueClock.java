/*
 * A clock whose value can be read and whose PlaybackSpeed can be read and replaced.
 */
package unnamed;

public interface ValueClock {
    long getValue();

    PlaybackSpeed getSpeed();

    void setSpeed(PlaybackSpeed speed);
}
