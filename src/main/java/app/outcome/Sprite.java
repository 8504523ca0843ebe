package app.outcome;

import app.config.ConfigReport;
import app.effects.ChildNode;
import app.graphics.TextureFilter;
import app.pixel.Canvas;
import app.resource.ResourceManager;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.vfs.ByteSource;
import app.vfs.FileHandle;

/**
 * A picture loaded from an image file, such as the frame of the outcome dialog; it draws and
 * measures as the texture decoded from the file.
 */
public final class Sprite extends ChildNode {

    public Sprite(FileHandle file, TextureFilter filter) {
        setChild(load(file, filter));
    }

    /**
     * Decodes the file into a texture with the active task's atlas. DEFAULT leaves the filtering to
     * the default scale mode.
     */
    private static Canvas load(FileHandle file, TextureFilter filter) {
        ScaleMode mode = ScaleConfig.DEFAULT_MODE;
        ResourceManager app = ConfigReport.getApp();
        ByteSource source = ((app.vfs.VfsFile) file).open();
        byte[] bytes;
        try {
            bytes = source.readBytes(source.size());
        } finally {
            source.close();
        }
        return app.createByteTextureDecoder(bytes, mode, app.activeTask, false);
    }
}
