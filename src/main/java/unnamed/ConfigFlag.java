package unnamed;

/** A named flag with its default, made by a {@link FlagFactory}. */
public final class ConfigFlag {
    public final FlagFactory factory;
    public final String name;
    public final boolean defaultValue;

    public ConfigFlag(FlagFactory factory, String name, boolean defaultValue) {
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
