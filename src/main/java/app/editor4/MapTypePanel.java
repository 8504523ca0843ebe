/*
 * Each update, this panel shows a save icon in the chat banner while the editor's document is
 * dirty and removes it otherwise. It then shows the one group of editor controls that matches the
 * document's type. The last type seen is kept in currentType, so the arrows and labels are reset
 * and switched only when the type changes, not on every frame. Making the panel inactive also
 * drops the save icon.
 */
package app.editor4;

import app.error2.ArenaException;
import app.boot.StateEdit;
import app.editor3.MultiHandler;
import app.graphics.Clock;
import app.map.MapView;
import app.model4.OverlayLayout;
import app.notify.ChatBanner;
import app.server.GameKind;
import app.ui.state.Visibility;

/**
 * Shows the editor controls that match the type of the current document.
 */
public final class MapTypePanel extends OverlayLayout {
	public final StateEdit editor;
	/**
	 * Key under which the save icon is both added and removed, so each removal matches this
	 * panel's own entry.
	 */
	public final MultiHandler typeKey = new MultiHandler(2);
	/**
	 * Null means no document. Compared on each update to detect a change of type.
	 */
	public GameKind currentType = null;
	/** The map view of the scenario shown in the editor's preview; null while none is shown. */
	public MapView mapView;

	public MapTypePanel(final StateEdit editor) {
		super(8);
		this.editor = editor;
	}

	/**
	 * Removes the save note when deactivated.
	 */
	@Override
	public void setActiveRecursive(final boolean isActive) {
		super.setActiveRecursive(isActive);
		// Apart from update, this is the only place that removes the icon.
		if (!isActive) {
			ChatBanner.instance().removeMessage(typeKey, ChatBanner.saveIcon);
		}
	}

	/**
	 * Updates the save note and the controls for the current document type.
	 */
	@Override
	public void update(Clock delta) {
		boolean dirty = editor.isDirty();
		if (dirty) {
			ChatBanner.instance().addMessage(typeKey, ChatBanner.saveIcon);
		} else {
			ChatBanner.instance().removeMessage(typeKey, ChatBanner.saveIcon);
		}
		
		// Update Visibility
		editor.imageFactory.setVisibility(editor.document == null ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
		// Runs only on a change: either the document went away while a type was shown, or the
		// document's type differs from the last one. Example: the document becomes null while
		// currentType is CAMPAIGN, so currentType becomes null, all three groups are reset and
		// hidden, and the switch is skipped.
		if ((editor.document == null && currentType != null) || 
				(editor.document != null && currentType != editor.document.choiceType)) {
			currentType = editor.document != null ? editor.document.choiceType : null;
			
			// Every group except the new type's is reset and hidden first, then the matching one
			// is shown below.
			if (currentType != GameKind.TEMPLATE) {
				editor.prevArrow.resetCurrent();
				editor.templateLabel.setVisibility(Visibility.INVISIBLE_GONE);
			}
			if (currentType != GameKind.CAMPAIGN) {
				editor.nextArrow.resetCurrent();
				editor.campaignLabel.setVisibility(Visibility.INVISIBLE_GONE);
			}
			if (currentType != GameKind.SCENARIO) {
				editor.scrollArrow.resetCurrent();
				editor.previewPanel.setVisibility(Visibility.INVISIBLE_GONE);
			}
			
			if (currentType != null) {
				switch (currentType) {
				case TEMPLATE:
					editor.prevArrow.transitionTo(editor.prevButton);
					editor.templateLabel.setVisibility(Visibility.VISIBLE);
					break;
				case CAMPAIGN:
					editor.nextArrow.transitionTo(editor.nextButton);
					editor.campaignLabel.setVisibility(Visibility.VISIBLE);
					break;
				case SCENARIO:
					editor.scrollArrow.transitionTo(editor.scrollHandle);
					editor.previewPanel.setVisibility(Visibility.VISIBLE);
					break;
				// Any other GameKind value ends the update with an exception, and currentType
				// already holds that value.
				default:
					throw new ArenaException(
							"Choice not implemented: " + currentType, 0);
				}
			}
		}
		super.update(delta);
	}

}
