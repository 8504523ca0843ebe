/*
 * Shows a bundle upload confirmation dialog. The constructor builds a scrollable text listing what
 * gets a map rejected, places it in a fixed-size `DialogPanel` with Upload and Cancel buttons, and
 * wires the buttons to `ActionHandler` kind 1. When drawn, the screen only centres that prebuilt
 * panel, so the dialog's content is fixed once constructed. Pressing either button closes the
 * panel, and only Upload starts the upload task.
 */
package app.bundles.ui;

import app.ui8.LinkWidget;
import app.crash.Diagnostics;
import app.dialogs.DialogPanel;
import app.film.PictBase;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.LinearLayout;
import markup.TextBuilder;
import packs.PackEntry;
import app.daemon.ComponentProvider;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import widget.Widget;

public final class BundleUploadScreen extends ViewBase {

    public static final Border UPLOAD_KEY = new Border(12);
    public ComponentProvider mapService;
    public PackEntry bundleRef;
    public PictBase[] uploadSteps;
    public final DialogPanel uploadPanel;

    public BundleUploadScreen(IconLinkResolver resolver) {
        super(resolver);
        final LinearLayout content = GameBase.verticalBox(8);
        {
			TextBuilder text = TextBuilder.createWithText(8, null);
			text.appendText(GameBase.translate("BundleInspectBeforeUploadETC[i18n]: Please inspect the bundle before uploading."));
			// The four rejection criteria are appended as a list between the introduction and the
			// closing note about resubmitting.
			text.appendList(1, new String[]{
							GameBase.translate("NoCopyrightedMaterialsETC[i18n]: No copyrighted materials."),
							GameBase.translate("NoRacismProfanitiesETC[i18n]: No racism, profanities or otherwise offending content."),
							GameBase.translate("MapsThatAreNotWorkingETC[i18n]: Maps that aren't working."),
							GameBase.translate("LowQualityEffortsETC[i18n]: Low quality efforts.")}, 0);
			text.appendText(GameBase.translate("MapsNotFollowingRulesETC[i18n]: Maps that don't follow the above standards will be rejected. You can re-submit maps after you have fixed the issues."));
			final LinkWidget label = new LinkWidget(((AbstractStyleParser)Diagnostics.currentGame).createLinkStyle(), text, 0);
			// The text is wrapped in a scroller because the content is given a fixed size below,
			// so longer text scrolls instead of growing the dialog.
			content.addChild(new TouchScroller(label), true);
		}
        this.uploadPanel = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
                (AbstractStyleParser) Diagnostics.currentGame));
        this.uploadPanel.title = GameBase.translate("BundleUpload[i18n]: Bundle Upload");
        // The content is fixed at 440 by 230, whatever the text length or translation.
        this.uploadPanel.setContentView(GameBase.sized(content, 440, 230));
        // Title order is significant. `ActionHandler` kind 1 treats index 0 (Upload) as confirm
        // and any other index as cancel.
        this.uploadPanel.setItemTitles(new CharSequence[]{
        		GameBase.translate("Upload[i18n]: Upload"), GameBase.translate("Cancel[i18n]: Cancel")});
        this.uploadPanel.buttonListener = new ActionHandler(this, 1);
    }

    @Override
    public final void drawTo(Widget target, int centerX, int centerY) {
        // The centre coordinates are not used; the target places the panel centred itself.
        target.placeCentered(this.uploadPanel);
    }
}
