package app.texture;

/**
 * An image that texture regions are cut from.
 */
public interface TextureSource extends graphics.Texture {
}
