package app.model4;

/**
 * Supplies the size hints a {@link LayoutBox} polls on each update; every {@link SizeProvider}
 * is one.
 */
public interface Timer {

    int getMinSize(LayoutBox box);

    int getMaxSize(LayoutBox box);
}
