package app.model3;

import actor.Actor;
import actor.Board;
import app.codec.Placement;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.ObjectSet;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import app.model5.Model;
import app.model5.Piece;
import app.objects.Descriptor;
import app.objects.DispatchSerializer;
import app.objects.Table;
import app.util.ArrayUtils;
import game.AlertLevel;
import game.mission.World;
import locale.AppLocale;
import research.model.Idea;
import spawn.SpawnTable;
import stock.Asset;
import stock.StockItem;
import util.compare.FieldMarker;

public final class LayoutNode implements FieldMarker {
    /**
     * A shared serializer created with argument 2.
     */
    public static final DispatchSerializer SERIALIZER = new DispatchSerializer(2);
    /**
     * The steps rise strictly. The last entry, Integer.MAX_VALUE, is the largest step and sits
     * above every finite limit.
     */
    public static final int[] LIMIT_VALUES = {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
            23, 24, 25, 30, 35, 40, 45, 50, Integer.MAX_VALUE};
    public static final int DEFAULT_MODE = Placement.DEFAULT_MODE;
    /**
     * The table rises strictly and starts at -1, below the zero level.
     */
    public static final int[] LEVEL_VALUES = {-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 12, 15, 20, 25, 30, 40, 50};
    public Model anchorRef;
    public Idea iconTarget;
    public Actor baseLayer;
    public long parentRef;
    public long siblingRef;
    public Piece headerRef;
    public Actor bottomLayer;
    public Actor titleLayer;
    public Piece rightRef;
    public AlertLevel style;
    public RouteState[] tiles;
    public String title;
    public Piece bottomRef;
    public Actor secondary;
    public Model topSlot;
    public int level;
    public Actor prevLayer;
    public long timestamp;
    public boolean pinned;
    public int index;
    public Piece leftRef;
    public boolean expanded;
    public Actor iconLayerAlt;
    public LayoutNode parent;
    public Actor iconLayer2;
    public boolean dirty;
    public Board listener;
    public boolean ready;
    public SpawnTable renderer;
    public long minSize;
    public Piece nextRef;
    public long maxSize;
    public Actor labelLayer;
    public Model slotA;
    public boolean locked;
    public ObjectSet contextA;
    public Vec3i position;
    public int weight;
    public Piece rootRef;
    public Actor focusSlot;
    public Actor overlayLayer;
    public Model topLayer;
    public Actor contentLayer;
    public ObjectSet footerItems;
    public Piece selfRef;
    public IntCode node;
    public Actor footerSlot;
    public Asset metrics;
    public String label;
    public boolean enabledFlag;
    public Actor hoverLayer;
    public String caption;
    public boolean collapsedFlag;
    public Idea outlineRef;
    public boolean active;
    public Actor headerSlot;
    public Actor footerLayer;
    public long startRef;
    public Piece focusRef;
    public Model innerSlot;
    public Piece overlayRef;
    public int depth;
    public long endRef;
    public Model outerSlot;
    public Actor iconLayer;
    public StockItem decoration;
    public int count;
    public Actor iconSet;
    public boolean hidden;
    public long midRef;
    public long midRef2;
    public long lowRef;
    public long highRef;
    public int mode;
    public Actor pendingLayer;
    public long bodyRef;
    public boolean accepting;
    public boolean visible;
    public boolean scrollable;
    public Actor selection;
    public int selectedIndex;
    public Table sortKey;
    public Actor rowLayer;
    public Descriptor sortOrder;
    public long groupRef;

