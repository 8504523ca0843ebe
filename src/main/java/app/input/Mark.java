/*
 * Five marks, each printed as its one-letter code; VALUES caches the constant array.
 */
package app.input;

public enum Mark {
    L("L"),
    R("R"),
    M("M"),
    B("B"),
    F("F"),;

    public static final Mark[] VALUES = values();
    public final String code;

    Mark(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return this.code;
    }
}
