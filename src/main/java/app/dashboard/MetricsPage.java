/*
 * Builds a two-section grid of labelled readouts whose root is a StateUpdater created with this
 * page. Nine value labels are kept in fields, each made from the current game's label factory.
 * Most captions, such as "X: " or "CPU: ", are local labels that are right-aligned, tinted through
 * alphaBox and held in a FixedSizeLayout with 20. The top section is added to the root before the
 * bottom one. Captions and fields are paired by their position in each element array, not by name,
 * so any change to a field must be traced through those arrays.
 */
package app.dashboard;

import app.advice.DefaultLabelFactory;
import app.bundles.ui.ItemFactory;
import app.callback5.PairPredicate;
import app.callbacks.StateUpdater;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.AlphaBox;
import app.model4.AlignedWidget;
import app.model4.FixedSizeLayout;
import app.model4.Spacer;
import app.network.NetworkService;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class MetricsPage extends ViewBase {
    /**
     * Placed first in the RAID row, before the "RAID: " caption.
     */
    public final app.ui8.TextLabel raidValue;
    /**
     * Shown after the "E (dt): " caption, left-aligned in a FixedSizeLayout with 70.
     */
    public final app.ui8.TextLabel eValue;
    /**
     * The first element of the row that follows the "R: " caption, ahead of the "up: " caption.
     */
    public final app.ui8.TextLabel upValue;
    /**
     * The target element; both sections are added to it as children.
     */
    public final StateUpdater root;
    /**
     * Shown after the "Info: " caption, not after "R: ".
     */
    public final app.ui8.TextLabel rValue;
    /**
     * The last element of the row after "R: ", following the "up: " caption.
     */
    public final app.ui8.TextLabel infoValue;
    /**
     * Used as the value beside the "X: " caption and passed twice to Strings.buildAligned; the
     * caption itself is a separate local label.
     */
    public final app.ui8.TextLabel xLabel;
    /**
     * Shown after "CPU: ", left-aligned in a FixedSizeLayout with 100.
     */
    public final app.ui8.TextLabel cpuValue;
    /**
     * Used as the value beside the "V: " caption in the bottom section.
     */
    public final app.ui8.TextLabel xValue;
    /**
     * The constructor does not set this.
     */
    public NetworkService settings;
    /**
     * The constructor does not set this, so it starts at 0.
     */
    public long lastUpdate;
    /**
     * The last element of the RAID row, after the "RAID: " caption.
     */
    public final app.ui8.TextLabel raidBar;
    public static final ItemFactory PAGE_KEY = new ItemFactory(18);

    @Override
    public final Element getTarget() {
        return this.root;
    }

    public MetricsPage(IconLinkResolver resolver) {
        super(resolver);
        // Built before any label so that each section can be added as soon as it is complete.
        this.root = new StateUpdater(this, 26);

        AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
        DefaultLabelFactory labelFactory = game.getLabelFactory();
        // Each value label asks the game for its label factory afresh, and all nine fields follow
        // this pattern.
        this.xValue = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.xLabel = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.infoValue = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.rValue = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.eValue = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.upValue = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.cpuValue = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.raidValue = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.raidBar = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        // The same caption pattern is used for X, CPU, Info, R, V, E (dt) and D: a text label,
        // rightMiddle, alphaBox with the shared tint value, then a FixedSizeLayout with 20 and 0.
        TextLabel xLabelText = new TextLabel(labelFactory, "X: ");
        AlignedWidget rightAligned = GameBase.rightMiddle(xLabelText);
        AlphaBox alpha = GameBase.alphaBox(-0x7F000001, rightAligned);
        FixedSizeLayout xLabel = new FixedSizeLayout(alpha, 20, 0);

        AlignedWidget xValueAligned = Strings.buildAligned(this.xLabel, this.xLabel);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel cpuLabelText = new TextLabel(labelFactory, "CPU: ");
        AlignedWidget cpuAligned = GameBase.rightMiddle(cpuLabelText);
        AlphaBox cpuAlpha = GameBase.alphaBox(-0x7F000001, cpuAligned);
        FixedSizeLayout cpuLabel = new FixedSizeLayout(cpuAlpha, 20, 0);

        AlignedWidget cpuValueAligned = GameBase.leftMiddle(this.cpuValue);
        FixedSizeLayout cpuValue = new FixedSizeLayout(cpuValueAligned, 100, 0);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel infoLabelText = new TextLabel(labelFactory, "Info: ");
        AlignedWidget infoAligned = GameBase.rightMiddle(infoLabelText);
        AlphaBox infoAlpha = GameBase.alphaBox(-0x7F000001, infoAligned);
        FixedSizeLayout infoLabel = new FixedSizeLayout(infoAlpha, 20, 0);

        AlignedWidget rValueAligned = GameBase.leftMiddle(this.rValue);
        // The local named infoValue wraps the rValue field; the infoValue field is used later, in
        // the up row.
        FixedSizeLayout infoValue = new FixedSizeLayout(rValueAligned, 70, 0);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel rLabelText = new TextLabel(labelFactory, "R: ");
        AlignedWidget rAligned = GameBase.rightMiddle(rLabelText);
        AlphaBox rAlpha = GameBase.alphaBox(-0x7F000001, rAligned);
        FixedSizeLayout rLabel = new FixedSizeLayout(rAlpha, 20, 0);

        FixedSizeLayout upValueFixed = new FixedSizeLayout(this.upValue, 110, 0);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel upLabelText = new TextLabel(labelFactory, "up: ");
        // Unlike the other captions, "up: " gets no rightMiddle and no fixed size.
        AlphaBox upAlpha = GameBase.alphaBox(-0x7F000001, upLabelText);

        Element[] upRowElements = {upValueFixed, upAlpha, this.infoValue};
        GameSettingsMenu upRow = new GameSettingsMenu("...", upRowElements, 0);
        // The three-part row is held at 190 and left-aligned, and it fills the slot after "R: ".
        FixedSizeLayout upRowFixed = new FixedSizeLayout(upRow, 190, 0);
        AlignedWidget upRowAligned = GameBase.leftMiddle(upRowFixed);

        // Four caption/value pairs in order; the pattern string below has one character for each
        // of these eight entries.
        Element[] topSectionElements = {
            xLabel,
            xValueAligned,
            cpuLabel,
            cpuValue,
            infoLabel,
            infoValue,
            rLabel,
            upRowAligned
        };
        GameSettingsMenu topSection = new GameSettingsMenu(".-......", topSectionElements, 0);
        // Added before the bottom section, so it precedes it among the root's children.
        this.root.addChild(topSection, false);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel vLabelText = new TextLabel(labelFactory, "V: ");
        AlignedWidget vAligned = GameBase.rightMiddle(vLabelText);
        AlphaBox vAlpha = GameBase.alphaBox(-0x7F000001, vAligned);
        FixedSizeLayout vLabel = new FixedSizeLayout(vAlpha, 20, 0);

        AlignedWidget vValueAligned = Strings.buildAligned(this.xValue, this.xValue);

        // Takes the slot where the top section has its second pair, so the bottom section holds
        // three pairs and a spacer, seven entries against the top's eight.
        Spacer spacer2 = GameBase.verticalSpacer(10);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel eLabelText = new TextLabel(labelFactory, "E (dt): ");
        AlignedWidget eAligned = GameBase.rightMiddle(eLabelText);
        AlphaBox eAlpha = GameBase.alphaBox(-0x7F000001, eAligned);
        FixedSizeLayout eLabel = new FixedSizeLayout(eAlpha, 20, 0);

        AlignedWidget eValueAligned = GameBase.leftMiddle(this.eValue);
        FixedSizeLayout eValue = new FixedSizeLayout(eValueAligned, 70, 0);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel dLabelText = new TextLabel(labelFactory, "D: ");
        AlignedWidget dAligned = GameBase.rightMiddle(dLabelText);
        AlphaBox dAlpha = GameBase.alphaBox(-0x7F000001, dAligned);
        FixedSizeLayout dLabel = new FixedSizeLayout(dAlpha, 20, 0);

        FixedSizeLayout raidValueFixed = new FixedSizeLayout(this.raidValue, 110, 0);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel raidLabelText = new TextLabel(labelFactory, "RAID: ");
        // Like "up: ", the RAID caption is neither right-aligned nor fixed in size.
        AlphaBox raidAlpha = GameBase.alphaBox(-0x7F000001, raidLabelText);

        // Mirrors the up row (value, caption, value) and is then held at 190.
        Element[] raidRowElements = {raidValueFixed, raidAlpha, this.raidBar};
        GameSettingsMenu raidRow = new GameSettingsMenu("...", raidRowElements, 0);
        FixedSizeLayout raidRowFixed = new FixedSizeLayout(raidRow, 190, 0);
        AlignedWidget raidRowAligned = GameBase.leftMiddle(raidRowFixed);

        Element[] bottomSectionElements = {
            vLabel,
            vValueAligned,
            spacer2,
            eLabel,
            eValue,
            dLabel,
            raidRowAligned
        };
        // Seven characters for the seven entries above.
        GameSettingsMenu bottomSection = new GameSettingsMenu(".-.....", bottomSectionElements, 0);
        this.root.addChild(bottomSection, false);
    }
}
