/*
 * Builds the mission summary overlay as a fresh widget tree on each buildLayout call, reading the
 * play state behind the inherited delegate and storing none of the widgets it makes. A horizontal
 * row gathers, left to right, a configuration button, cards for the board's used stock items and
 * one or two preview tiles. That row is framed by a three-slice top panel and stacked with two
 * initially hidden badges and a ribbon of four slots. A second framed panel holds the victory
 * progress gauge. Several TargetFinder objects are shared between a button and the badge or labels
 * that use it, so paired widgets act on the same finder.
 */
package app.editor3;

import app.layout2.CardinalDirection;
import app.layout2.Orientation;
import app.frames.GridSpriteFactory;
import app.ui13.GameBase;
import app.behavior.ForwardingHandle;
import app.callbacks.ViewBinder;
import app.boot.GameInputHandler;
import app.boot.StatePlay;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import app.client.GameSettings;
import app.codec4.StockItemFx;
import app.collect.ObjectList;
import app.color.ColorUtils;
import app.gui.column.ComponentWrapper;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import app.core.Resolver;
import app.crash.Diagnostics;
import app.checkout.ActionDispatcher;
import app.editor2.ActionHandler;
import editor.FilledRect;
import app.pixel.ExtendedCanvas;
import widget.Element;
import app.font.Alignment;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.ShadowDecorator;
import app.font.TintSettings;
import app.format.FormatBase;
import app.gameui.GameSettingsMenu;
import app.state.GameRegistry;
import app.geometry.Insets;
import app.geometry2.Size;
import app.draw.Drawable;
import app.hud3.AnimatedValueView;
import app.hud3.GaugeView;
import app.hud3.StatusTextOverlay;
import app.hud3.LatencyLabel;
import app.hud3.MenuBuilder;
import app.hud3.TimeRemainingLabel;
import app.hud3.VictoryProgressLabel;
import labels.LabelSource;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import text.markup.MarkupFormatter;
import panels.PlayerEntry;
import app.ui2.StatusBadge;
import app.advice.DefaultLabelFactory;
import app.advice.StyleSpec;
import scheduling.RequestId;
import scheduling.SlotId;
import app.setup.GameOptions;
import app.setup.Markers;
import app.shortcuts.KeyCode;
import app.effects.Box;
import app.effects.FixedSizeWrapper;
import app.effects.ThreePartLayout;
import app.ui.state.Visibility;
import app.screens.StatusLabel;
import stock.ItemType;
import stock.StockItem;
import app.skin.AbstractStyleParser;
import ui.widget.ListSynchronizer;
import icons.IconLinkResolver;

/**
 * Holds the configuration marker, request marker and shortcut key, each copied from constants in
 * the constructor, plus the input handler the screen was built for.
 */
public final class MissionSummaryScreen extends ForwardingHandle {
    /**
     * Marker for the configuration button's framed component; when it is null, buildLayout places
     * the bare tooltip instead of a framed one.
     */
    public final SlotId backgroundImage;
    public final RequestId textStyle;
    /**
     * Key whose link is shown in front of the translated configuration tooltip text.
     */
    public final KeyCode palette;
    public final GameInputHandler session;

    /**
     * The handler's game goes to the forwarding base and becomes the delegate that buildLayout
     * later casts to StatePlay.
     */
    public MissionSummaryScreen(GameInputHandler session) {
        super(session.game);
        backgroundImage = Markers.CONFIGURATION_HINT;
        textStyle = Markers.DEFAULT_REQUEST;
        palette = GameOptions.homeKey;
        this.session = session;
    }

