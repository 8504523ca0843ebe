package s1;

/**
 * One entry of the canvas's clip stack: the four corners of a clip rectangle after the transform,
 * in the order left-top, right-top, right-bottom, left-bottom. Entries are reused as the stack
 * grows and shrinks.
 */
public final class ClipRect {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float x3;
    public float y3;
    public float x4;
    public float y4;
}
