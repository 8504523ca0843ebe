/*
 * Builds a colour-picker button: a tinted swatch icon inside a button, plus a dropdown menu that
 * holds a ColorPickerPanel. A picked colour goes from the picker's change listener (kind 3) to the
 * SettingsPanel's callback (kind 0, whose target is this screen). That path sets icon.color,
 * notifies the handler's callback and reruns the menu animations.
 */
package app.ui3;

import app.avatar2.DispatchRunnable;
import app.callbacks.SettingsPanel;
import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor3.EventHandler;
import app.effects.ColoredImage;
import app.effects.InsetWrapper;
import app.geometry.PolygonShape;
import app.menu2.DropdownMenu;
import app.present.PresenterRef;
import app.skin.AbstractStyleParser;
import app.ui2.PanelBuilder;
import app.ui8.Button;
import app.geometry.Insets;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class BoardScreen extends ViewBase {
	public static final ComponentFactory FACTORY = new ComponentFactory(15);

	public final SettingsPanel settings;
	public final DropdownMenu menu;
	public final ColoredImage icon;
	public final Button button1;
	public final DelegatingView view;
	/**
	 * Must be set before the picker reports a colour, because the kind 0 colour path reads
	 * handler.target without a null check.
	 */
	public EventHandler handler;
	/** The colour picker that the dropdown shows. */
	public final PresenterRef pickerRef;

	@Override
	public final Element getTarget() {
		return view;
	}

	public BoardScreen(IconLinkResolver pathResolver0, PanelBuilder panelBuilder1) {
		super(pathResolver0);
		final var builder = (ColorPickerPanel) Icons.DEFAULT.getIcon(ColorPickerPanel.typeKey);
		final var palette = ColorUtils.DEFAULT_PALETTE;
		final var pickerSettings = new SettingsPanel(builder, 23);
		builder.setColor(0);
		((SelectionScreen) builder.model.target).grid = palette;
		// The picker reports to pickerSettings, and nothing reaches this screen until
		// settings.callback is assigned below.
		builder.changeListener = new MultiListener(pickerSettings, 3);
		settings = pickerSettings;
		pickerRef = new PresenterRef(builder);
		settings.callback = new MultiListener(this, 0);
		final var dropdownBuilder = ((AbstractStyleParser) Diagnostics.currentGame).createG0();
		this.menu = new DropdownMenu(dropdownBuilder, settings);
		final var colored = AbstractFontRenderer.createFrameSprite(PolygonShape.createShape(0.0f, 0.0f, 30.0f, 29.0f, 6.0f));
		colored.tint = Boolean.TRUE;
		icon = colored;
		final var renderer = panelBuilder1.buildPanel(Insets.of(0, 0, 0, 0));
		final var inset = new InsetWrapper(icon, 0, 0, -1, 1);
		this.button1 = new Button(renderer, null, inset, null);
		this.button1.stateListener = new DispatchRunnable(this, 23);
		// getTarget returns this view, so the button wrapper is what the screen exposes.
		view = new DelegatingView(this, button1, 14);
	}
}
