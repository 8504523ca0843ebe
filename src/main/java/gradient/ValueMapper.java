package gradient;

/**
 * Represents an integer function of position on screen: (x, y) -> z. For example, a gradient
 * computes the color of each pixel.
 */
public interface ValueMapper {
    /**
     * Computes the integer value based on parameters.
     *
     * @param x the x coordinate of the position to be evaluated
     * @param y the y coordinate of the position to be evaluated
     * @param layoutX the x coordinate of the component that is used as a container to describe this value mapper.
     *                For example, {@link LinearGradientMapper} has two anchor points and {@code layout-} values
     *                indicate where those points are placed
     * @param layoutY the y coordinate of the component that is used as a container to describe this value mapper.
     *                For example, {@link LinearGradientMapper} has two anchor points and {@code layout-} values
     *                indicate where those points are placed
     * @param layoutWidth width of the layout component
     * @param layoutHeight height of the layout component
     * @return the mapped value
     */
    int apply (float x, float y, float layoutX, float layoutY, float layoutWidth, float layoutHeight);
}
