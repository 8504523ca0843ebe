package app.align;

import app.render3.BlockHandlerX0;

/**
 * The model of a rotatable node: lays out, measures, hit-tests and draws its child turned by the
 * node's rotation. DEFAULT serves every node that is built without a style.
 */
public class RotationPolicy extends BlockHandlerX0 {
	public static final RotationPolicy DEFAULT = new RotationPolicy();
}
