/*
 * Builds a text-entry row with a language button, plus storage that keeps text per language. The
 * constructor derives bar backgrounds from one ScreenPainter inset and builds an InputRenderer
 * style for the button's normal, pressed and focused looks. The button takes its state icons from
 * the builder's owner and reports changes through a DispatchRunnable with code 22. A RowBox goes
 * into a two-layer overlay, which getTarget returns. ItemListener case 0 then uses items,
 * selectedItem, label, palette and editor together to switch languages.
 */
package app.ui3;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.animation.DefaultScaleEffect;
import audio.volume.AudioSource;
import app.animation.ScaleEffect;
import app.avatar2.DispatchRunnable;
import app.avatar2.ScreenPainter;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.EmptyNode;
import app.effects.FlaggedWrapper;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.skin.AbstractStyleParser;
import app.layout.RowBox;
import app.model4.OverlayLayout;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.transition.TransitionType;
import app.ui13.GameBase;
import app.ui2.PanelBuilder;
import app.ui8.Button;
import app.ui8.EditorBase;
import app.ui8.PressState2;
import icons.IconLinkResolver;
import icons.ViewBase;
import locale.AppLocale;
import widget.Element;

public final class EditorScreen extends ViewBase {

	public static final ComponentFactory FACTORY = new ComponentFactory(9);
	
	public final OverlayLayout panel;
	/** The row of the text field and the language button, the bottom layer of the panel. */
	public final RowBox box;
	/**
	 * Shows the selected language's code in upper case followed by a space, or no text when none
	 * is selected, as set by ItemListener.
	 */
	public final Button editor;
	/**
	 * Text kept per language; ItemListener stores the label's text under the old selection before
	 * switching, so the key can be null when no language was selected.
	 */
	public final OrderedStore palette;
	
	public EditorBase label;
	/**
	 * Choice index 0 means no language, and an index i above 0 maps to items[i - 1].
	 */
	public AppLocale[] items;
	public AppLocale selectedItem;
	
	public EditorScreen(IconLinkResolver theme, PanelBuilder state) {
		
		super(theme);

        InsetWrapper barInset = new InsetWrapper(new ScreenPainter(2), 2, 9, 8, 5);
        // The normal and pressed bars share one inset and differ only in colour; the focused bar
        // wraps the pressed colour in a further 0, 0, 1, -1 inset.
        IndexedWrapper normalBar = new IndexedWrapper(-11513776, barInset);
        IndexedWrapper pressedBar = new IndexedWrapper(-15380044, barInset);
        InsetWrapper focusedBar = new InsetWrapper(new IndexedWrapper(-15380044, barInset), 0, 0, 1, -1);

        Object defaults = InputRenderer.TYPE;
        Insets insets = Insets.of(6, 13, 4, 0);
        Size minSize = Size.of(0, 40);
        Gapping gap = Gapping.of(0);
        AudioSource effect = ((AbstractStyleParser) Diagnostics.currentGame).defaultSkin();
        TransitionType transition = AbstractStyleParser.linearTransition;

        InputRenderer renderer = new InputRenderer(new ButtonStyle(insets, minSize, gap, effect,
                ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(),
                ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(),
                Alignment.TEXT_L_VIEW_R,
                -1, Size.ofMax(0, 0), normalBar, -1, Size.ofMax(0, 0), normalBar,
                -16777216, Size.ofMax(0, 0), pressedBar, -16777216, Size.ofMax(0, 0), pressedBar,
                -16777216, Size.ofMax(0, 1), focusedBar, -16777216, Size.ofMax(0, 1), focusedBar,
                -16777216, Size.ofMax(0, 0), EmptyNode.INSTANCE));

        editor = new Button(renderer, null, null, null);

        InsetWrapper ownerInset = new InsetWrapper(state.owner, 0, 0, 1, -1);

        editor.setIconFor(PressState2.NORM, new FlaggedWrapper(
                new IndexedWrapper(-3092272, ownerInset)));
        // Roll and push share a colour-add layer over the owner's image, while the normal state
        // gets a flagged, coloured wrapper of the same inset.
        editor.setIconFor(PressState2.ROLL, AbstractFontRenderer.createColorAddLayer(ownerInset));
        editor.setIconFor(PressState2.PUSH, AbstractFontRenderer.createColorAddLayer(ownerInset));
		
		editor.stateListener = new DispatchRunnable(this, 22);
		
		panel = GameBase.createOverlay(2);
		box = new RowBox();
		panel.appendChild(box);
		
		// Initialize palette.
		palette = new OrderedStore(8);
	}

	@Override
	public final Element getTarget() {
		
		return panel;
	}
}
