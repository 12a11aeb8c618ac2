package unnamed;

/** Splits strings: the characters it trims and the most segments it makes. */
public final class StringSplitter {
    public final CharPredicate trimmer;
    public final int limit;

    public StringSplitter(CharPredicate trimmer, int limit) {
        this.trimmer = trimmer;
        this.limit = limit;
    }
}
