package game.assets;

import app.collect.OrderedStore;
import app.collect.OwnerInfo;
import app.events.Cancelable;
import app.events.Startable;
import app.film.PictBase;
import app.film.Sound2;
import app.ids.IntCode;
import app.showcase.MessageUtil;
import galvorio.VectorPath;
import app.error2.ArenaException;
import game.sfx.BitmapCursor;
import game.sfx.GfxSprite;
import game.sfx.GroupSfx;
import game.sfx.SfxKind;
import text.markup.StringUtils;
import util.pairs.ScoreComparator;

/**
 * Aggregate container for GfxSprite, GroupSfx and BitmapCursor entities,
 * managed by their unique IDs. Supports batch lifecycle and ordered insertion.
 *
 */
public final class AssetBank implements Startable, Cancelable {
    /**
     * Empty instance.
     */
    public static final AssetBank EMPTY = new AssetBank(0,0,0);
    // == STATIC CONSTANTS ============================================================
    // == STATIC ACCESSORS & MUTATORS =================================================
    // == STATIC METHODS ==============================================================
    // == CONSTRUCTION/DESTRUCTION ====================================================

    /**
     * Constructor for persistent asset bank.
     */
    public AssetBank(int gfxSize, int sfxSize, int cursorSize) {

        // Each store is sized from its own argument, so a bank built with 0,0,0, such as EMPTY,
        // starts with no capacity reserved.
        this.gfxs = new OrderedStore<>(gfxSize);
        this.sfxs = new OrderedStore<>(sfxSize);
        this.cursors = new OrderedStore<>(cursorSize);
    }
    // == CLASS SPECIFIC ACCESSORS & MUTATORS =========================================
    // == OVERRIDES ===================================================================

    /**
     * Starts all elements.
     */
    @Override
    public final void run() {
        // Aktiviert die Assets.
        this.refCount++;

        // Start all gfx.
        for (int iG = 0; iG < this.gfxs.list.size; iG++) {
            // Assets are visited by position from 0 to keys.size, so the current key order (see
            // sortEntries) decides the start order: gfx first, then sfx, then cursors.
            this.gfxs.getValue(iG).run();
        }

        // Start all sfx.
        for (int iS = 0; iS < this.sfxs.list.size; iS++) {
            this.sfxs.getValue(iS).run();
        }

        // Start all cursors.
        for (int iC = 0; iC < this.cursors.list.size; iC++) {
            this.cursors.getValue(iC).run();
        }
    }

    /**
     * Cancels all elements.
     */
    @Override
    public final void cancel() {
        // Cancel all gfx.
        for (int iG = 0; iG < this.gfxs.list.size; iG++) {
            this.gfxs.getValue(iG).cancel();
        }

        // Cancel all sfx.
        for (int iS = 0; iS < this.sfxs.list.size; iS++) {
            this.sfxs.getValue(iS).cancel();
        }

        // Cancel all cursors.
        for (int iC = 0; iC < this.cursors.list.size; iC++) {
            this.cursors.getValue(iC).cancel();
        }
    }

    /**
     * Pauses all elements.
     */
    @Override
    public final void pause() {
        // Deactivate the assets.
        this.refCount--;

        // Pause all gfx.
        for (int iG = 0; iG < this.gfxs.list.size; iG++) {
            this.gfxs.getValue(iG).pause();
        }

        // Pause all sfx.
        for (int iS = 0; iS < this.sfxs.list.size; iS++) {
            this.sfxs.getValue(iS).pause();
        }

        // Pause all cursors.
        for (int iC = 0; iC < this.cursors.list.size; iC++) {
            this.cursors.getValue(iC).pause();
        }
    }
    // == PUBLIC METHODS ==============================================================

