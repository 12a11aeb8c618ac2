package unnamed;

/** Hears whether the UI is displayed. */
public interface DisplayListener {
    void onStart();

    void onRelease();
}
