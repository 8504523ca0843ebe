/*
 * Relays a value change to a ScalableView by reapplying its settings.
 */
package app.ui3;

public final class RunnableAdapter implements ValueCallback {
	public final int kind;
	public final ScalableView target;

	public RunnableAdapter(ScalableView view, int kind) {
		this.kind = kind;
		this.target = view;
	}

	@Override
	public void onValueChanged(int value) {
		switch (kind) {
			// Kind 0 first copies the width slider's size into the height slider's scale; the
			// passed value is ignored.
			case 0: {
				target.heightSlider.setScale(target.widthSlider.getSize());
				ScalableView.applySettings(target);
				break;
			}
			default: {
				ScalableView.applySettings(target);
			}
		}
	}
}
