/*
 * Final label style that passes its LabelSpecBase straight to LabelStyle and exposes one shared
 * MultiCallback, built with 26, as typeId.
 */
package app.advice;

import app.holder.RenderableMarker;
import app.style.LabelStyle;
import app.ui12.MultiCallback;

public final class DefaultLabelFactory extends LabelStyle implements RenderableMarker, labels.LabelSource, app.text.TextStyle, app.text.TextSource {
	public static final MultiCallback typeId = new MultiCallback(26);

	public DefaultLabelFactory(LabelSpecBase specBase) {
		super(specBase);
	}
}
