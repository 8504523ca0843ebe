package app.handlers;

import app.render3.BlockHandler;

/**
 * The plain block handler that panels pad their content through; INSTANCE is the shared one.
 */
public class InsetBlockHandler extends BlockHandler {
	public static final InsetBlockHandler INSTANCE = new InsetBlockHandler();
}
