package app.limits;

/**
 * The range a value may take: from minimum to maximum; clamped tells whether values outside are
 * brought into the range rather than refused.
 */
public final class ValueRange {
    public int minimum;
    public int maximum;
    public boolean clamped;
}
