/*
 * A callback whose kind picks one of three operations on the panel's layer. Kind 0 asks for
 * confirmation before removal and routes the answer to ViewCallback(this, 16). Kind 1 opens the
 * layer menu centred on the root container. Any other kind pushes a LayerCopyAction onto the
 * document.
 */
package app.editor6;

import app.action3.LayerCopyAction;
import app.editor.AbstractFontRenderer;
import app.editor5.ImageEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.profile2.ViewCallback;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import icons.Icons;
import widget.AbstractContainer;

public final class AudioLayerAction implements Callback {

	public final int kind;

	public final LayerPanel panel;

	@Override
	public final void invoke() {
		switch (kind) {
		case 0:
			AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY,
					GameBase.translate("RemoveLayer[i18n]: Remove Layer"),
					GameBase.translate("RemoveLayerConfirmETC[i18n]: Do you really want to remove the layer?"),
					new ViewCallback(this, 16), new CharSequence[] {
							GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel") });
			break;
		case 1:
			final ImageEditor document = panel.document;
			final Layer layer = panel.layer;
			final LayoutParams key = LayerMenu.layout;
			// The menu comes from Icons.DEFAULT by its layout key; its document and layer must be
			// set before showAt, because the menu works on them.
			final LayerMenu menu = ((LayerMenu) Icons.DEFAULT.getIcon(key));
			menu.document = document;
			menu.layer = layer;
			final AbstractContainer container = GameBase.rootContainer;
			menu.showAt(container, container.width / 2, container.height / 2);
			break;
		default:
			final Layer l = panel.layer;
			final LayerManager manager = l.manager;
			final String name = l.label;

			// insert the copy right after the original layer
			final int index = manager.layers.indexOf(l, false);
			panel.document.pushCommand(new LayerCopyAction(index + 1, name, panel.layer, true));
			break;
		}
	}

	public AudioLayerAction(final LayerPanel panel, final int kind) {
		super();

		this.kind = kind;
		this.panel = panel;
	}
}