    /**
     * Returns true when the piece's own source exists and is enabled. Otherwise it falls back to
     * the carrier: it is true only when the carrier is enabled and the carrier's model has an
     * enabled link. A piece with neither path is unreachable.
     */
    public static boolean isReachable(Piece piece) {
        if (!piece.hasSource || !piece.source.isEnabled()) {
            if (piece.hasCarrier && piece.carrier.isEnabled()) {
                Model model = piece.carrier.model;
                if (model.hasLink && model.link.isEnabled()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * All three checks must pass. The owner must not be disabled. A missing parent or gate counts
     * as passing, while a present parent must not be closed and a present gate must be open.
     */
    public static boolean isSelectable(Model model) {
        return !model.owner.disabled && (!model.hasParent || !model.parent.state.closed)
                && (!model.hasGate || model.gate.isOpen());
    }

    /**
     * A piece with no source is never primary.
     */
    public static boolean isPrimarySource(Piece piece) {
        return piece.hasSource && piece.source.isPrimary();
    }

    /**
     * Applies the same rule as isReachable: an enabled source, or else an enabled carrier whose
     * model has an enabled link.
     */
    public static boolean isAccessible(Piece piece) {
        if (!piece.hasSource || !piece.source.isEnabled()) {
            if (piece.hasCarrier && piece.carrier.isEnabled()) {
                Model model = piece.carrier.model;
                if (model.hasLink && model.link.isEnabled()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Creates a node with every field set to its initial value.
     */
    public static LayoutNode create() {
        LayoutNode result = new LayoutNode();
        result.node = null;
        result.label = null;
        result.caption = null;
        result.active = false;
        result.visible = false;
        result.selection = null;
        result.sortKey = null;
        result.sortOrder = null;
        result.titleLayer = null;
        result.style = null;
        result.title = null;
        result.secondary = null;
        result.level = 0;
        result.timestamp = 0L;
        result.index = 1;
        result.expanded = false;
        result.parent = null;
        result.dirty = false;
        result.ready = false;
        // minSize starts at Long.MAX_VALUE while maxSize starts at 0, so the range begins with its
        // minimum above its maximum.
        result.minSize = Long.MAX_VALUE;
        result.maxSize = 0L;
        result.slotA = null;
        result.contextA = null;
        result.weight = 0;
        result.focusSlot = null;
        result.topLayer = null;
        result.footerItems = null;
        result.footerSlot = null;
        result.enabledFlag = false;
        result.collapsedFlag = false;
        result.headerSlot = null;
        result.startRef = 0L;
        result.innerSlot = null;
        result.depth = 0;
        result.endRef = 0L;
        result.outerSlot = null;
        result.iconLayer = null;
        result.decoration = null;
        result.count = 0;
        result.iconSet = null;
        result.hidden = false;
        result.midRef = 0L;
        result.midRef2 = 0L;
        result.lowRef = 0L;
        result.highRef = 0L;
        result.mode = DEFAULT_MODE;
        result.pendingLayer = null;
        result.bodyRef = 0L;
        // The node accepts input and scrolls by default; clear these flags explicitly to turn
        // either off.
        result.accepting = true;
        result.scrollable = true;
        // -1 stands for no selection, since 0 is a valid first index.
        result.selectedIndex = -1;
        result.rowLayer = null;
        result.groupRef = 0L;
        result.anchorRef = null;
        result.iconTarget = null;
        result.baseLayer = null;
        result.parentRef = 0L;
        result.siblingRef = 0L;
        result.headerRef = null;
        result.bottomLayer = null;
        result.rightRef = null;
        result.tiles = null;
        result.bottomRef = null;
        result.topSlot = null;
        result.prevLayer = null;
        result.pinned = false;
        result.leftRef = null;
        result.iconLayerAlt = null;
        result.iconLayer2 = null;
        result.listener = null;
        result.renderer = null;
        result.nextRef = null;
        result.labelLayer = null;
        result.locked = false;
        result.position = null;
        result.rootRef = null;
        result.overlayLayer = null;
        result.contentLayer = null;
        result.selfRef = null;
        result.metrics = null;
        result.hoverLayer = null;
        result.outlineRef = null;
        result.footerLayer = null;
        result.focusRef = null;
        result.overlayRef = null;
        return result;
    }

    /**
     * The id fields hold piece ids, not pieces, and this resolves one through the world. An unset
     * field passes 0 to the lookup.
     */
    public final Piece resolveHighRef(World world) {
        return world.findPiece(highRef);
    }

    public final boolean isReady() {
        return ready;
    }

    public final void setListener(Board listener) {
        this.listener = listener;
    }

    public final Actor getPendingLayer() {
        return pendingLayer;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setLeftRef(Piece piece) {
        leftRef = piece;
    }

    public final Piece resolveBodyRef(World world) {
        return world.findPiece(bodyRef);
    }

    public final boolean isActive() {
        return active;
    }

    public final void setIconLayerAlt(Actor actor) {
        iconLayerAlt = actor;
    }

    public final int getMode() {
        return mode;
    }

    public final void setAnchorRef(Model model) {
        anchorRef = model;
    }

    public final void setOutlineRef(Idea outlineRef) {
        this.outlineRef = outlineRef;
    }

    public final Model getSlotA() {
        return slotA;
    }

    public final void setIconLayer(Actor iconLayer) {
        this.iconLayer = iconLayer;
    }

    public final void setFooterLayer(Actor footerLayer) {
        this.footerLayer = footerLayer;
    }

    public final Actor getFocusSlot() {
        return focusSlot;
    }

    public final void setOuterSlot(Model outerSlot) {
        this.outerSlot = outerSlot;
    }

    public final void setMetrics(Asset metrics) {
        this.metrics = metrics;
    }

    public final Piece resolveParentRef(World world) {
        return world.findPiece(parentRef);
    }

    public final void setIconTarget(Idea idea) {
        iconTarget = idea;
    }

    public final void setHoverLayer(Actor hoverLayer) {
        this.hoverLayer = hoverLayer;
    }

    public final void setBaseLayer(Actor actor) {
        baseLayer = actor;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setDecoration(StockItem decoration) {
        this.decoration = decoration;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final Piece resolveSiblingRef(World world) {
        return world.findPiece(siblingRef);
    }

    public final void setIconSet(Actor iconSet) {
        this.iconSet = iconSet;
    }

    public final void setSelection(Actor selection) {
        this.selection = selection;
    }

    public final Actor getHeaderSlot() {
        return headerSlot;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final long getMinSize() {
        return minSize;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setStyle(AlertLevel style) {
        this.style = style;
    }

    public final long getMaxSize() {
        return maxSize;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setInnerSlot(Model innerSlot) {
        this.innerSlot = innerSlot;
    }

    public final void setSecondary(Actor actor) {
        secondary = actor;
    }

    public final Actor getRowLayer() {
        return rowLayer;
    }

    public final void setTopLayer(Model model) {
        topLayer = model;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final Actor getContentLayer() {
        return contentLayer;
    }

    public final void setFooterSlot(Actor footerSlot) {
        this.footerSlot = footerSlot;
    }

    public final void setSortKey(Table sortKey) {
        this.sortKey = sortKey;
    }

    public final Actor getLabelLayer() {
        return labelLayer;
    }

    public final void setPendingLayer(Actor pendingLayer) {
        this.pendingLayer = pendingLayer;
    }

    public final void setSortOrder(Descriptor sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final Piece getNextRef() {
        return nextRef;
    }

    public final void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    public final void setTitleLayer(Actor actor) {
        titleLayer = actor;
    }

    public final Actor getOverlayLayer() {
        return overlayLayer;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public final void setFocusRef(Piece focusRef) {
        this.focusRef = focusRef;
    }

    public final Piece getRootRef() {
        return rootRef;
    }

    /** Stores the piece's id, or 0 when there is no piece. */
    public final void setBodyRef(Piece piece) {
        bodyRef = piece != null ? piece.id : 0L;
    }

    public final void setOverlayRef(Piece overlayRef) {
        this.overlayRef = overlayRef;
    }

    public final Piece getBottomRef() {
        return bottomRef;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final Model getTopSlot() {
        return topSlot;
    }

    public final void setSlotA(Model model) {
        slotA = model;
    }

    public final Actor getPrevLayer() {
        return prevLayer;
    }

    public final void setFocusSlot(Actor actor) {
        focusSlot = actor;
    }

    public final Piece getSelfRef() {
        return selfRef;
    }

    /** Stores the piece's id, or 0 when there is no piece. */
    public final void setSiblingRef(Piece piece) {
        siblingRef = piece != null ? piece.id : 0L;
    }

    public final Piece getHeaderRef() {
        return headerRef;
    }

    public final void setEnabled(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public final Actor getBottomLayer() {
        return bottomLayer;
    }

    public final void setHeaderSlot(Actor headerSlot) {
        this.headerSlot = headerSlot;
    }

    public final Piece getRightRef() {
        return rightRef;
    }

    public final void setCollapsed(boolean collapsedFlag) {
        this.collapsedFlag = collapsedFlag;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this node.
     */
    public final RouteState[] getTiles() {
        return tiles;
    }

    public final void setMinSize(long value) {
        minSize = value;
    }

    public final Actor getIconLayer2() {
        return iconLayer2;
    }

    public final void setMaxSize(long value) {
        maxSize = value;
    }

    public final Board getListener() {
        return listener;
    }

    public final void setParent(LayoutNode parent) {
        this.parent = parent;
    }

    public final Piece getLeftRef() {
        return leftRef;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Equality depends only on node, so two nodes with equal codes are equal whatever their other
     * fields hold. Keep this in step with hashCode and getValue, which use the same field.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LayoutNode) {
            LayoutNode other = (LayoutNode) o;
            return ArrayUtils.equalsNullSafe(node, other.node);
        }
        return false;
    }

    public final Piece resolveGroupRef(World world) {
        return world.findPiece(groupRef);
    }

    public final Actor getIconLayerAlt() {
        return iconLayerAlt;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final Model getAnchorRef() {
        return anchorRef;
    }

    public final Idea getOutlineRef() {
        return outlineRef;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final Piece resolveEndRef(World world) {
        return world.findPiece(endRef);
    }

    public final Actor getFooterLayer() {
        return footerLayer;
    }

    public final void setRowLayer(Actor rowLayer) {
        this.rowLayer = rowLayer;
    }

    /**
     * Hashes node.value, the same field equals compares, so equal nodes hash alike.
     */
    @Override
    public final int hashCode() {
        return node.value;
    }

    public final Actor getIconLayer() {
        return iconLayer;
    }

    public final Asset getMetrics() {
        return metrics;
    }

    public final void setContentLayer(Actor actor) {
        contentLayer = actor;
    }

    public final Model getOuterSlot() {
        return outerSlot;
    }

    public final Actor getHoverLayer() {
        return hoverLayer;
    }

    public final void setRenderer(SpawnTable table) {
        renderer = table;
    }

    public final Piece resolveMidRef(World world) {
        return world.findPiece(midRef);
    }

    public final String getCaption() {
        return caption;
    }

    public final void setLabelLayer(Actor actor) {
        labelLayer = actor;
    }

    public final Idea getIconTarget() {
        return iconTarget;
    }

    public final Actor getSelection() {
        return selection;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final Actor getBaseLayer() {
        return baseLayer;
    }

    public final IntCode getNode() {
        return node;
    }

    public final void setNextRef(Piece piece) {
        nextRef = piece;
    }

    public final String getTitle() {
        return title;
    }

    public final void setPosition(Vec3i position) {
        this.position = position;
    }

    public final StockItem getDecoration() {
        return decoration;
    }

    public final Actor getSecondary() {
        return secondary;
    }

    public final void setOverlayLayer(Actor actor) {
        overlayLayer = actor;
    }

    public final Actor getIconSet() {
        return iconSet;
    }

    public final Actor getTitleLayer() {
        return titleLayer;
    }

    public final void setRootRef(Piece piece) {
        rootRef = piece;
    }

    public final int getCount() {
        return count;
    }

    public final Piece getFocusRef() {
        return focusRef;
    }

    public final void setBottomRef(Piece piece) {
        bottomRef = piece;
    }

    public final Piece resolveMidRef2(World world) {
        return world.findPiece(midRef2);
    }

    public final Piece getOverlayRef() {
        return overlayRef;
    }

    public final void setTopSlot(Model model) {
        topSlot = model;
    }

    public final Piece resolveLowRef(World world) {
        return world.findPiece(lowRef);
    }

    public final int getIndex() {
        return index;
    }

    public final void setPrevLayer(Actor actor) {
        prevLayer = actor;
    }

    public final Piece resolveStartRef(World world) {
        return world.findPiece(startRef);
    }

    /**
     * Returns whether the piece is referenced by this node, either by id or by one of the stored pieces.
     */
    public final boolean isReferenced(Piece piece) {
        long id = piece.id;
        if (id == startRef) {
            return true;
        }
        if (id == endRef) {
            return true;
        }
        if (id == midRef) {
            return true;
        }
        if (id == midRef2) {
            return true;
        }
        if (id == lowRef) {
            return true;
        }
        if (id == highRef) {
            return true;
        }
        if (id == bodyRef) {
            return true;
        }
        if (id == groupRef) {
            return true;
        }
        if (id == parentRef) {
            return true;
        }
        if (id == siblingRef) {
            return true;
        }
        if (piece.equals(headerRef)) {
            return true;
        }
        if (piece.equals(leftRef)) {
            return true;
        }
        if (piece.equals(rightRef)) {
            return true;
        }
        if (piece.equals(bottomRef)) {
            return true;
        }
        if (piece.equals(nextRef)) {
            return true;
        }
        if (piece.equals(rootRef)) {
            return true;
        }
        if (piece.equals(selfRef)) {
            return true;
        }
        if (piece.equals(focusRef)) {
            return true;
        }
        if (piece.equals(overlayRef)) {
            return true;
        }
        return false;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * The label is translated through the current ActiveBundle on every call, so the text follows
     * the active bundle at the moment of the call.
     */
    @Override
    public final String toString() {
        ActiveBundle bundle = ActiveBundle.get();
        String text = label;
        return AppLocale.INSTANCE.translate(text, bundle);
    }

    public final int getDepth() {
        return depth;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setSelfRef(Piece piece) {
        selfRef = piece;
    }

    public final boolean isAccepting() {
        return accepting;
    }

    public final void setHeaderRef(Piece piece) {
        headerRef = piece;
    }

    /**
     * Returns the same node code that equals and hashCode use, so comparisons made through
     * FieldMarker agree with equals.
     */
    @Override
    public final Object getValue() {
        return node;
    }

    public final boolean isScrollable() {
        return scrollable;
    }

    public final void setBottomLayer(Actor actor) {
        bottomLayer = actor;
    }

    public final Model getInnerSlot() {
        return innerSlot;
    }

    public final boolean isEnabled() {
        return enabledFlag;
    }

    public final void setRightRef(Piece piece) {
        rightRef = piece;
    }

    public final Model getTopLayer() {
        return topLayer;
    }

    public final boolean isCollapsed() {
        return collapsedFlag;
    }

    /**
     * Keeps the array reference as given.
     */
    public final void setTiles(RouteState[] tiles) {
        this.tiles = tiles;
    }

    public final Actor getFooterSlot() {
        return footerSlot;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void setIconLayer2(Actor actor) {
        iconLayer2 = actor;
    }
}
