/*
 * Holds one breed's tile layers, sorted by part id from highest to lowest, and turns them into a
 * MergedTileLayer with one chosen variant per breed part. Layers come in through addLayer,
 * directly or via merge, which also requires each layer's first frame to match the first layer's
 * size. build walks the breed's parts in order and, for each, picks a blank tile, the first
 * variant or a random frame-and-filter combination.
 */
package app.avatar;

import app.asset.KeyPath;
import app.box.Box;
import app.codec.TypedValueSerializer;
import app.collect.ObjectList;
import app.color.Filter;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.film.PictBase;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.math.MathUtil;
import app.util.ArrayUtils;

public final class AvatarAssembly {

    public static final TypedValueSerializer CACHE = new TypedValueSerializer(18);

    /** The signature that saved and imported avatar files start with (written and checked by CACHE). */
    public static final app.asset.Signature2 TYPE_TAGS = app.asset.Signature2.fromAscii(9, "avatar", "idol", "idol-avatar");

    public static final KeyPath GENERATOR_KEY = KeyPath.of(11,
            "generator", "idol", "idol-maker");

    public static final Box GENERATOR_BOX = Box.fromSalt(GENERATOR_KEY);

    public static final int[]
            GOLD_COLORS = {-10240};
    public static final int[]
            GRAY_COLORS =
            {-14671840, -12566464, -10461088, -8355712, -5723992, -3092272, -460552};
    public static final int[]
            NEON_COLORS =
            {-60374, -60186, -6023937, -14019329, -15425793, -12124396, -3080428, -26348};
    public static final int[]
            SKIN_COLORS =
            {-2454945, -3638704, -5744080, -7521271, -5088688, -403513, -538445, -1659243, -1264499, -1988249};
    public static final int[]
            VIVID_COLORS =
            {-16744193, -16776961, -8388353, -65408, -65536, -2927068, -32768, -14488542};
    public static final int[]
            RAINBOW_COLORS =
            {-2020324, -32768, -14584, -8448, -3748608, -9781504, -16736968, -16739979, -16740197, -16741193,
                    -16753479, -9941830, -5498493, -4521923, -14671840, -2039584};
    public static final int[]
            METAL_COLORS =
            {-12566464, -7303024, -460552, -10240, -3572220, -5353980, -6735846, -9942770};

    public Breed       breed;
    public Style       style;
    public boolean           flagged;
    /**
     * addLayer keeps these sorted by descending partId.value; adding to the list directly skips
     * that order and the size check.
     */
    public ObjectList layers;


    public final Border layerAt(int i) {
        return (Border) layers.get(i);
    }


    /**
     * Needs at least one layer, since blank tiles take their size from the first frame of layer 0.
     * Each result layer is inserted at index i, so the result follows the breed's part order.
     */
    public final MergedTileLayer build(boolean random) {
        MergedTileLayer result = new MergedTileLayer();
        result.refCount = 0;
        result.layers = new ObjectList(16, true);

        for (int i = 0; i < breed.partCount(); i++) {
            BreedPart it         = (BreedPart) breed.parts.getValue(i);
            boolean       optional   = hasLayerOf(breed, it);
            long          count      = countLayers(breed, it);
            Filter filter =
                    Filter.NONE;

            // No layer resolves to this part: a blank tile of the shared size stands in.
            if (count == 0) {
                result.layers.insert(i,
                        new TileLayer(layerAt(0).frames[0].getWidth(),
                                layerAt(0).frames[0].getHeight()));
                result.dirty = true;
            }
            else if (random && (!optional || MathUtil.randomBoolean())) {
                // target indexes the combined frame and filter variants of this part's layers, in
                // layer order; the loop subtracts each layer's variant count r until target falls
                // inside one.
                int target = (int) MathUtil.randomLong(count);
                // Find random layer for current item:
                for (int j = 0; j < layers.size; j++) {
                    Border layer = layerAt(j);

                    if (breed.getPart(layer.partId).equals(it)) {
                        int r = layer.frames.length *
                                (layer.hasFilters() ? layer.filters.length : 1);

                        if (target < r) {
                            int filterCount  = layer.hasFilters() ? layer.filters.length : 1;
                            // Variants are numbered frame-major: with 3 frames and 2 filters, r is
                            // 6 and target 4 gives frame 2, filter 0.
                            int frameIndex = target / filterCount;
                            int filterIndex = target % filterCount;
                            filter = layer.hasFilters() ? layer.filters[filterIndex] : filter;
                            result.layers.insert(i,
                                    new TileLayer(layer.frames[frameIndex],
                                            filter));
                            result.dirty = true;
                            break;
                        }
                        else {
                            target -= r;
                        }
                    }
                }
            }
            else if (optional) {
                result.layers.insert(i,
                        new TileLayer(layerAt(0).frames[0].getWidth(),
                                layerAt(0).frames[0].getHeight()));
                result.dirty = true;

            }
            else {
                // Find first layer for current item:
                for (int p = 0; p < layers.size; p++) {
                    Border layer = layerAt(p);

                    if (breed.getPart(layer.partId).equals(it)) {
                        filter = layer.hasFilters() ? layer.filters[0] : filter;
                        result.layers.insert(i, new TileLayer(layer.frames[0], filter));
                        result.dirty = true;
                        break;
                    }
                }
            }
        }

        return result;
    }


