/*
 * Blend modes, each with index equal to its ordinal; VALUES stores the values() array once.
 */
package app.graphics;

public enum BlendMode {
    DEF,
    DEF_PMUL_ALPHA_DISABLED,
    SAT,
    HSB,
    COL,
    RIM,
    SDF,
    CDF,
    MDF;
    
    public static final BlendMode[] VALUES = values();
    public final int index;

    BlendMode() {
        this.index = ordinal();
    }
}