    /**
     * Sorts all GFX entries based on their area.
     */
    public final void sortEntries() {
        // Create new area map.
        final OwnerInfo scoreMap = new OwnerInfo(this.gfxs.list.size);

        // Fill map with area data.
        for (int i = 0; i < this.gfxs.list.size; i++) {
            final IntCode localKey = this.gfxs.list.get(i);
            final PictBase texture = this.gfxs.order.get(localKey).texture;
            // A gfx without a texture scores 0, so it sorts as if it had the smallest possible
            // area rather than failing on a null texture.
            scoreMap.put(localKey, texture != null ? texture.getImageWidth() * texture.getImageHeight() : 0);
        }

        // Sort based on the area.
        this.gfxs.list.sort(new ScoreComparator(scoreMap, 1));
    }
    // == PUBLIC ACCESSORS & MUTATORS =================================================

    /**
     * Returns a Cursor by its index.
     *
     * @param index The index of the element inside the ordered bank.
     * @return The cursor entry.
     */
    public final BitmapCursor getCursor(final int index) {
        // Returns a cursor from the bank by index.
        return this.cursors.getValue(index);
    }

    /**
     * Returns a Gfx asset by its index.
     *
     * @param index The index of the element inside the ordered bank.
     * @return The GFX entry.
     */
    public final GfxSprite getGfx(final int index) {
        // Returns a gfx from the bank by index.
        return this.gfxs.getValue(index);
    }

    /**
     * Returns the number of gfx assets.
     */
    public final int gfxCount() {
        // Returns the number of gfx in this bank.
        return this.gfxs.list.size;
    }
    /**
     * Returns a Sfx asset by its index.
     *
     * @param index The index of the element inside the ordered bank.
     * @return The SFX entry.
     */
    public final GroupSfx getSfx(int index) {
        // Returns a sfx from the bank by index.
        return this.sfxs.getValue(index);
    }

    /**
     * Returns the number of sfx assets.
     */
    public final int sfxCount() {
        // Returns the number of sfx in this bank.
        return this.sfxs.list.size;
    }

