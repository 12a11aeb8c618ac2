package unnamed;

/** Enum states kept as their ordinal plus one. */
public final class IntEnums {
    public static int ordinal(int value) {
        return value - 1;
    }
}