    /**
     * Must only run while the delegate is a StatePlay whose resource is a MenuBuilder, because
     * almost every step casts to these types and would throw ClassCastException otherwise.
     */
    public final Element buildLayout() {
        // m is the main row; children appear in the order they are added below, so moving an
        // addChild call moves that element on screen.
        LinearLayout m = GameBase.horizontalBox(12);
        m.addChild(GameBase.verticalSpacer(19), false);

        // The configuration button uses the resource's status frame and the 32 by 32 icon at the
        // origin of the icon sheet; its dispatcher sends code 6 to this screen.
        FilledRect icon = new FilledRect(this, ((MenuBuilder) ((StatePlay) delegate).resource)
                .buildStatus(Boolean.TRUE), 6);
        icon.setIconForAll(new Box(0, 0, 32, 32, ((MenuBuilder) ((StatePlay) delegate).resource).iconSheet));
        icon.stateListener = new ActionDispatcher(this, 6);
        DelayedHoverPane tip = new DelayedHoverPane(icon,
                MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(palette, true) + " "
                        + GameBase.translate("Configuration[i18n]: Configuration") + "..."));
        CardinalDirection dir = CardinalDirection.SOUTH;
        SlotId bg = backgroundImage;
        Element body = tip;
        // With a non-null marker the tooltip is wrapped in a framed component placed south with
        // offsets 0 and -5; either way the same padding and top-left alignment follow.
        if (bg != null) {
            body = FormatBase.createComponent(bg, null, tip, false, dir, 0, -5, null);
        }
        m.addChild(GameBase.leftTop(GameBase.padded(body, -6, -6, 12, 0)), false);

        m.addChild(GameBase.verticalSpacer(3), false);

        // Items are read from the current world's board at build time, so later board changes need
        // a new layout to show up.
        StockItem[] items = ((StatePlay) delegate).session.tracker.currentWorld().board.getUsedStockItems();
        // idPkt is the next free index, so kept items are packed at the front of hosts in board
        // order: items A, hidden B, C give hosts[0] = A and hosts[1] = C, with idPkt ending at 2.
        int idPkt = 0;
        ItemState[] hosts = new ItemState[items.length];

        // hidden items get no row
        for (StockItem item : items) {
            if (item.type != ItemType.PLUS_HIDDEN) {
                // The network lookup may find no effects for the item; a null result gives a null
                // icon instead of dropping the item.
                StockItemFx tag = ((StatePlay) delegate).session.network.findStockItemFx(item.itemId);
                // Both label forms, getLabel(false) and getLabel(true), are stored so the card can
                // use either.
                hosts[idPkt++] = new ItemState(this,
                        item.itemId,
                        item.toString(),
                        item.name,
                        tag != null ? tag.icon : null,
                        item.tint,
                        item.getLabel(false),
                        item.getLabel(true),
                        item);
            }
        }

        // Each host becomes a vertical card with a header row for icon and animated value and a
        // footer row for label and latency, framed by the player marker and bound to the host
        // through PlayerEntry.
        for (ItemState host : hosts) {
            LinearLayout cell = new GameSettingsMenu(Orientation.VERTICAL, 4);
            LinearLayout header = GameBase.horizontalBox(4);
            LinearLayout footer = GameBase.horizontalBox(4);
            cell.addChild(GameBase.padded(header, 0, 4, 16, 0), false);
            cell.addChild(GameBase.padded(footer, 4, 4, -2, 0), false);
            Element card = FormatBase.createComponent(Markers.PLAYER_HINT, host.source, cell, false, CardinalDirection.SOUTH, 0,
                    0, null);
            m.addChild(new PlayerEntry(card, host), false);

            FixedSizeWrapper hostIcon = new FixedSizeWrapper(20, 20, host.bounds);
            ContentView iconView = new ContentView(hostIcon);
            header.addChild(GameBase.leftTop(GameBase.padded(
                            new DelayedHoverPane(iconView, GameBase.translate(host.tag)), 2, 0, 2, 0)),
                    false);
            // Settings are optional: without a registry context the animated view receives null.
            GameSettings settings =
                    GameRegistry.context != null ? (GameSettings) GameRegistry.context.settingsProvider : null;

            Insets progressInsets = Insets.of(0, 0, 0, 0);
            ScaledFont progressFont = ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 16.0F);
            TintSettings progressTint = TintSettings.createDefault();
            progressTint.setBaseAlpha(1862270976);
            StyleSpec progressLabel = new StyleSpec(
                    progressInsets,
                    ScopedStateNode.withState(progressFont, progressTint),
                    ColorUtils.scaleChannels(0.95F, 0.95F, 0.95F, 1.0F, host.count),
                    Alignment.POPULAR_OPPOSITE, Alignment.POPULAR, false);
            // The animated value fills the header's spare width (fill flag true) inside a 92 by 27
            // box; like every element of the card it shows the host's translated tag on hover.
            header.addChild(GameBase.sized(
                            GameBase.fillXTop(new DelayedHoverPane(
                                    new AnimatedValueView(
                                            new DefaultLabelFactory(progressLabel),
                                            host, settings), GameBase.translate(host.tag))),
                            92, 27), true);