    /**
     * Rejects a layer whose first frame differs in width or height from layer 0's first frame. The
     * scan skips every layer with an equal or higher part id, so ids stay descending and equal ids
     * keep arrival order: adding 300 to 1000, 300, 100 inserts it at index 2.
     */
    public final void addLayer(Border layer) {
        if (layers.size >= 1) {
            PictBase first = layerAt(0).frames[0];

            if (first.getWidth() != layer.frames[0].getWidth() || first.getHeight() != layer.frames[0].getHeight()) {
                throw new ArenaException("Layers have different dimensions.", 0);
            }
        }

        int k  = 0;
        int position = 0;

        while (k < layers.size && layerAt(k).partId.value >= layer.partId.value) {
            position++;
            k++;
        }
        layers.insert(position, layer);
    }


    /**
     * Ignored with a warning when the breeds differ, or when the other assembly has a style that
     * differs from this one; a null style on the other side is accepted. Each accepted layer goes
     * through addLayer, so it is size-checked and placed in sorted order.
     */
    public final void merge(AvatarAssembly assembly) {
        // If avatar types are not equal, merge fails:
        if (!ArrayUtils.equalsNullSafe(breed, assembly.breed)) {
            Diagnostics.logWarn("Assembly: type does not match (not added).");
            return;
        }

        // If avatar styles are not equal, merge fails:
        Style style = assembly.style;
        if (style != null && !ArrayUtils.equalsNullSafe(this.style, style)) {
            Diagnostics.logWarn("Assembly: style does not match (not added).");
            return;
        }

        // Add all tile layers:
        int count = assembly.layers.size;
        for (int i = 0; i < count; i++) {
            addLayer(assembly.layerAt(i));
        }
    }


    /**
     * True when at least one layer resolving to this part through getPart is marked optional;
     * build treats that as the part being optional.
     */
    public final boolean hasLayerOf(Breed type, BreedPart it) {
        boolean r = false;

        for (int i = 0; i < layers.size; i++) {
            Border layer = layerAt(i);

            if (type.getPart(layer.partId).equals(it)) {
                r |= layer.optional;
            }
        }

        return r;
    }


    /**
     * Sums frames times filters (1 when a layer has none) over the layers resolving to the part;
     * the long cast before multiplying keeps large products from overflowing int.
     */
    public final long countLayers(Breed type, BreedPart it) {
        long size = 0;

        for (int i = 0; i < layers.size; i++) {
            Border layer = layerAt(i);

            if (type.getPart(layer.partId).equals(it)) {
                size += (long) layer.frames.length * (layer.hasFilters() ? layer.filters.length : 1);
            }
        }

        return size;
    }


    /**
     * A null breed prints <null>; the style part is left out when no style is set.
     */
    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return new StringBuilder()
                .append(breed != null ? ActiveBundle.instance.translate(breed.name, locale) : "<null>")
                .append(style != null ? (" (" + ActiveBundle.instance.translate(style.name, locale) + ")")
                        : "").toString();
    }
}
