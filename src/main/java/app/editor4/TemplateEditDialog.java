/*
 * Edits a template's icon, version, name, description, up to three screenshots, pack and user, and
 * passes the result to a TemplateCallback on confirm. The constructor reads current values from
 * the ComponentProvider fields and the picker roots from the DispatchCallback, and decides whether
 * the pack and user fields are shown. onConfirm parses the pack, version and user text, gathers
 * the non-empty screenshots and builds a new ComponentProvider for the callback. Any exception
 * during confirm is shown in a popup and the dialog stays open.
 */
package app.editor4;

import app.account.AccountMode;
import app.account.UserId;
import app.checkout.GameFormController;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.daemon.ComponentProvider;
import app.error.FatalError;
import app.editor.AbstractFontRenderer;
import app.film.PictBase;
import app.client.GameSettings;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.ids.Suid;
import app.model2.DispatchCallback;
import app.modpack.PackLocator;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.scale.TileSpec;
import app.state.GameRegistry;
import app.ui.MainPanel;
import app.ui8.ImageButton;
import app.ui8.TextLabel;
import app.version.SemanticVersion;
import app.vfs.VfsFile;
import widget.Element;

import static app.ui13.GameBase.emptySpacer;
import static app.ui13.GameBase.formatTranslated;
import static app.ui13.GameBase.horizontalBox;
import static app.ui13.GameBase.leftMiddle;
import static app.ui13.GameBase.translate;
import static app.ui13.GameBase.verticalBox;
import static app.ui13.GameBase.withColor;
import static app.ui13.GameBase.withSize;
import static app.ui13.GameBase.withWidth;

public final class TemplateEditDialog extends UpdateCancelDialog
{

	// Fields (field defs and constructor)
	public final TemplateCallback callback;

	
	public final GameFormController iconView;

	
	public final ImageButton version;

	
	public final MainPanel name;

	
	public final MainPanel description;

	
	public final GameFormController[] screenshots;

	
	public final ImageButton pack;

	
	public final ImageButton user;
	
	
	public TemplateEditDialog(TemplateCallback callback,
		ComponentProvider catalog, DispatchCallback paths)
	{
		super(translate("EditTemplate[i18n]: Edit Template"));
		
		this.callback = callback;
		
		// The pack and user fields are only shown when enabled in the
		// configuration or when connected with a root account.
		var context = GameRegistry.context;
		boolean allowAdmin;
		// allowAdmin is true when root is enabled in the app config; otherwise it holds only when
		// a registry context exists, its network session is connected and the current user's mode
		// is ENABLED_ROOT.
		if (!ConfigReport.getApp().loader.rootEnabled)
		{
			if (context != null)
			{
				NetworkManager network = (NetworkManager) context.contextProvider;
				BaseNetworkService service = network.session;
				allowAdmin = service != null && service.isConnected() &&
					network.session.currentUser.mode == AccountMode.ENABLED_ROOT;
			}
			else
			{
				allowAdmin = false;
			}
		}
		else
		{
			allowAdmin = true;
		}
		
		var list = verticalBox(16);
		
		var container = new TouchScroller(list);
		var dialog = withSize(container, 460, 300);
		setContentView(dialog);

		// The icon picker, sized by the given tile spec.
		var iconSpec = (TileSpec) paths.target;
		var source = new GameFormController(iconSpec);
		// Unlike the check above, this dereferences GameRegistry.context directly, so the dialog
		// needs a registry context to be built.
		var packRoot = ((GameSettings) GameRegistry.context.settingsProvider).storage
			.resolve("pack");
		source.setCallback(packRoot);
		source.setImage(catalog.clientProvider);

		this.iconView = source;
		
		// Create a text field to enter a version number.
		this.version = new ImageButton(50);
		version.setHint(translate("EnterVersion[i18n]: Enter version") + "...");
		// The field starts with the current version's formatted text, which onConfirm reads back
		// through SemanticVersion.parse.
		version.replaceText(((SemanticVersion) catalog.executorProvider).format());
		
		var iconSize = formatTranslated("IconAtWxHpx[i18n]: Icon @ {0}x{1}px",
			iconSpec.width, iconSpec.height);
		var icon = " " + iconSize;
		var iconLabel = leftMiddle(withColor(
			-2130706433, new TextLabel(icon)));
		var spacer = emptySpacer();

		// This local shadows the version field; the text field itself is reached as this.version
		// in the array below.
		var version = Strings.concat("Version[i18n]: Version", ": ",
			new StringBuilder());
		
		Element[] widgets = {
			source, iconLabel, spacer, leftMiddle(withColor(
			-2130706433, new TextLabel(version))),
			withWidth(120, this.version) };
		var briefingPage = new GameSettingsMenu("..-..", widgets, 0);
		list.addChild(briefingPage, false);

		// Let the name be changed for this component.
		this.name = new MainPanel(48);
		name.setTitleText(translate("EnterName[i18n]: Enter name") + "...");
		list.addChild(name, false);
		name.setFormattedText((String) catalog.contextProvider);

		// Let the description be changed for this component.
		this.description = new MainPanel((Object) null);
		description.setTitleText(
			translate("EnterDescription[i18n]: Enter description") + "...");
		list.addChild(description, true);
		description.setFormattedText((String) catalog.settingsProvider);

		// Add the screenshot pickers.
		var briefingPage2 = horizontalBox(8);

		var registry = GameRegistry.context;

		screenshots = new GameFormController[3];
		
		var oldIcons = (PictBase[]) catalog.configProvider;
		for (var i = 0; i < screenshots.length; i++)
		{
			// Each picker gets its own TileSpec whose quantization allows 0 to 256 colors with
			// dithering on.
			var requirement = TileSpec.create(600, 600, 400, 400);
			var quant = requirement.cacheEntry;
			quant.minColors = 0;
			quant.maxColors = 256;
			quant.dithering = true;

			this.screenshots[i] = new GameFormController(requirement);
			
			// Screenshots resolve against the root of paths.source when it is given, otherwise
			// against the "pack" folder in the settings storage.
			if (paths.source != null)
			{
				var g = this.screenshots[i];
				var screenshotRoot = ((VfsFile) paths.source).getRoot();
				g.setCallback(screenshotRoot);
			}
			else
			{
				var g = this.screenshots[i];
				var localStorage = ((GameSettings) registry.settingsProvider).storage;
				var proxy = localStorage.resolve("pack");
				g.setCallback(proxy);
			}
			
			// configProvider may be null or hold fewer than three images; each missing slot starts
			// empty.
			this.screenshots[i].setImage(oldIcons != null && oldIcons.length >
				i ? oldIcons[i] : null);
			
			briefingPage2.addChild(this.screenshots[i], false);
			
			// The size hint follows the last picker.
			if (i == 2)
			{
				var description2 = formatTranslated(
					"ScreenshotsAtWxHpxMinZ[i18n]: Screenshots @ {0}x{1}px (min. {2})",
					600, 400, 1);
				var requirement1 = " " + description2;
				
				briefingPage2.addChild(leftMiddle(withColor(
					-2130706433, new TextLabel(requirement1))),
					true);
			}
		}
		
		list.addChild(briefingPage2, false);

		// Create a text field to enter the pack.
		this.pack = new ImageButton(50);
		pack.setHint(translate("EnterPack[i18n]: Enter pack") + "...");
		
		// The pack field is always created and filled so onConfirm can read it, but it is only
		// added to the layout when allowAdmin holds; when hidden it still submits its original
		// value.
		if (allowAdmin)
		{
			list.addChild(pack, false);
		}
	
		pack.replaceText(((PackLocator) catalog.cacheProvider).serialize());

		// Create a text field to enter the user.
		this.user = new ImageButton(50);
		user.setHint(translate("EnterUser[i18n]: Enter user") + "...");
		
		if (allowAdmin)
		{
			list.addChild(user, false);
		}
	
		// This prefix is six characters long, matching the substring(6) that onConfirm uses to
		// strip it.
		user.replaceText("user:#" + catalog.clockProvider);
	}

