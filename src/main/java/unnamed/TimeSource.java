package unnamed;

/** The clock a running stopwatch is given. */
public interface TimeSource {
}
