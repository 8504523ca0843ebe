/*
 * Builds the audio editing panel as a framed column of three rows: the AudioClipTool row, a
 * separator, and a button bar. The bar holds remove, a "no audio" label, select, an enable
 * checkbox and a spacer, each button wrapped in a tooltip pane. All three rows share the 282 px
 * width. The children read the public track field, so it must be assigned before the panel is
 * drawn or receives input.
 */
package app.editor6;

import app.action2.PurchaseAction;
import app.advice.DefaultLabelFactory;
import app.core.GameSystem;
import app.editor5.ImageEditor;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.menu.FramedSection;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.skin.AbstractStyleParser;
import app.ui3.BasePresenter;
import app.awards.ScreenController;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class AudioPanel extends ViewBase {

	/**
	 * Editor whose document supplies the clip, offset and scroll; AudioClipTool reads it on every
	 * render and pointer event.
	 */
	public ImageEditor track;

	public static final LayoutParams STATE_KEY = new LayoutParams(0);
	public AudioPanel(final IconLinkResolver iconLookup, final LayoutCells cells) {
		super(iconLookup);
		final InsetWidget trackInfo;
		final AlignedWidget separator;
		final TextLabel mainInfo;
		final InsetWidget mainInfoPanel;
		final BasePresenter extraButton;
		final ScreenController mainBtn;
		final ScreenController removeBtn;
		final DelayedHoverPane removeHover;
		final DelayedHoverPane mainHover;

		{
			// Remove and select share SoundRemoveAction, told apart by kind 0 and kind 1.
			removeBtn = new EnabledStateItem(this, (StyledPanel) iconLookup.getIcon(StyledPanel.defaultStyle), 0);
			removeBtn.setValue(cells.removeAudioCell);
			removeBtn.callback = new SoundRemoveAction(this, 0);
		}
		{
			mainBtn = new ScreenController((StyledPanel) iconLookup.getIcon(StyledPanel.defaultStyle));
			mainBtn.setValue(cells.selectAudioCell);
			mainBtn.callback = new SoundRemoveAction(this, 1);
		}

		{
			final String text = Strings.enclose("noAudio[i18n]: no audio", ">", new StringBuilder("<"));
			final DefaultLabelFactory labels = ((AbstractStyleParser) GameSystem.currentGame).getLabelFactory();
			mainInfo = new TextBinding(this, labels, text);
		}

		{
			extraButton = new CheckBinding(this, (PaletteGraph) iconLookup.getIcon(PaletteGraph.KEY), 0);
			extraButton.applyTheme(cells.enableAudioCell);
			extraButton.onChange = new PurchaseAction(this, extraButton, 6);
		}

		{
			// The clip row, the separator and the button bar are all fixed at 282 px so their
			// edges line up.
			trackInfo = GameBase.sizedWidth(282, new AudioClipTool(this));
		}

		{
			separator = GameBase.aligned(GameBase.fixedWidth(282, GameBase.padded(GameBase.colorFill(-14671840), 0, 0, 1, 1)));
		}

		{
			removeHover = new DelayedHoverPane(
					Strings.tooltipStyle((AbstractStyleParser) GameSystem.currentGame,
							(AbstractStyleParser) GameSystem.currentGame),
					removeBtn,
					GameBase.translate("RemoveAudioDataETC[i18n]: Remove audio data."));
		}

		{
			mainInfoPanel = GameBase.padded(
					GameBase.centered(GameBase.background(-2130706433, GameBase.stretched(mainInfo.getItemCount(), mainInfo))),
					5, 5, 0, 0);
		}

		{
			mainHover = new DelayedHoverPane(
					Strings.tooltipStyle((AbstractStyleParser) GameSystem.currentGame,
							(AbstractStyleParser) GameSystem.currentGame),
					mainBtn,
					GameBase.formatTranslated("SelectNewAudioDataFormatsETC[i18n]: Select new audio data. Accepted formats: {0}.", ".mp3 & .wav"));
		}

		final Element[] buttons;
		{
			// Array order is the order handed to GameSettingsMenu, with the spacer last.
			buttons = new Element[5];
			buttons[0] = removeHover;
			buttons[1] = mainInfoPanel;
			buttons[2] = mainHover;
			buttons[3] = new DelayedHoverPane(
					Strings.tooltipStyle((AbstractStyleParser) GameSystem.currentGame,
							(AbstractStyleParser) GameSystem.currentGame),
					extraButton,
					GameBase.translate("EnableOrDisableAudioETC[i18n]: Enable or disable the audio."));
			buttons[4] = GameBase.spacer(1);
		}

		{
			// The rows stack in the order clip row, separator, then buttons, inside one
			// FramedSection that becomes root.
			final Element[] children = new Element[3];
			children[0] = trackInfo;
			children[1] = separator;
			children[2] = GameBase.aligned(GameBase.fixedWidth(282, new GameSettingsMenu(".-...", buttons, 0)));
			root = GameBase.padded(new FramedSection(children, 1), 0, 0, -1, -1);
		}
	}

	/**
	 * Returns the tree built once in the constructor; no new widgets are made per call.
	 */
	@Override
	public final Element getTarget() {
		return root;
	}

	public final InsetWidget root;
}
