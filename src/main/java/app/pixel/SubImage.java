package app.pixel;

public final class SubImage extends Bitmap {
    public final Bitmap old;
    public final int wd;
    public final int hg;
    public final int xOff;
    public final int yOff;

    /**
     * A view on a region of the bigger surface `old`.
     * 
     * @param old surface holding the pixels
     * @param x offset of the region in old
     * @param y offset of the region in old
     * @param width width of the region
     * @param height height of the region
     */
    public SubImage(Bitmap old, int x, int y, int width, int height) {
        super();
        this.old = old;
        this.xOff = x;
        this.yOff = y;
        this.wd = width;
        this.hg = height;
    }

    public @Override ByteImage asIntBitmap() {
        // Copies the region into a new standalone ByteImage.
        return crop(0, 0, wd, hg);
    }

    /**
     * getBytes already builds a new array, so this is a copy too.
     */
    public @Override byte[] rawData() {
        return getBytes();
    }

    /**
     * Coordinates are relative to the region and shifted into old; no bounds check against the
     * region, so values past wd or hg reach neighbouring pixels of old.
     */
    public @Override void setAlpha(int x, byte v, int y) {
        old.setAlpha(xOff + x, v, yOff + y);
    }

    public @Override void setBlue(int x, byte v, int y) {
        old.setBlue(xOff + x, v, yOff + y);
    }

    public @Override void setGreen(int x, byte v, int y) {
        old.setGreen(xOff + x, v, yOff + y);
    }

    public @Override void setRed(int x, byte v, int y) {
        old.setRed(xOff + x, v, yOff + y);
    }

    public @Override int getWidth5() {
        return this.wd;
    }

    public @Override int getHeight5() {
        return this.hg;
    }

    public @Override byte getAlpha(int x, int y) {
        return old.getAlpha(xOff + x, yOff + y);
    }

    public @Override byte getBlue(int x, int y) {
        return old.getBlue(xOff + x, yOff + y);
    }

    public @Override byte[] getBytes() {
        // Packs the region into the same A, R, G, B layout used by ByteImage, rows of wd pixels.
        byte[] bytes = new byte[4 * wd * hg];
        for (int y = 0; y < hg; ++y)
            for (int x = 0; x < wd; ++x) {
                int idx = (y * wd + x) << 2;
                bytes[idx + 0] = getAlpha(x, y);
                bytes[idx + 1] = getRed(x, y);
                bytes[idx + 2] = getGreen(x, y);
                bytes[idx + 3] = getBlue(x, y);
            }
        return bytes;
    }

    public @Override byte getGreen(int x, int y) {
        return old.getGreen(xOff + x, yOff + y);
    }

    public @Override byte getRed(int x, int y) {
        return old.getRed(xOff + x, yOff + y);
    }

}
