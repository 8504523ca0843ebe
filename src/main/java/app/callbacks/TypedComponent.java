package app.callbacks;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Base of the view builders that a resolver caches; typeId is the id that each subclass passes
 * for the kind of view it builds.
 */
public abstract class TypedComponent implements IconFactory {

	public final int typeId;

	/**
	 * Key that this builder is registered under; made on first use.
	 */
	private AbstractFontRenderer type;

	public TypedComponent(int typeId) {
		this.typeId = typeId;
	}

	@Override
	public abstract ForwardingHandle create(IconLinkResolver resolver);

	/**
	 * The key that register stores this builder under; a resolver asked for that key builds its
	 * view through this builder.
	 */
	@Override
	public synchronized AbstractFontRenderer getType() {
		if (type == null) {
			final TypedComponent self = this;
			type = new AbstractFontRenderer(10) {
				@Override
				public IconFactory createLayout() {
					return self;
				}
			};
		}
		return type;
	}
}
