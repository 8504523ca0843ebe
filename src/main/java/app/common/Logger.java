package app.common;

/**
 * The tag that a part of the program logs under, such as "pack" for the pack loader.
 */
public final class Logger {

    public final String name;

    public Logger(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
