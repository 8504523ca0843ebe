package galvorio;

import java.util.Comparator;

import app.collect.ObjectList;
import app.film.PictBase;
import app.film.PictFormat;
import app.film.PictImage;
import app.film.Toon;
import app.math.MathUtil;
import app.pixel.Bitmap;
import app.pixel.ByteImage;

/**
 * A palette made by quantizing an image's colors, and the color reduction done with palettes:
 * making a palette for an image, mapping the image onto it (plain or dithered), reducing the alpha
 * depth, and optimizing an uploaded image to its {@link QuantSettings}.
 */
public abstract class Quantizer extends Palette {

    /**
     * The color counts offered for a reduction, smallest first; the last, Integer.MAX_VALUE, keeps
     * all colors.
     */
    public static final int[] SIZES = {2, 3, 4, 5, 6, 7, 8, 10, 12, 14, 16, 20, 24, 28, 32, 48, 64, 96, 128, 192,
            256, 512, 1024, 2048, 4096, 8192, Integer.MAX_VALUE};

    /** Boxes holding more pixels come first. */
    public static final Comparator PRIMARY_ORDER = (a, b) -> Integer.compare(((ColorBox) b).getPopulation(),
            ((ColorBox) a).getPopulation());

    /** Boxes with more pixels times volume come first, so large sparse boxes are split too. */
    public static final Comparator SECONDARY_ORDER = (a, b) -> Long.compare(weight((ColorBox) b), weight((ColorBox) a));

    public abstract int getPaletteSize();

    public abstract int getPaletteColor(int index);

    public abstract int getColorForIndex(int index);

    public final int colorAt(int index) {
        return getPaletteColor(index);
    }

    @Override
    public int getColorCount() {
        return getPaletteSize();
    }

    @Override
    public int getIndex(int argb) {
        return nearestIndex(argb);
    }

    @Override
    public int findIndex(int argb) {
        return nearestIndex(argb);
    }

    /** The histogram cell of a color given with 5 bits per channel. */
    public static int colorIndex(int red, int green, int blue) {
        return (red << 10) | (green << 5) | blue;
    }

    private static long weight(ColorBox box) {
        return (long) box.getPopulation() * box.getVolume();
    }

    /**
     * Splits the boxes of the list until it holds target boxes or none can be split: always the
     * first splittable box in the given order, at the median of its longest side. Halves are
     * shrunk to the cells that hold pixels, and an empty half is dropped.
     */
    public static void subdivide(ObjectList boxes, Comparator order, int target, int[] histogram) {
        boxes.sort(order);
        while (boxes.size < target) {
            int pick = -1;
            for (int i = 0; i < boxes.size; i++) {
                ColorBox box = (ColorBox) boxes.get(i);
                if (box.getPopulation() > 1 && box.getVolume() > 1) {
                    pick = i;
                    break;
                }
            }
            if (pick < 0) {
                return;
            }
            ColorBox box = (ColorBox) boxes.removeIndex(pick);
            int rLength = box.rMax - box.rMin;
            int gLength = box.gMax - box.gMin;
            int bLength = box.bMax - box.bMin;
            // 0 red, 1 green, 2 blue
            int axis = rLength >= gLength && rLength >= bLength ? 0 : gLength >= bLength ? 1 : 2;
            int min = axis == 0 ? box.rMin : axis == 1 ? box.gMin : box.bMin;
            int max = axis == 0 ? box.rMax : axis == 1 ? box.gMax : box.bMax;
            int total = box.getPopulation();
            int sum = 0;
            int cut = max - 1;
            for (int slice = min; slice < max; slice++) {
                sum += population(box, axis, slice, histogram);
                if (sum * 2 >= total) {
                    cut = slice;
                    break;
                }
            }
            ColorBox lower = shrink(new ColorBox(box.rMin, axis == 0 ? cut : box.rMax, box.gMin, axis == 1 ? cut : box.gMax,
                    box.bMin, axis == 2 ? cut : box.bMax, histogram));
            ColorBox upper = shrink(new ColorBox(axis == 0 ? cut + 1 : box.rMin, box.rMax, axis == 1 ? cut + 1 : box.gMin,
                    box.gMax, axis == 2 ? cut + 1 : box.bMin, box.bMax, histogram));
            if (lower != null) {
                boxes.add(lower);
            }
            if (upper != null) {
                boxes.add(upper);
            }
            boxes.sort(order);
        }
    }

