package app.ui11;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import app.entries.EntryScreen;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Layout key of a popup screen (kind 10 of {@link AbstractFontRenderer}); the view it stands for
 * is chosen by its own kind: 30 is the entry popup ({@link EntryScreen}). The resolver creates
 * the view once per key through {@link #createLayout()}.
 */
public final class PryData extends AbstractFontRenderer implements IconFactory {
	public final int kind;

	public PryData(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		return this;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		switch (kind) {
			case 30:
				return new EntryScreen(resolver);
			default:
				throw new IllegalStateException("No screen for kind " + kind);
		}
	}

	@Override
	public final AbstractFontRenderer getType() {
		return this;
	}
}
