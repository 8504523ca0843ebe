/*
 * View whose target is a MeterWidget built with a reference back to this panel. The text field is
 * left null by the constructor.
 */
package app.ui3;

import app.editor2.MeterWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class LabelPanel2 extends ViewBase {

	public static final ComponentFactory typeKey = new ComponentFactory(10);

	public LabelPanel2(IconLinkResolver resolver){
		super(resolver);
		{
			MeterWidget meter = new MeterWidget(this);
			{
				this.labelView = meter;
			}
		}
	}

	public final MeterWidget labelView;
	public String text;

	@Override
	public final Element getTarget(){
		return this.labelView;
	}

}
