package app.chartview;

import app.client.DownloadQueue;

/**
 * A chart of a rating page: the columns it draws, with their values, labels and colours; null
 * while there is nothing to draw.
 */
public final class ChartView {
    public DownloadQueue data;
}