	// Framework methods
	@Override
	public final void onConfirm()
	{
		var screenshots = this.screenshots;
		try
		{
			// All parsing happens before anything is passed on, so bad pack, version or user text,
			// including user text shorter than the prefix, throws into the catch block and the
			// dialog stays open.
			PackLocator pack = PackLocator.parse(
				this.pack.getTextString());
			SemanticVersion version = SemanticVersion.parse(this.version.
				getTextString());
			// Strip the "user:#" prefix.
			var user2 = new Suid(this.user.getTextString().substring(6));
			UserId user = new UserId(user2);
			
			// A null pack is turned into a FatalError so the popup reports it instead of a null
			// reaching the callback.
			if (pack == null)
			{
				throw new FatalError("Invalid pack# entered, i.e. 'null'.", null, 0);
			}
			
			// Only non-null images are kept, in picker order, so gaps close up: images in slots 0
			// and 2 give a two-element array.
			var oldIcons = new ObjectList(screenshots.length, true);
			for (var screenshot : screenshots)
			{
				PictBase oldIcon = screenshot.getImage();
				if (oldIcon != null)
				{
					oldIcons.add(oldIcon);
				}
			}
			
			var listener = this.callback;
			var name = this.name.getInputText();
			var description = this.description.getInputText();
			PictBase state = this.iconView.getImage();
			
			int length = oldIcons.size;
			PictBase[] tiles;
			// With no screenshots, tiles is null rather than an empty array.
			if (length > 0)
			{
				tiles = new PictBase[length];
				oldIcons.toArray(tiles);
			}
			else
			{
				tiles = null;
			}
			
			var information = new ComponentProvider(name,
				description, state, pack, version, user,
				tiles);
			// The callback runs before close; if it throws, the popup shows the error and the
			// dialog stays open.
			listener.accept(information);
			
			close();
		}
		catch (Exception error)
		{
			// Display the error message.
			AbstractFontRenderer.showThrowablePopup(error, null);
		}
	}
}
