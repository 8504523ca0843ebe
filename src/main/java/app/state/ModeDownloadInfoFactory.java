/*
 * Builds a download-info screen from the resolver handed to create; the mode stored at
 * construction selects a branch but not the screen type.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.DownloadInfoScreen;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/** Creates a {@link app.bundles.ui.DownloadInfoScreen}. */
public final class ModeDownloadInfoFactory extends IndexedTypeSource {
    public final int mode;

    public ModeDownloadInfoFactory(int mode) {
        super(28);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Whether mode is 0 or, say, 2, a new download-info screen bound to the given resolver is
        // returned.
        switch (this.mode) {
            default: {
                return new DownloadInfoScreen(iconFactory);
            }
            case 0: {
                return new DownloadInfoScreen(iconFactory);
            }
        }
    }
}
