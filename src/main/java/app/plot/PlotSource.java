package app.plot;

/**
 * Data that a painter draws onto a canvas widget, such as a chart's values; the painter reads
 * it, the canvas only holds it.
 */
public interface PlotSource {
}
