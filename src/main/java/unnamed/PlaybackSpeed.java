package unnamed;

/** The speed a clock runs at. */
public final class PlaybackSpeed {
    public static final PlaybackSpeed DEFAULT = new PlaybackSpeed(1.0F);

    public final float speed;
    /** Microseconds of value per elapsed millisecond. */
    public final int scaledUsPerMs;

    public PlaybackSpeed(float speed) {
        this.speed = speed;
        this.scaledUsPerMs = Math.round(speed * 1000.0F);
    }
}