    private static int population(ColorBox box, int axis, int slice, int[] histogram) {
        int sum = 0;
        for (int r = axis == 0 ? slice : box.rMin; r <= (axis == 0 ? slice : box.rMax); r++) {
            for (int g = axis == 1 ? slice : box.gMin; g <= (axis == 1 ? slice : box.gMax); g++) {
                for (int b = axis == 2 ? slice : box.bMin; b <= (axis == 2 ? slice : box.bMax); b++) {
                    sum += histogram[colorIndex(r, g, b)];
                }
            }
        }
        return sum;
    }

    /** The box cut down to the cells that hold pixels, or null when it holds none. */
    private static ColorBox shrink(ColorBox box) {
        int rMin = 32, gMin = 32, bMin = 32, rMax = -1, gMax = -1, bMax = -1;
        for (int r = box.rMin; r <= box.rMax; r++) {
            for (int g = box.gMin; g <= box.gMax; g++) {
                for (int b = box.bMin; b <= box.bMax; b++) {
                    if (box.histogram[colorIndex(r, g, b)] != 0) {
                        rMin = Math.min(rMin, r);
                        rMax = Math.max(rMax, r);
                        gMin = Math.min(gMin, g);
                        gMax = Math.max(gMax, g);
                        bMin = Math.min(bMin, b);
                        bMax = Math.max(bMax, b);
                    }
                }
            }
        }
        return rMax < 0 ? null : new ColorBox(rMin, rMax, gMin, gMax, bMin, bMax, box.histogram);
    }

    /** A palette of at most the given number of colors for the image: median cut up to 256, else octree. */
    public static Palette createPalette(Bitmap bitmap, int colors) {
        return colors <= 256 ? MedianCutQuantizer.quantize(bitmap, colors) : IndexedPalette.fromOctTree(bitmap, colors);
    }