    /**
     * Updates all local entities by copying values from another `AssetBank`.
     * <p>
     * For each matching ID in the source bank, this method overwrites the
     * properties of the corresponding local asset (`GfxSprite`, `GroupSfx`, `BitmapCursor`).
     * If no match is found, the source asset is added.
     * </p>
     *
     * <p>
     * If `cycle` is `true`, the stored asset is paused before the update and
     * run and cancelled once afterwards.
     * </p>
     *
     * @param other The source `AssetBank` from which to copy values.
     * @param cycle Whether to cycle the stored assets.
     */
    public final void copyFrom(final AssetBank other, final boolean cycle) {
        // Copy the values of all GFX assets.
        for (int iA = 0; iA < other.gfxs.list.size; iA++) {
            // Entries are taken from the source bank by position, so they are merged in the
            // source's key order.
            final GfxSprite localAsset = other.gfxs.getValue(iA);
            // When the ID already exists, the stored instance is updated field by field instead of
            // being replaced. References to it held elsewhere therefore see the new values.
            if (this.gfxs.order.containsKey(localAsset.key)) {
                if (cycle) {
                    this.gfxs.order.get(localAsset.key).pause();
                }
                // Search the ID in the current list.
                final GfxSprite storedA = this.gfxs.order.get(localAsset.key);
                // The pause before copying and the run after it form a matched pair, so the stored
                // asset's own run state is the same before and after the update.
                storedA.pause();
                // Update the values of the active asset.
                storedA.originX = localAsset.originX;
                storedA.originY = localAsset.originY;
                storedA.frameWidth = localAsset.frameWidth;
                storedA.frameHeight = localAsset.frameHeight;
                storedA.delay = localAsset.delay;
                storedA.jitterRange = localAsset.jitterRange;
                storedA.alphaPercent = localAsset.alphaPercent;
                storedA.filter = localAsset.filter;
                storedA.jitter = localAsset.jitter;
                storedA.reversed = localAsset.reversed;
                storedA.fadeStart = localAsset.fadeStart;
                storedA.fadeOffset = localAsset.fadeOffset;
                storedA.forceVisible = localAsset.forceVisible;
                storedA.retainMode = localAsset.retainMode;
                storedA.rendering = localAsset.rendering;
                // The texture, child and similar references are assigned, not duplicated, so after
                // this both banks point at the same objects.
                storedA.texture = localAsset.texture;
                storedA.insetLeft = localAsset.insetLeft;
                storedA.insetRight = localAsset.insetRight;
                storedA.insetTop = localAsset.insetTop;
                storedA.insetBottom = localAsset.insetBottom;
                storedA.child = localAsset.child;
                storedA.childOffsetX = localAsset.childOffsetX;
                storedA.childOffsetY = localAsset.childOffsetY;
                storedA.childAlpha = localAsset.childAlpha;
                storedA.childJitter = localAsset.childJitter;
                storedA.childDither = localAsset.childDither;
                storedA.childReversed = localAsset.childReversed;
                storedA.childFadeStart = localAsset.childFadeStart;
                storedA.childScale = localAsset.childScale;
                storedA.childFadeOffset = localAsset.childFadeOffset;
                storedA.childFlipX = localAsset.childFlipX;
                storedA.sortOrder = localAsset.sortOrder;
                storedA.layer = localAsset.layer;

                // Restart the active asset.
                storedA.run();
            } else {
                // Append the new asset.
                this.gfxs.put(localAsset.key, localAsset);
            }
            // Run and cancel the stored asset once.
            if (cycle) {
                // This happens for both updated and newly added entries. For the added ones it is
                // the only run they receive here, which is not counted in refCount.
                this.gfxs.order.get(localAsset.key).run();
                this.gfxs.order.get(localAsset.key).cancel();
            }
        }

        // Copy the values of all SFX assets.
        for (int iA = 0; iA < other.sfxs.list.size; iA++) {
            // Uses the same merge rules as gfx: update in place by ID, otherwise insert the source
            // instance.
            final GroupSfx localAsset = other.sfxs.getValue(iA);
            if (this.sfxs.order.containsKey(localAsset.val)) {
                // Stop the old asset first.

                if (cycle) {
                    this.sfxs.order.get(localAsset.val).pause();
                }
                // Search the ID in the current list.
                final GroupSfx storedA = this.sfxs.order.get(localAsset.val);
                storedA.pause();
                // Update the values of the active asset.
                storedA.name = localAsset.name;
                storedA.preferLocal = localAsset.preferLocal;
                storedA.volumeScale = localAsset.volumeScale;
                storedA.attenuation = localAsset.attenuation;
                storedA.offset = localAsset.offset;
                storedA.pitchScale = localAsset.pitchScale;
                storedA.rolloff = localAsset.rolloff;
                storedA.delay = localAsset.delay;
                storedA.minInterval = localAsset.minInterval;
                storedA.kind = localAsset.kind;
                storedA.data = localAsset.data;
                storedA.fallback = localAsset.fallback;
                storedA.occludeGain = localAsset.occludeGain;
                storedA.occludeFilter = localAsset.occludeFilter;
                storedA.pitchMin = localAsset.pitchMin;
                storedA.pitchMax = localAsset.pitchMax;
                storedA.fallbackVolume = localAsset.fallbackVolume;
                storedA.fallbackPitch = localAsset.fallbackPitch;
                storedA.dataLoc = localAsset.dataLoc;

                // Balances the unconditional pause above, leaving the stored sound's run state
                // where it was before the update.
                storedA.run();
            } else {
                // Append the new asset.
                this.sfxs.put(localAsset.val, localAsset);
            }

            if (cycle) {
                // Run and cancel the stored asset once.
                this.sfxs.order.get(localAsset.val).run();
                this.sfxs.order.get(localAsset.val).cancel();
            }
        }

        // Copy the values of all cursor assets.
        for (int iA = 0; iA < other.cursors.list.size; iA++) {
            // Uses the same merge rules as gfx and sfx, here for cursors.
            final BitmapCursor localAsset = other.cursors.getValue(iA);
            if (this.cursors.order.containsKey(localAsset.key)) {
                if (cycle) {
                    this.cursors.order.get(localAsset.key).pause();
                }

                // Search the ID in the current list.
                final BitmapCursor storedA = this.cursors.order.get(localAsset.key);
                storedA.pause();
                // Update the values of the active asset.
                storedA.persistent = localAsset.persistent;
                storedA.texture = localAsset.texture;
                storedA.bitmap = localAsset.bitmap;
                storedA.frameInterval = localAsset.frameInterval;
                storedA.offsetX = localAsset.offsetX;
                storedA.offsetY = localAsset.offsetY;
                storedA.fallback = localAsset.fallback;
                // Restart the active asset.
                storedA.run();
            } else {
                // Append the new asset.
                this.cursors.put(localAsset.key, localAsset);
            }

            // Run and cancel the stored asset once.
            if (cycle) {
                this.cursors.order.get(localAsset.key).run();
                this.cursors.order.get(localAsset.key).cancel();
            }
        }
    }

