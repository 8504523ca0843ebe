/*
 * Keeps one button per controllable piece that has a validator and is visible to the current
 * player, and refreshes the whole column on every update. Each update first counts those pieces,
 * then trims or grows the child list to that count. Removed panes go into the pending pool, and
 * pooled panes are taken back before any new ones are built. Every slot is then relabelled from
 * the host entry with the same index, and its state is set from the host's progress and the
 * current selection before the base class update runs.
 */
package app.hud3;

import app.editor3.SwapHost;
import actor.Actor;
import app.advice.ButtonStyle;
import app.animation.ScaleEffect;
import app.atlas.ManagedRegion;
import app.collect.ObjectList;
import app.combat.RallyController;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor2.ActionTask;
import app.editor2.ProgressIndicator;
import app.editor3.SwapHost;
import app.effects.Box;
import app.effects.FlaggedWrapper;
import app.effects.NodeGroup;
import app.film.PictBase;
import app.font.FontMetrics;
import app.frames.GridSpriteFactory;
import app.frames.Timeline;
import app.gameui.ContentBase;
import app.graphics.Clock;
import app.model5.Model;
import app.model5.Piece;
import app.model5.PieceKind;
import app.pulse.PulseState;
import app.pulse.WorldPulse;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import audio.volume.AudioSource;
import audio.volume.SilentAudio;
import controller.GameController;
import game.mission.World;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import widget.Element;

/**
 * Column of buttons, one per visible controllable piece. Removed buttons
 * are kept for reuse; a button is enabled once its player reaches 100 percent.
 */
public final class BuildingListPanel extends ContentBase {

    /** Backend model providing unit data. */
    public final SwapHost host;
    /**
     * Pool of panes taken out of the column, used as a stack, so panes come back in the reverse of
     * the order they left.
     */
    public final ObjectList pending;

    public BuildingListPanel(SwapHost model) {
        super(8);
        this.pending = new ObjectList(8, true);
        this.host = model;
    }

