package app.pixel;

/**
 * Bitmap backed by a byte array with four bytes per pixel.
 */
public final class ByteImage extends Bitmap {
    /**
     * Byte offset of pixel (x, y) is (y * width + x) * 4; alpha sits at +0, red +1, green +2, blue
     * +3. The constructor does not check that data holds width * he * 4 bytes.
     */
    public final byte[] data;// per pixel: A, R, G, B
    public final int height;
    public final int width;

    public ByteImage(byte[] data, int width, int he) {
        this.data = data;
        this.width = width;
        this.height = he;
    }

    /**
     * Returns a copy with its own array, so writes to the result never reach this image.
     */
    public @Override ByteImage asIntBitmap() {
        byte[] data2 = new byte[this.data.length];
        System.arraycopy(this.data, 0, data2, 0, this.data.length);
        return new ByteImage(data2, width, height);
    }

    public @Override byte[] rawData() {
        byte[] data2 = new byte[this.data.length];
        System.arraycopy(this.data, 0, data2, 0, this.data.length);
        return data2;
    }

    /**
     * Setters take the value between x and y, unlike the getters, which take (x, y).
     */
    public @Override void setAlpha(int x, byte v, int y) {
        this.data[(y * width + x) << 2] = v;
    }

    public @Override void setBlue(int x, byte v, int y) {
        this.data[((y * width + x) << 2) + 3] = v;

    }

    public @Override void setGreen(int x, byte v, int y) {
        this.data[((y * width + x) << 2) + 2] = v;
    }

    public @Override void setRed(int x, byte v, int y) {
        this.data[((y * width + x) << 2) + 1] = v;

    }

    public @Override int getWidth5() {
        return this.width;
    }


    public @Override int getHeight5() {
        return this.height;
    }

    public @Override byte getAlpha(int x, int y) {
        return this.data[(y * width + x) << 2];
    }

    public @Override byte getBlue(int x, int y) {
        return this.data[((y * width + x) << 2) + 3];
    }

    /**
     * Returns the live array, not a copy; writes go straight into this image. Use rawData for a
     * copy.
     */
    public @Override byte[] getBytes() {
        return this.data;
    }

    public @Override byte getGreen(int x, int y) {
        return this.data[((y * width + x) << 2) + 2];
    }

    public @Override byte getRed(int x, int y) {
        return this.data[((y * width + x) << 2) + 1];
    }
}
