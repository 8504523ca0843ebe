/*
 * Blend operations, each with index equal to its ordinal.
 */
package app.graphics;

public enum BlendOp {
    DEF,
    DEF_PMUL_ALPHA_DISABLED,
    NEW,
    MUL,
    ADD,
    ADD_COLOR,
    ADD_SHADE;
    
    public final int index = ordinal();

    static {
        values();
    }
}
