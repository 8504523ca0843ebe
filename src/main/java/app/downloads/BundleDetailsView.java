package app.downloads;

import app.bundles.ui.MapDownloadScreen;
import app.daemon.ComponentProvider;
import app.layout2.Orientation;
import app.layoutrules.SizeRule;
import app.model4.LinearLayout;
import app.modpack.ModRecord;
import app.ranking2.RankingKey;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import widget.Element;

/**
 * The details of one bundle, one line each: name, version, size, category and description, the
 * ranking it is listed in and, when asked for, its code and install state. setup fills it; an
 * element given before or after the details is placed above or below them.
 */
public final class BundleDetailsView extends LinearLayout {

	/** The download screen the details are shown for. */
	public final MapDownloadScreen screen;

	public final ComponentProvider provider;

	/** The bundle shown, or null before setup. */
	public ModRecord record;

	public SizeRule sizeRule;

	public BundleDetailsView(MapDownloadScreen screen, ComponentProvider provider) {
		super(Orientation.VERTICAL);
		this.screen = screen;
		this.provider = provider;
	}

	/**
	 * Shows the bundle.
	 *
	 * @param record     The bundle
	 * @param showStatus Whether its install state is shown
	 * @param ranking    The ranking it is listed in, or null
	 * @param header     Placed above the details, or null
	 * @param footer     Placed below the details, or null
	 * @param showCode   Whether its code is shown
	 */
	public final void setup(ModRecord record, boolean showStatus, RankingKey ranking, Element header, Element footer, boolean showCode) {
		this.record = record;
		removeAllChildren();
		if (header != null) {
			addChild(header, false);
		}
		addChild(new TextLabel(record.getName()), false);
		if (showCode) {
			addChild(new TextLabel(GameBase.formatTranslated("CodeX[i18n]: Code: {0}", record.getCode())), false);
		}
		addChild(new TextLabel(GameBase.formatTranslated("VersionX[i18n]: Version: {0}", record.getContext())), false);
		// Sizes are shown in whole kilobytes, rounded up, so a small bundle does not show 0.
		addChild(new TextLabel(GameBase.formatTranslated("SizeKBX[i18n]: Size: {0} KB", (record.getSize() + 1023) / 1024)), false);
		if (record.category != null) {
			addChild(new TextLabel(GameBase.formatTranslated("CategoryX[i18n]: Category: {0}", record.category)), false);
		}
		if (ranking != null) {
			addChild(new TextLabel(GameBase.formatTranslated("RankingX[i18n]: Ranking: {0}", ranking)), false);
		}
		if (showStatus && record.status != null) {
			addChild(new TextLabel(GameBase.formatTranslated("StatusX[i18n]: Status: {0}", record.status)), false);
		}
		if (record.description != null) {
			addChild(new TextLabel(record.description), true);
		}
		if (footer != null) {
			addChild(footer, false);
		}
	}
}
