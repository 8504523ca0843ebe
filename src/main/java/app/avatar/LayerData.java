package app.avatar;

/**
 * One layer of an avatar as it is stored: its name and its encoded image data, whose length the
 * avatar editor adds up as the avatar's size.
 */
public final class LayerData {
    public final String name;
    public final byte[] data;

    public LayerData(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