            // Footer texts use a 9-point width, smaller than the 16 used for the header value.
            StyleSpec dateLabel = new StyleSpec(Insets.of(0, 0, 0, 0),
                    ScopedStateNode.withState(ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(),
                            9.0F), TintSettings.createDefault()), -8355712, Alignment.POPULAR,
                    Alignment.POPULAR, false);
            footer.addChild(GameBase.leftTop(new DelayedHoverPane(new TextLabel(new DefaultLabelFactory(
                                    dateLabel), GameBase.translate(host.label)),
                            GameBase.translate(host.tag))),
                    false);

            StyleSpec delayLabel = new StyleSpec(Insets.of(0, 0, 0, 0),
                    ScopedStateNode.withState(ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(),
                            9.0F), TintSettings.createDefault()), 0, Alignment.POPULAR, Alignment.POPULAR,
                    false);
            // LatencyLabel gets the screen and the host rather than a fixed string, so its text
            // comes from the host.
            LatencyLabel latencyLabel = new LatencyLabel(this,
                    new DefaultLabelFactory(delayLabel), host);
            footer.addChild(GameBase.sized(
                            GameBase.rightTop(
                                    new DelayedHoverPane(latencyLabel, GameBase.translate(host.tag))),
                            60, 14), true);
        }

        m.addChild(GameBase.verticalSpacer(4), false);

        ScaledFont previewScaledFont = ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 12.0F);
        TintSettings previewTint = TintSettings.createDefault();
        previewTint.setBaseAlpha(-7323648);
        ScopedStateNode previewFont = ScopedStateNode.withState(previewScaledFont, previewTint);

        ExtendedCanvas fx = ((MenuBuilder) ((StatePlay) delegate).resource).iconSheet;
        // Slots go into a growable list first because their count, one or two, is only known after
        // the research check.
        ObjectList previewSlots = new ObjectList(4, true);
        // The information-panel tile is always present and comes first, using the sheet icon at x
        // 320; its finder carries code 2.
        previewSlots.add(new NullLayer(Markers.INFO_PANEL_HINT, new TargetFinder(this, 2),
                "OpenTheInformationPanelETC[i18n]: Open the information panel.",
                new Box(320, 0, 32, 32, fx)));
        // The second preview tile (the technology tree) exists only when the world's research is
        // enabled, so there are one or two tiles.
        if (((StatePlay) delegate).session.tracker.currentWorld().getState().route.enabled) {
            previewSlots.add(new JobModus(this, new TargetFinder(this, 3),
                    new Box(352, 0, 32, 32, fx)));
        }

        // toArray fills an array typed ListSynchronizer, so every slot added above has to be one.
        ListSynchronizer[] previewArray = new ListSynchronizer[previewSlots.size];
        previewSlots.toArray(previewArray);
        for (int i = 0; i < previewArray.length; i++) {
            ListSynchronizer slot = previewArray[i];
            // Each tile reads its box, marker and tooltip back from the slot's tagCache, listModel
            // and labelCache, so these must hold a Box, a SlotId and a String.
            Button slotIcon = new StatusTextOverlay(((MenuBuilder) ((StatePlay) delegate).resource)
                    .buildStatus(null), (Box) slot.tagCache, slot, previewFont);
            slotIcon.stateListener = new ActionDispatcher(slot, 7);
            Element tile = FormatBase.createComponent((SlotId) slot.listModel,
                    null, new DelayedHoverPane(slotIcon,
                            GameBase.translate((String) slot.labelCache)), false, CardinalDirection.SOUTH, 0, 0, null);
            // Tiles after the first get 7 as their first padding value, so a single tile has no
            // gap and two tiles have one; ViewBinder keeps each tile tied to its slot.
            m.addChild(new ViewBinder(
                            GameBase.padded(GameBase.leftTop(GameBase.padded(tile, -6, -6, 12, 0)),
                                    i > 0 ? 7 : 0, 0, 0, 0), slot),
                    false);
        }

        m.addChild(GameBase.verticalSpacer(28), false);

        // showResults is shared by the exit button's dispatcher and exitBadge, so both act on one
        // finder.
        TargetFinder showResults = new TargetFinder(this, 0);
        // Both button frames use the resource's buttonFrame at its own width and height, with the
        // same insets.
        SimpleBoxFactory factory = new SimpleBoxFactory(
                Insets.of(20, 0, 12, 0),
                Size.of(((MenuBuilder) ((StatePlay) delegate).resource).buttonFrame.getWidth(),
                        ((MenuBuilder) ((StatePlay) delegate).resource).buttonFrame.getHeight()),
                ((MenuBuilder) ((StatePlay) delegate).resource).buttonFrame);

        Button exitSlot = new Button(((MenuBuilder) ((StatePlay) delegate).resource)
                .buildStatus(Boolean.FALSE), null, null, null);
        exitSlot.setIconForAll(new Box(192, 0, 32, 32,
                ((MenuBuilder) ((StatePlay) delegate).resource).iconSheet));
        exitSlot.stateListener = new ActionDispatcher(showResults, 5);
        ComponentWrapper exitWrapper = new ComponentWrapper(
                new SimpleBoxRenderer(factory),
                GameBase.leftTop(new DelayedHoverPane(exitSlot,
                        GameBase.translate("ShowFinalResultsETC[i18n]: Show final results."))), 0);
        // The wrapper starts invisible and taking no space; it is handed to its StatusBadge
        // together with the showResults finder.
        exitWrapper.setVisibility(Visibility.INVISIBLE_GONE);
        StatusBadge exitBadge = new StatusBadge(this, exitWrapper, exitWrapper, showResults, 1);

        TargetFinder exitMission = new TargetFinder(this, 1);
        Button primaryButton = new Button(((MenuBuilder) ((StatePlay) delegate).resource)
                .buildStatus(Boolean.TRUE), null, null, null);
        // Unlike the single-Box icons of the other buttons, this icon is a grid of frames built
        // from the icon sheet.
        primaryButton.setIconForAll(GridSpriteFactory.INSTANCE.buildGridFrames(((MenuBuilder) ((StatePlay) delegate).resource).iconSheet, 3, 250, 0,
                false, 224, 96, 32, 1));
        // This button uses an ActionHandler that carries exitMission, the same finder given to
        // replayBadge.
        primaryButton.stateListener = new ActionHandler(this, exitMission, 12);

        SimpleBoxFactory primaryBoxFactory = new SimpleBoxFactory(
                Insets.of(20, 0, 12, 0),
                Size.of(((MenuBuilder) ((StatePlay) delegate).resource).buttonFrame.getWidth(),
                        ((MenuBuilder) ((StatePlay) delegate).resource).buttonFrame.getHeight()),
                ((MenuBuilder) ((StatePlay) delegate).resource).buttonFrame);
        ComponentWrapper replayWrapper = new ComponentWrapper(
                new SimpleBoxRenderer(primaryBoxFactory),
                GameBase.leftTop(new DelayedHoverPane(primaryButton,
                        GameBase.translate("ExitMissionAndGoBackToTheStoryETC[i18n]: Exit the mission and go back to the story..."))), 0);
        // Starts hidden and taking no space, like the exit wrapper, until its badge changes it.
        replayWrapper.setVisibility(Visibility.INVISIBLE_GONE);
        StatusBadge replayBadge = new StatusBadge(this, replayWrapper, exitMission, replayWrapper, 2);

        ScaledFont voteFont = ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 11.0F);
        TintSettings voteTint = TintSettings.createDefault();
        voteTint.visible = true;
        ScopedStateNode voteLabelState = ScopedStateNode.withState(voteFont, voteTint);
        // All ribbon labels share this one shadowed font state, with the shadow offset by one unit
        // on each axis.
        ShadowDecorator voteShadow = new ShadowDecorator(voteLabelState, -1610612736, 1.0F, 1.0F);

        // Three VolumeInfo slots indexed 0 to 2 and one OwnerInfo slot make up the ribbon; each
        // handle's delegate is cast to String for its tooltip, so it must hold one.
        ForwardingHandle[] voteSlots = new ForwardingHandle[]{
                new VolumeInfo(this, 0),
                new VolumeInfo(this, 1),
                new VolumeInfo(this, 2),
                new OwnerInfo(this)
        };

        LinearLayout ribbon = GameBase.horizontalBox(4);
        ribbon.addChild(GameBase.verticalSpacer(5), false);

        for (ForwardingHandle slot : voteSlots) {
            ContentView slotIcon = new ContentView();
            TextLabel slotText = new TextLabel((LabelSource) new DefaultLabelFactory(
                    new StyleSpec(Insets.of(0, 0, 0, 0), voteShadow, -1, Alignment.CENTRED,
                            Alignment.POPULAR, false)));
            InsetWidget slotWidget = GameBase.padded(new DelayedHoverPane(
                            GameBase.sized(GameBase.centerTop(new GameSettingsMenu("..",
                                    new Element[]{slotIcon, slotText}, 1)), 42, 64),
                            GameBase.translate((String) slot.delegate)),
                    0, 0, 15, -15);
            // The constructor form taking a ForwardingHandle puts RotateButtonsPanel in the mode
            // that copies the handle's icon and text on each update and hides the slot when there
            // is no icon.
            ribbon.addChild(new RotateButtonsPanel(slotWidget, slot, slotWidget, slotIcon, slotText), false);
        }

        // gaugeUpdater is the single finder shared by the gauge, its time and status labels and
        // the victory progress label, so all of them read the same source.
        TargetFinder gaugeUpdater = new TargetFinder(this, 4);
        GaugeView gauge = new GaugeView(gaugeUpdater);
        // The play-time drawable comes from the markup codec cache under a fixed key and is also
        // handed to the time label, which updates it.
        ContentView gaugeValue = new ContentView(
                (Drawable) MarkupFormatter.codec.cache.get("src:play-time:"));
        gauge.addChild(GameBase.leftTop(GameBase.padded(gaugeValue, 1, 1, 1, -1)), false);
        gauge.addChild(new TimeRemainingLabel(new DefaultLabelFactory(new StyleSpec(
                Insets.of(0, 0, 0, 0),
                ScopedStateNode.withState(ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 12.0F),
                        TintSettings.createDefault()),
                -3092272, Alignment.POPULAR, Alignment.POPULAR, false)),
                gaugeUpdater, gaugeValue), false);
        gauge.addChild(
                GameBase.sized(new StatusLabel(new DefaultLabelFactory(new StyleSpec(
                        Insets.of(0, 0, 0, 0),
                        ScopedStateNode.withState(
                                ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(),
                                        12.0F),
                                TintSettings.createDefault()), -3092272,
                        Alignment.POPULAR_OPPOSITE, Alignment.POPULAR,
                        false)),
                        gaugeUpdater), 100, 16),
                true
        );
        gauge.addChild(GameBase.verticalSpacer(2), false);

        VictoryProgressLabel progress = new VictoryProgressLabel(gauge, gaugeUpdater);

        // the panel is as tall as the tallest of the three frame slices
        Insets topInsets = Insets.of(0, 0, 0, 0);
        ExtendedCanvas topFrame = ((MenuBuilder) ((StatePlay) delegate).resource).topFrame;
        int topRowHeight = 72 - 0;
        // The top frame is cut at x 84 and 85 into slices 84, 1 and 33 wide; ThreePartLayout below
        // repeats the bounds 0, 84, 85, 118 and rows 0 to 72, so both places must change together.
        Box topLeft = new Box(0, 0, 84 - 0, topRowHeight, topFrame);
        Drawable topMiddle = new Box(84, 0, 85 - 84, topRowHeight, topFrame);
        Box topRight = new Box(85, 0, 118 - 85, topRowHeight, topFrame);
        // Heights are clamped at zero, then the largest of the three is taken; with every slice 72
        // tall, topSize becomes 118 by 72.
        int topHeight = topLeft.height;
        if (topHeight <= 0) {
            topHeight = 0;
        }
        if (topMiddle.getHeight() > topHeight) {
            topHeight = topMiddle.getHeight();
        }
        int topRightHeight = topRight.height;
        Size topSize = Size.of(118, topRightHeight > topHeight ? topRightHeight : topHeight);
        ThreePartLayout topLayout = new ThreePartLayout(
                ((MenuBuilder) ((StatePlay) delegate).resource).topFrame,
                0, 84, 85, 118, 0, 72, false, 0);
        SimpleBoxRenderer topRenderer = new SimpleBoxRenderer(new SimpleBoxFactory(topInsets, topSize, topLayout));
        // The spec string has as many characters as there are children: the framed row m, both
        // badges and the ribbon share one container.
        AlignedWidget topBar = GameBase.leftTop(new GameSettingsMenu("....",
                new Element[]{
                        new ComponentWrapper(topRenderer, m, 0),
                        exitBadge,
                        replayBadge,
                        ribbon
                },
                0));

        Insets sideInsets = Insets.of(0, 0, 0, 0);
        ExtendedCanvas sideFrame = ((MenuBuilder) ((StatePlay) delegate).resource).sideFrame;
        int sideRowHeight = 66 - 0;
        // The side frame is cut at x 79 and 80 into slices 79, 1 and 38 wide, all 66 tall; the
        // same maximum gives 66, while the size is 170 wide rather than the frame's 118.
        Box sideLeft = new Box(0, 0, 79 - 0, sideRowHeight, sideFrame);
        Drawable sideMiddle = new Box(79, 0, 80 - 79, sideRowHeight, sideFrame);
        Box sideRight = new Box(80, 0, 118 - 80, sideRowHeight, sideFrame);
        int sideHeight = sideLeft.height;
        if (sideHeight <= 0) {
            sideHeight = 0;
        }
        if (sideMiddle.getHeight() > sideHeight) {
            sideHeight = sideMiddle.getHeight();
        }
        int sideRightHeight = sideRight.height;
        Size sideSize = Size.of(170, sideRightHeight > sideHeight ? sideRightHeight : sideHeight);
        ThreePartLayout sideLayout = new ThreePartLayout(
                ((MenuBuilder) ((StatePlay) delegate).resource).sideFrame,
                0, 79, 80, 118, 0, 66, false, 0);
        SimpleBoxRenderer sideRenderer = new SimpleBoxRenderer(new SimpleBoxFactory(sideInsets, sideSize, sideLayout));
        // The progress label is padded inside the side frame by 16, 25, 16 and 19.
        InsetWidget progressPanel = GameBase.padded(progress, 16, 25, 16, 19);

        // The root stacks the top bar and the side progress panel, and it is the only object the
        // caller receives.
        return new GameSettingsMenu("..",
                new Element[]{
                        topBar,
                        GameBase.leftTop(GameBase.padded(
                                new ComponentWrapper(sideRenderer, progressPanel, 0), 10, 0, -14, 0))
                },
                1);
    }
}
