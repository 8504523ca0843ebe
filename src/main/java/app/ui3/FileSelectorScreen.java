/*
 * Builds the file-selector dialog: the shared FileListPanel, wrapped in a FileNameField, sits
 * above a filename hint field, all inside a ListMenu with OK and Cancel. drawTo reopens a prefixed
 * selection and points the list at it. It then registers the file's location type with the app,
 * using a TaskRunner bound to the parent; when nothing is selected, it registers STORE_HOME.
 */
package app.ui3;

import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor3.EventHandler;
import app.font.Alignment;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.menu2.ListMenu;
import app.skin.AbstractStyleParser;
import app.task.TaskListener;
import app.task.TaskRunner;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui2.ComponentFactory2;
import app.ui8.ImageButton;
import app.vfs.LocationType;
import app.vfs.PrefixedVfsFile;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class FileSelectorScreen extends ViewBase {
	public static final ComponentFactory2 FACTORY = new ComponentFactory2(29);

	public final FileNameField fileName;
	public final LinearLayout layout;
	public final ImageButton hintField;
	public final ListMenu menu;
	public boolean flag;
	public EventHandler handler;

	public FileSelectorScreen(IconLinkResolver pathResolver0) {
		super(pathResolver0);
		final var column = GameBase.verticalBox(8);
		fileName = new FileNameField((FileListPanel) pathResolver0.getIcon(FileListPanel.TYPE_ID));
		fileName.handler = new EventHandler(this, 17);
		column.addChild(fileName, true);
		layout = GameBase.verticalBox(4);
		column.addChild(layout, false);
		hintField = new ImageButton();
		hintField.setHint(GameBase.translate("EnterFilename[i18n]: Enter filename") + "...");
		hintField.setDirection(Alignment.POPULAR);
		layout.addChild(hintField, false);
		final var style = (AbstractStyleParser) Diagnostics.currentGame;
		menu = new ListMenu(Strings.wrap(style, style));
		menu.listener = new TaskListener(this, 2);
		menu.label = "File Selector";
		menu.setItemTitles(new CharSequence[] { GameBase.translate("OK[i18n]: OK"), GameBase.translate("Cancel[i18n]: Cancel") });
		// Entry 0 is OK because the titles are given with OK first, and it starts disabled.
		menu.setEntryState(0, ButtonState.DISABLED);
		menu.setContentView(GameBase.sizedBox(500, 700, 20, column));
	}

	@Override
	public final void drawTo(Widget parent, int x, int y) {
		final var file0 = fileName.file;
		if (file0 instanceof final PrefixedVfsFile prefixedFile) {
			// A PrefixedVfsFile's delegate is reopened from its root and prefix before use, and
			// the list's directory is then set to that file.
			prefixedFile.delegate = prefixedFile.root.open(prefixedFile.prefix, prefixedFile.delegate).delegate;
			final var file1 = fileName.file;
			fileName.file = file1;
			((FileListPanel) fileName.target).setDirectory(file1);
		}
		// A null selection falls back to STORE_HOME.
		final var location = fileName.file != null ? fileName.file.getType() : null;
		final var cb = new TaskRunner(this, parent, 9);
		ConfigReport.getApp().registerFile(location != null ? location : LocationType.STORE_HOME, cb);
	}
}
