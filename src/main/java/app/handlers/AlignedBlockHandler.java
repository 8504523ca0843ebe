package app.handlers;

import app.render3.BlockHandler;

/**
 * The plain block handler that aligned boxes, such as progress bars, lay out their content
 * through; INSTANCE is the shared one.
 */
public class AlignedBlockHandler extends BlockHandler {
	public static final AlignedBlockHandler INSTANCE = new AlignedBlockHandler();
}
