/*
 * Turns an animation progress value into an eased progress value.
 */
package timeline;

@FunctionalInterface
public interface Easing {
    float ease (float alpha);
}