    /**
     * Adds a new SFX, replacing an existing entry with the same ID.
     *
     * @param id     The unique identifier ID of the SFX.
     * @param sound  The audio data to play.
     * @param name   The name of the SFX.
     * @return The new bank entry.
     */
    public final GroupSfx addSfx(final IntCode id, final Sound2 sound, final String name) {
        // Here the Sfx IDs need to be >= 2000000 to escape the core entries.
        if (id.value < 200_0000) {
            throw new ArenaException(new StringBuilder("Invalid SFX ID: ").append(id.value)
                    .append(" (ID needs to be >=2000000)").toString(), 0);
        }

        // Create new bank item.
        final GroupSfx nCore = GroupSfx.createGroup(id, StringUtils.truncateWithEllipsis(40, name), true, SfxKind.MUSIC, sound, 1.0F, 1.0F, null, 1.0F, 1.0F, 0L, 1.0F, 0.0F, 0.95F, 1.05F);

        // Run the asset exactly one time for each usage.
        for (int iS = 0; iS < this.refCount; iS++) {
            nCore.run();
        }

        // Search the ID in the current list.
        final GroupSfx current = this.sfxs.order.get(id);

        // Pause the replaced element once for each usage.
        if (current != null) {
            for (int iS = 0; iS < this.refCount; iS++) {
                current.pause();
            }
        }

        // The put comes after the pauses, so the old instance can still be found by ID while it is
        // being paused. The store is then re-sorted so index-based access reflects the new entry.
        this.sfxs.put(nCore.val, nCore);
        this.sfxs.sort();

        // Return the new asset.
        return nCore;
    }

    /**
     * Collects different states that might lead to conflicts or errors.
     *
     * @return The report.
     */
    public final VectorPath validate() {
        // Start the validation process.
        final VectorPath report = new VectorPath('\0', 2);

        // Check all GFX.
        for (int iG = 0; iG < this.gfxs.list.size; iG++) {
            final GfxSprite local = this.gfxs.getValue(iG);

            // Create a new sub report.
            final VectorPath subPath = new VectorPath('\0', 2);

            if (local.jitterRange < 0) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " 'timeRandom' needs to be greater or equal to 0.", subPath, null);
            }