    /** Maps every visible pixel to its palette color; alpha is kept. */
    public static void applyPalette(Bitmap bitmap, Palette palette) {
        int width = bitmap.getWidth5();
        int height = bitmap.getHeight5();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = bitmap.argbAt(x, y);
                if ((argb >>> 24) != 0) {
                    int color = palette.getColor(palette.findIndex(argb));
                    bitmap.setArgb(x, y, (argb & 0xff000000) | (color & 0xffffff));
                }
            }
        }
    }

    /**
     * Maps every visible pixel to its palette color with Floyd-Steinberg dithering: the error of
     * each pixel is passed on to its right and lower neighbours (7, 3, 5 and 1 sixteenths).
     */
    public static void applyPaletteDithered(Bitmap bitmap, Palette palette) {
        int width = bitmap.getWidth5();
        int height = bitmap.getHeight5();
        int[][] error = new int[3][width + 2];
        int[][] next = new int[3][width + 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = bitmap.argbAt(x, y);
                if ((argb >>> 24) == 0) {
                    continue;
                }
                int red = MathUtil.clamp(((argb >> 16) & 0xff) + error[0][x + 1] / 16, 0, 255);
                int green = MathUtil.clamp(((argb >> 8) & 0xff) + error[1][x + 1] / 16, 0, 255);
                int blue = MathUtil.clamp((argb & 0xff) + error[2][x + 1] / 16, 0, 255);
                int color = palette.getColor(palette.findIndex(0xff000000 | (red << 16) | (green << 8) | blue));
                bitmap.setArgb(x, y, (argb & 0xff000000) | (color & 0xffffff));
                int[] channelError = {red - ((color >> 16) & 0xff), green - ((color >> 8) & 0xff), blue - (color & 0xff)};
                for (int c = 0; c < 3; c++) {
                    error[c][x + 2] += channelError[c] * 7;
                    next[c][x] += channelError[c] * 3;
                    next[c][x + 1] += channelError[c] * 5;
                    next[c][x + 2] += channelError[c];
                }
            }
            int[][] swap = error;
            error = next;
            next = swap;
            for (int[] row : next) {
                java.util.Arrays.fill(row, 0);
            }
        }
    }

    /** Reduces the image to at most the given number of colors, unless it has no more already. */
    public static void reduceColors(Bitmap bitmap, int colors) {
        if (bitmap.countColors(colors, false) < 0) {
            applyPalette(bitmap, createPalette(bitmap, colors));
        }
    }

    /**
     * Reduces the alpha channel to the given number of bits: 0 makes the image opaque, 8 or more
     * leaves it. The bits below the kept ones are all set or all clear, e.g. with 1 bit an alpha
     * of 128 or more becomes 255 and anything less 0.
     */
    public static void setBitDepth(Bitmap bitmap, int bits) {
        if (bits >= 8) {
            return;
        }
        int width = bitmap.getWidth5();
        int height = bitmap.getHeight5();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int alpha;
                if (bits <= 0) {
                    alpha = 255;
                } else {
                    int level = (bitmap.getAlpha(x, y) & 0xff) >> (8 - bits);
                    alpha = (level << (8 - bits)) | ((level & 1) != 0 ? 255 >> bits : 0);
                }
                bitmap.setAlpha(x, (byte) alpha, y);
            }
        }
    }

    /** A copy of the image reduced to at most the given colors as the options say. */
    public static Object quantize(PictBase image, QuantSettings options) {
        ByteImage bitmap = reduced((ByteImage) image.getBitmap().copy(), options.maxColors, options);
        return PictBase.fromBitmap(bitmap, PictFormat.fromScaling(image.getScalingType()));
    }

    /**
     * The image made to fit its settings: scaled down to the largest side, masked, its colors
     * reduced to the most colors, and with compress on reduced further until it fits the largest
     * size.
     * Null when it can't be made to fit. An animated toon is taken as it is if it fits.
     */
    public static Object optimize(Object image, QuantSettings settings) {
        if (image instanceof Toon) {
            Toon toon = (Toon) image;
            return toon.getBytes().length <= settings.maxBytes ? toon : null;
        }
        PictBase pict = (PictBase) image;
        ByteImage bitmap = (ByteImage) pict.getBitmap().copy();
        int width = bitmap.getWidth5();
        int height = bitmap.getHeight5();
        if (width > settings.maxSide || height > settings.maxSide) {
            float scale = Math.min((float) settings.maxSide / width, (float) settings.maxSide / height);
            int scaledWidth = Math.max(1, MathUtil.round(width * scale));
            int scaledHeight = Math.max(1, MathUtil.round(height * scale));
            ByteImage scaled = Bitmap.create(scaledWidth, scaledHeight);
            scaled.resampleFrom(bitmap, scaledWidth, scaledHeight, true);
            bitmap = scaled;
            width = scaledWidth;
            height = scaledHeight;
        }
        ByteImage mask = settings.mask;
        if (mask != null) {
            // The mask is stretched over the image; its alpha scales the image's alpha.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int maskAlpha = mask.getAlpha(x * mask.getWidth5() / width, y * mask.getHeight5() / height) & 0xff;
                    bitmap.setAlpha(x, (byte) ((bitmap.getAlpha(x, y) & 0xff) * maskAlpha / 255), y);
                }
            }
        }
        PictFormat format = PictFormat.fromScaling(pict.getScalingType());
        int colors = settings.maxColors;
        while (true) {
            ByteImage result = colors == Integer.MAX_VALUE ? bitmap : reduced((ByteImage) bitmap.copy(), colors, settings);
            PictImage optimized = PictBase.fromBitmap(result, format);
            if (optimized.getBytes().length <= settings.maxBytes) {
                return optimized;
            }
            if (!settings.compress) {
                return null;
            }
            // The next smaller size that is offered, not below the fewest colors allowed.
            int smaller = -1;
            for (int size : SIZES) {
                if (size < colors) {
                    smaller = size;
                }
            }
            if (smaller < Math.max(2, settings.minColors)) {
                return null;
            }
            colors = smaller;
        }
    }

    private static ByteImage reduced(ByteImage bitmap, int colors, QuantSettings settings) {
        if (colors == Integer.MAX_VALUE || bitmap.countColors(colors, false) >= 0) {
            return bitmap;
        }
        Palette palette;
        switch (settings.quantizeMode) {
            case 1:
                palette = IndexedPalette.fromMedianCut(bitmap, Math.min(colors, 256));
                break;
            case 2:
                palette = IndexedPalette.fromOctTree(bitmap, colors);
                break;
            default:
                palette = createPalette(bitmap, colors);
                break;
        }
        if (settings.dithering) {
            applyPaletteDithered(bitmap, palette);
        } else {
            applyPalette(bitmap, palette);
        }
        return bitmap;
    }
}