    @Override
    public final void update(Clock engine10) {
        SwapHost model16 = host;
        // The world's pulse decides whether pieces are counted at all: while it exists and is in
        // INIT, count stays 0 and the whole column is moved into the pool. Without a player count
        // also stays 0.
        World logic2 = model16.state.session.tracker.getWorld();
        WorldPulse timer2 = logic2.pulse;
        int count = 0;
        if (timer2 == null || timer2.getState() != PulseState.INIT) {
            Actor player7 =
                    model16.state
                    .session.getSettings();
            if (player7 != null) {

                ObjectList units3 =
                        logic2
                        .getPieceList(PieceKind.CTL);
                for (int i = 0, len = units3.size; i < len; i++) {
                    Piece unit = (Piece) units3.get(i);
                    // Only pieces that have a validator and whose ownership is visible to the
                    // player get a button; e.g. five CTL pieces of which two are hidden give count
                    // 3.
                    if (unit.hasValidator
                            && unit.ownership.isVisibleTo(player7)) {
                        ++count;
                    }
                }
            }
        }

        // Shrinks from the end: going from 5 children to 3 removes slot 4 and then slot 3, pushing
        // both onto pending in that order.
        while (count < children.size) {
            DelayedHoverPane tile10 =
                    (DelayedHoverPane) getChild(children.size - 1);
            pending.add(tile10);
            removeChildAt(children.size - 1);
        }

        // Grows at the end, popping the pool first. In the 5-to-3 example pending holds slot 4
        // then slot 3, so slot 3 comes back first and each pane lands in the position it left. Its
        // button's creation-time children.size therefore still matches its slot. New panes are
        // built only once the pool is empty.
        while (count > children.size) {
            DelayedHoverPane shim17;
            if (pending.size > 0) {
                shim17 =
                        (DelayedHoverPane)
                        pending
                        .removeAt(pending.size - 1);
            } else {

                MenuBuilder engine17 =
                    (MenuBuilder) model16.state.resource;
                ScaleConfig scale8 = engine17.iconX;
                ManagedRegion region8 = (ManagedRegion) scale8;
                // The icon region is split into eight equal columns and the first four are used; a
                // region 320 pixels wide gives tiles 40 wide, sliced at x = 0, 40, 80 and 120
                // below.
                int tileW7 = region8.regionWidth / 8;
                int tileH7 = region8.regionHeight;

                PictBase spriteAtlas = engine17.labelY;
                NodeGroup basePressed;
                NodeGroup baseNormal;
                NodeGroup badgeNormal;
                NodeGroup badgePressed;

                basePressed =
                        AbstractFontRenderer.createLayerGroup(spriteAtlas,
                                new Box(0,
                                        0,
                                        tileW7,
                                        tileH7,
                                        scale8));

                baseNormal =
                        AbstractFontRenderer.createLayerGroup(engine17.labelY,
                                new Box(tileW7,
                                        0,
                                        tileW7,
                                        tileH7,
                                        scale8));

                badgeNormal =
                        AbstractFontRenderer.createLayerGroup(engine17.labelY,
                                new Box(tileW7 * 2,
                                        0,
                                        tileW7,
                                        tileH7,
                                        scale8));

                badgePressed =
                        AbstractFontRenderer.createLayerGroup(engine17.labelY,
                                new Box(tileW7 * 3,
                                        0,
                                        tileW7,
                                        tileH7,
                                        scale8));

                Timeline anim15;
                {
                    GridSpriteFactory util7 =
                            GridSpriteFactory.INSTANCE;
                    int totalWidth8 = tileW7 * 4;
                    // The animation is built over the same four-tile strip: both width arguments
                    // are tileW7 * 4, which is 160 in the example above.
                    anim15 = util7.buildGridFrames(scale8,
                            4,
                            100,
                            0,
                            false,
                            totalWidth8,
                            totalWidth8,
                            tileH7,
                            1);

                }
                Insets margin4 =
                                Insets.of(8, 8, 2, 14);
                Size size6 = Size.of(tileW7, tileH7);
                Gapping pad3 = Gapping.of(0);
                SilentAudio audio4 = AudioSource.SILENT;
                ScaleEffect scaler4 = AbstractStyleParser.linearTransition;
                FontMetrics fontRenderer4 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                FontMetrics indicator4 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                Alignment content4 = Alignment.TEXT_C_VIEW_L;
                Size basePaint4 =
                                Size.fixed(0, 0);
                Size buttonPaint7 =
                                Size.fixed(0, 0);
                Size glyphPaint4 =
                                Size.fixed(0, 0);
                Size hudPaint4 =
                                Size.fixed(0, 0);
                Size altPaint4 =
                                Size.fixed(0, 1);
                Size chromePaint4 =
                                Size.fixed(0, 1);
                Size cursorPaint4 =
                                Size.fixed(0, 0);

                // All seven value/size/drawable triples use 0xFFD0D0D0. The drawables are
                // basePressed for the first two, baseNormal for the next two, badgeNormal for the
                // next two (the pair with Size.fixed(0, 1)) and badgePressed for the last.
                ButtonStyle style10 = new ButtonStyle(
                        margin4, size6, pad3, audio4,
                        fontRenderer4, indicator4, content4,
                        0xFFD0D0D0, basePaint4, basePressed,
                        0xFFD0D0D0, buttonPaint7, basePressed,
                        0xFFD0D0D0, glyphPaint4, baseNormal,
                        0xFFD0D0D0, hudPaint4, baseNormal,
                        0xFFD0D0D0, altPaint4, badgeNormal,
                        0xFFD0D0D0, chromePaint4, badgeNormal,
                        0xFFD0D0D0, cursorPaint4, badgePressed
                );

                HighlightRow icons2 =
                        new HighlightRow(style10, anim15, 0);
                // children.size here is the index the new pane takes when appended below, and the
                // same value goes to the ActionTask, so the button and its listener both receive
                // that slot index.
                Button icon22 = new ProgressIndicator(this, icons2, children.size);
                icon22.stateListener =
                        new ActionTask(this,
                                children.size,
                                3);
                // The popup wrapper starts empty; its child is set in the refresh loop below on
                // every update.
                icon22.setPopup(
                        new FlaggedWrapper(null));

                shim17 = new DelayedHoverPane(icon22);
            }

            appendChild(
                    (Element) shim17);
        }

        // Runs over every slot, reused or new, so pooled panes never keep an old label, icon or
        // state. Each index i reads host.getEntry(i), so the host must hold at least count
        // entries.
        for (int i = 0; i < count; ++i) {
            DelayedHoverPane tile8 =
                    (DelayedHoverPane) getChild(i);
            Button icon11 = (Button) tile8.child;

            // Entry i is the i-th building piece; its button shows that piece's model.
            tile8.text =
                host.getEntry(i).model.getLabel(false);
            Model icon = host.getEntry(i).model;
            GameController session = model16.state.session;
            // The button's icon and its popup's child both come from the piece form that the
            // session's network finds for the entry's model.
            icon11.setIconForAll(session
                .network.findPieceFormByModel(icon).layerIcon);

            FlaggedWrapper tip = (FlaggedWrapper) icon11.popup;
            Model icon2 = host.getEntry(i).model;
            GameController session2 =
                        model16.state.session;
            tip.setChild(session2
                .network.findPieceFormByModel(icon2).layerIcon);

            // A slot is enabled only at 100 percent or more; below that it is disabled whatever
            // the selection.
            if (host.getPercent(i) >= 100) {
                RallyController validator8 = host.getEntry(i).rally;
                boolean selected3;
                // With capacity 0 the button is enabled but never highlighted; otherwise it is
                // highlighted when the first rally piece is in the current selection.
                if (validator8.capacity > 0) {
                    Piece first20 = validator8.getRallyAt(0);
                    selected3 = model16.state
                            .getSettings().selectionState.selection.isSelected(first20);
                } else {
                    selected3 = false;
                }
                icon11.setState(selected3
                        ? ButtonState.ENABLED_HIGHLIGHTED
                        : ButtonState.ENABLED);
            } else {
                icon11.setState(ButtonState.DISABLED);
            }
        }
        // The base update runs after the children are final, so it sees the trimmed or grown list.
        super.update(engine10);
    }

}
