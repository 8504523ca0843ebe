/*
 * Reads release history from the user resource inf/history.text and renders its entries as one
 * markup document. load returns a Holder that starts as null and hands it, with the flag, listener
 * and file, to a ReleaseInfoCallback driven by Loader.loadDecoded.
 */
package logging;

import app.asset.Holder;
import app.asset.Loader;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.ui13.GameBase;
import app.ui2.ReleaseInfoCallback;
import app.vfs.VfsFile;
import loading.LoadListener;
import markup.TextBuilder;

public final class ReleaseHistory {
    public ObjectList entries;

    public static Holder load(final LoadListener target, final boolean version) {
        final Holder ref = new Holder(null);
        ConfigReport.getApp().paths();
        final VfsFile file = ConfigReport.getApp().getUserResource("inf/history.text", true);
        Loader.loadDecoded(new ReleaseInfoCallback(ref, version, target, file), file, null);
        return ref;
    }

    public final TextBuilder buildDocument() {
        // Puts the heading and intro text first, then each entry's section in list order.
        final TextBuilder out = TextBuilder.createWithText(this.entries.size * 3, null);
        out.appendHeading(1, GameBase.translate("ReleaseHistory[i18n]: Release History"));
        out.appendText(GameBase.translate("ReleaseHistoryReverseOrderETC[i18n]: The release history in reverse chronological order."));
        for (int a = 0; a < this.entries.size; ++a) {
            final ReleaseEntry be = (ReleaseEntry)this.entries.get(a);
            be.writeTo(out);
        }
        return out;
    }
}
