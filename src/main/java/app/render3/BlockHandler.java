package app.render3;

import app.ui12.MultiCallback;

/**
 * The skin's plain block handler, the style that framed, aligned, faded and zoomed boxes take when
 * they need no style of their own. The skin's factory for it (BlockTypeProvider) is registered under
 * KEY; DEFAULT and INSTANCE are the shared plain one.
 */
public class BlockHandler {
   /** The type that BlockTypeProvider reports, so the skin finds that factory under it. */
   public static final MultiCallback KEY = FixedSizeLayoutHandler.TYPE;
   public static final BlockHandler DEFAULT = new BlockHandler();
   public static final BlockHandler INSTANCE = DEFAULT;
}
