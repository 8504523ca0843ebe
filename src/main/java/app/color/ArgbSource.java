/*
 * Reports one color as a packed ARGB int.
 */
package app.color;

public interface ArgbSource {
    int argb();
}
