/*
 * Forwarding view around a screen that also carries a terrain settings data source, set from
 * outside.
 */
package app.ui12;

import ai.TerrainSettings;
import icons.ForwardingView;
import icons.ViewBase;

public final class ScreenHolder extends ForwardingView implements source.SourceOptions {

    public ScreenHolder(ViewBase screen) {
        super(screen);
    }

    public TerrainSettings dataSource;
}