            if (local.alphaPercent < 0) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " 'anim' needs to be greater or equal to 0.", subPath, null);
            }

            if (local.fadeStart == 0) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " 'fade' cannot be 0.", subPath, null);
            }

            if (local.fadeOffset < 0) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " 'fadeLaunch' needs to be greater or equal to 0.", subPath, null);
            }

            if (local.retainMode == null) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " has no 'mode' defined.", subPath, null);
            }

            if (local.rendering == null) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " has no 'rend'-type defined.", subPath, null);
            }

            if (local.texture == null) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " is 'null'.", subPath, null);
            }

            if (local.child != null && local.forceVisible) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " fallback is non-'null' but we are core.", subPath, null);
            }

            if (local.child instanceof GfxSprite && ((GfxSprite) local.child).child != null) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " fallback has yet another fallback (possibly circular reference).", subPath, null);
            }

            // The valid range is 1 to 10000 inclusive. A value of 0, a negative value, or 10001 is
            // reported.
            if (local.childScale <= 0 || local.childScale > 100_00) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.key.value, " fallback sizing needs to be within [1, 10000]%.", subPath, null);
            }

            // Feed the path to the super-report.
            report.addPath(subPath);
        }

        // Check all SFX.
        for (int iS = 0; iS < this.sfxs.list.size; iS++) {
            final GroupSfx local = this.sfxs.getValue(iS);

            // Create a new sub report.
            final VectorPath subPath = new VectorPath('\0', 2);

            if (local.kind == null) {
                MessageUtil.logFormatted(new StringBuilder("GFX "), local.val.value, " has no 'mode' defined.", subPath, null);
            }

            if (local.name == null) {
                MessageUtil.logFormatted(new StringBuilder("SFX "), local.val.value, " has name missing.", subPath, null);
            }

            if (local.data == null) {
                MessageUtil.logFormatted(new StringBuilder("SFX "), local.val.value, " is 'null' (no tune provided).", subPath, null);
            }

            if (local.fallback instanceof GroupSfx && ((GroupSfx) local.fallback).fallback != null) {
                MessageUtil.logFormatted(new StringBuilder("SFX "), local.val.value, " fallback has yet another fallback (possibly circular reference).", subPath, null);
            }

            // Feed the path to the super-report.
            report.addPath(subPath);
        }

        // Check all cursors.
        for (int iC = 0; iC < this.cursors.list.size; iC++) {
            final BitmapCursor local = this.cursors.getValue(iC);

            // Create a new sub report.
            final VectorPath subPath = new VectorPath('\0', 2);

            if (local.bitmap == null) {
                MessageUtil.logFormatted(new StringBuilder("CUR "), local.key.value, " bitmap is 'null'.", subPath, null);
            }

            if (local.bitmap != null) {
                // Width must be a multiple of 32, so 32, 64 or 96 pass and 48 does not. Height
                // must be exactly 32.
                if (((local.bitmap.getWidth5() % 32) != 0) || (local.bitmap.getHeight5() != 32)) {
                    MessageUtil.logFormatted(new StringBuilder("CUR "), local.key.value, " bitmap has wrong dimensions (base size is 32x32px).", subPath, null);
                }
            }

            // The hotspot must fall within the 32-pixel base cell. offsetX and offsetY are
            // accepted from 0 to 31.
            if (local.offsetX < 0 || local.offsetX >= 32 || local.offsetY < 0 || local.offsetY >= 32) {
                MessageUtil.logFormatted(new StringBuilder("CUR "), local.key.value, " hotspot center locations out of bounds.", subPath, null);
            }

            if (local.fallback != null && local.persistent) {
                MessageUtil.logFormatted(new StringBuilder("CUR "), local.key.value, " fallback is non-'null' but we are core.", subPath, null);
            }

            // Only one level of fallback is checked, so a longer chain is reported at its first
            // two links, and a loop is not followed.
            if (local.fallback instanceof BitmapCursor && ((BitmapCursor) local.fallback).fallback != null) {
                MessageUtil.logFormatted(new StringBuilder("CUR "), local.key.value, " fallback has yet another fallback (possibly circular reference).", subPath, null);
            }

            // Feed the path to the super-report.
            report.addPath(subPath);
        }

        // Return the full report.
        return report;
    }
    // == PROTECTED METHODS ===========================================================
    // == PROTECTED ACCESSORS & MUTATORS ==============================================
    // == PACKAGE-PRIVATE METHODS =====================================================
    // == PRIVATE METHODS =============================================================
    // == NESTED SUPPORT ==============================================================
    // == OBJECTS & VARIABLES =========================================================
    /**
     * The reference counter: increased on run and decreased on pause.
     */
    public int refCount = 1;
    /**
     * The Gfx bank containing all elements in use.
     */
    public final OrderedStore<IntCode, GfxSprite> gfxs;
    /**
     * The SFX bank containing all elements in use.
     */
    public final OrderedStore<IntCode, GroupSfx> sfxs;
    /**
     * The cursor bank containing all elements in use.
     */
    public final OrderedStore<IntCode, BitmapCursor> cursors;
}
