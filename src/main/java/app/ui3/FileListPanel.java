/*
 * Shows one virtual-file directory as a vertical layout: a path label on top and a scrollable item
 * table below, with icons from a ThumbnailStrips set. setDirectory is the one method that changes
 * the listing. It first reports the selected plain files of the old listing to selectionHandler,
 * then clears the table and rebuilds files, parentDir and every row for the new directory. The
 * flags hidden and skipInvalid are read on each call to filter the listing. Table rows sit one
 * index above files whenever parentDir adds a leading ".." row.
 */
package app.ui3;

import app.advice.DefaultLabelFactory;
import app.advice.StyleSpec;
import app.advice.OptionListStyle;
import app.advice.ScrollBarDelegate;
import app.avatar.AvatarAssembly;
import app.collect.ObjectList;
import app.collect.TextBuilder;
import app.crash.Diagnostics;
import app.editor3.EventHandler;
import app.editor5.EditorSession;
import app.effects.Box;
import app.effects.IndexedWrapper;
import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.Sound2;
import app.film.Toon;
import app.font.Alignment;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.geometry.Insets;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.save.ConfigStore;
import app.save.WorldStore;
import app.skin.AbstractStyleParser;
import app.timeline.ThumbnailStrips;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui2.ComponentFactory2;
import app.ui8.TabContainer;
import app.ui8.TextLabel;
import app.vfs.VfsEntry;
import app.vfs.VfsFile;
import app.widget.LinkedWidget;
import balloon.ComicBookView;
import icons.IconLinkResolver;
import icons.ViewBase;
import logging.LogLevel;
import logging.Logger;
import packs.PackLoader;
import java.util.Arrays;
import text.markup.MarkupFormatter;
import widget.Element;

public final class FileListPanel extends ViewBase {
	public static final ComponentFactory2 TYPE_ID = new ComponentFactory2(28);

	public final LinearLayout root;

	public final ThumbnailStrips iconSet;

	public final TextLabel pathLabel;

	public final TabContainer fileTable;

	public final TouchScroller toolbar;

	/**
	 * Sorted listing behind the table rows; null before the first directory and after
	 * setDirectory(null).
	 */
	public VfsFile[] files;

	/**
	 * Non-null only while a ".." row leads the table, which shifts each file's row index up by
	 * one.
	 */
	public VfsFile parentDir;

	/**
	 * Receives each selected plain file when the listing is replaced, so it must be set before a
	 * listing with selected rows is replaced.
	 */
	public EventHandler selectionHandler;

	public VfsFile currentFile;

	/**
	 * When true, drops plain files whose name ends in v and whose length is zero or less.
	 */
	public boolean skipInvalid;

	/**
	 * When true, hides the path label, removes directories and adds no ".." row.
	 */
	public boolean hidden;

	public boolean selectOnTap;

	public FileListPanel(IconLinkResolver aResources, ThumbnailStrips aIconSet) {
		super(aResources);
		this.iconSet = aIconSet;
		this.root = GameBase.verticalBox(8);
		TextLabel label = new TextLabel(new DefaultLabelFactory(new StyleSpec(Insets.of(0, 0, 0, 0),
					((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), -13619152, Alignment.POPULAR, Alignment.POPULAR, false)));
		this.pathLabel = label;
		InsetWidget padPath = GameBase.insetWith(this.pathLabel, 8, 8, 8, 8);
		this.root.addChild(new LinkedWidget(-5197648, padPath), false);
		OptionListStyle markerStyle = (OptionListStyle) ((AbstractStyleParser) Diagnostics.currentGame).lookup(ScrollBarDelegate.CALLBACK);
		ScrollBarDelegate markerDelegate = new ScrollBarDelegate(markerStyle);
		this.fileTable = new TabContainer(markerDelegate, 256);
		this.fileTable.listener = new EventHandler(this, 13);
		AbstractStyleParser parser53 = (AbstractStyleParser) Diagnostics.currentGame;
		this.toolbar = new TouchScroller(Strings.create(parser53, parser53), this.fileTable);
		this.root.addChild(new LinkedWidget(-13619152, this.toolbar), true);
	}

	@Override
	public Element getTarget() {
		return this.root;
	}

	/**
	 * Works in a fixed order: flush the old selections, build and shorten the path text, read and
	 * filter the files, sort them, then add the rows. A null directory only clears.
	 */
	public void setDirectory(VfsFile aDirectory) {
		this.currentFile = aDirectory;
		// Visibility is applied before the null check, so even setDirectory(null) updates the
		// label.
		Visibility fileTableVisibility = this.hidden ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE;
		this.pathLabel.setVisibility(fileTableVisibility);
		if (this.files != null) {
			this.pathLabel.setText(null);
			// Row 0 is ".." when parentDir is set, so the scan starts at 1 and row i maps to
			// files[i - 1]. For example, selected row 3 reports files[2].
			int startIdx = this.parentDir != null ? 1 : 0;
			for (int i = startIdx; i < this.fileTable.getItemCount(); i++) {
				if (this.fileTable.isSelected(i)) {
					int idx = i - (this.parentDir != null ? 1 : 0);
					VfsFile clickedFile = this.files[idx];
					if (!clickedFile.isDirectory2()) {
						this.selectionHandler.select(clickedFile, false);
					}
				}
			}
			// The table, files and parentDir are cleared together, so rows and files stay in step
			// for the next listing.
			this.fileTable.reset();
			this.files = null;
			this.parentDir = null;
		}
		if (aDirectory == null) {
			return;
		}
		String pathStr = aDirectory.getPath();
		if (pathStr != null) {
			// 92 is a backslash and 47 a forward slash. Every backslash becomes a forward slash
			// before slashes are counted, so C:\a\b turns into C:/a/b.
			if (pathStr.indexOf(92) >= 0) {
				TextBuilder b = new TextBuilder(pathStr.length());
				b.append(pathStr);
				for (int j = 0; j < b.length; j++) {
					char c = b.chars[j];
					if (c == 92) {
						c = 47;
					}
					b.invalidateAt(j);
					b.chars[j] = c;
				}
				pathStr = b.toString();
			}
			int slashCount = 0;
			for (int i = 0; i < pathStr.length(); i++) {
				if (pathStr.charAt(i) == 47) {
					slashCount++;
				}
			}
			// long paths keep their first two and last three segments
			if (slashCount > 5) {
				// For /a/b/c/d/e/f/g (seven slashes), secondSlash is 2 and head is /a. idx2 is the
				// slash before e, so the label reads /a/.../e/f/g.
				int secondSlash = pathStr.indexOf(47, pathStr.indexOf(47) + 1);
				String head = pathStr.substring(0, secondSlash);
				int idx2 = pathStr.lastIndexOf(47, pathStr.lastIndexOf(47, pathStr.lastIndexOf(47) - 1) - 1);
				pathStr = head + "/.../" + pathStr.substring(idx2 + 1);
			}
		} else {
			pathStr = null;
		}
		{
			IconLinkResolver textModel = MarkupFormatter.codec;
			CharSequence ellipsized = Diagnostics.typedText(2500L, pathStr);
			this.pathLabel.setText(ellipsized);
		}
		try {
			// A missing directory whose length is above 1 gets an empty listing without being
			// read. Any exception from these checks or from listFiles2 is logged and also yields
			// an empty array.
			if (!aDirectory.exists() && aDirectory.length() > 1L) {
				this.files = new VfsFile[0];
			} else {
				VfsFile[] allFiles = aDirectory.listFiles2();
				this.files = allFiles;
			}
		} catch (Exception ex) {
			Diagnostics.logSevere("Error obtaining files list.", ex);
			this.files = new VfsFile[0];
		}
		if (this.hidden) {
			this.parentDir = null;
			// Directories are removed in place. j advances only when nothing was removed, so the
			// element that shifts into slot j is checked too.
			ObjectList<VfsFile> filtered = new ObjectList<VfsFile>(this.files.length, true);
			for (int k = 0; k < this.files.length; k++) {
				VfsFile vfsFile = this.files[k];
				filtered.add(vfsFile);
			}
			for (int j = 0; j < filtered.size;) {
				VfsFile vfsFile = filtered.get(j);
				if (vfsFile.isDirectory2()) {
					filtered.removeAt(j);
				} else {
					j++;
				}
			}
			this.files = filtered.toArray(VfsFile.class);
		} else {
			// If getParent returns null, no ".." row is added and rows map to files one to one.
			this.parentDir = aDirectory.getParent();
		}
		// Directories always pass this filter. If reading a file's name or length throws, the file
		// is logged at level W and kept.
		if (this.skipInvalid && this.files != null) {
			ObjectList<VfsFile> validFiles = new ObjectList<VfsFile>(this.files.length, true);
			int count = this.files.length;
			for (int i2 = 0; i2 < count; i2++) {
				VfsFile file2 = this.files[i2];
				if (file2.isDirectory2()) {
					validFiles.add(file2);
				} else {
					try {
						String fileName = file2.getName();
						// A zero-length file named datav is dropped and logged; a 10-byte datav
						// stays.
						if (fileName.endsWith("v") && file2.length() <= 0L) {
							Diagnostics.logDetail(file2, "Dropped file \"{0}\": most likely from getdown.");
						} else {
							validFiles.add(file2);
						}
					} catch (Exception ex2) {
						Logger lgr = Diagnostics.getLogger();
						lgr.logWithArgs(LogLevel.W, ex2, "Cannot parse file \"{0}\". We'll add anyway.", file2, null);
						validFiles.add(file2);
					}
				}
			}
			VfsFile[] result = new VfsFile[validFiles.size];
			validFiles.copyInto(result);
			this.files = result;
		}
		// Sorting uses VfsFile's natural ordering and runs after filtering, so row order matches
		// the order of files.
		Arrays.sort(this.files);
		// The ".." row is added first, which makes it row 0, the row the selection scan skips.
		if (this.parentDir != null) {
			ThumbnailStrips icons2 = this.iconSet;
			Box upIcon = icons2.strip0;
			IndexedWrapper padded = new IndexedWrapper(-16777216, upIcon);
			this.fileTable.addItem("..", upIcon, padded);
		}
		for (int i3 = 0; i3 < this.files.length; i3++) {
			VfsEntry file3 = this.files[i3];
			ThumbnailStrips icons = this.iconSet;
			Box icon;
			// The first matching test wins, so an extension known to several type lists gets the
			// earliest icon. All comparisons ignore case, so TXT and txt both get strip9, and
			// anything unmatched gets strip10.
			if (file3.isDirectory2()) {
				icon = icons.strip1;
			} else {
				String ext = file3.getExtension();
				if (EditorSession.CONTENT_TYPE_KEY.hasNameIgnoreCase(ext)) {
					icon = icons.strip2;
				} else if (ComicBookView.DEFAULT_TYPE.hasNameIgnoreCase(ext)) {
					icon = icons.strip2;
				} else if (AvatarAssembly.TYPE_TAGS.getExtension().equalsIgnoreCase(ext)) {
					icon = icons.strip3;
				} else if ((((PictBase.supportedFormats.hasNameIgnoreCase(ext) || Film.decoder.hasNameIgnoreCase(ext)
					   || Clip.decoder.hasNameIgnoreCase(ext) || Toon.EXPECTED_TYPES.hasNameIgnoreCase(ext)
					   || "psd".equalsIgnoreCase(ext))))) {
					icon = icons.strip4;
				} else if (Sound2.FORMATS.hasNameIgnoreCase(ext) || "ogg".equalsIgnoreCase(ext)) {
					icon = icons.strip5;
				} else if (PackLoader.CACHE.hasNameIgnoreCase(ext)) {
					icon = icons.strip6;
				} else if (WorldStore.codec.hasNameIgnoreCase(ext) || ConfigStore.codec.hasNameIgnoreCase(ext)) {
					icon = icons.strip7;
				} else if ("config".equalsIgnoreCase(ext)) {
					icon = icons.strip8;
				} else if ("txt".equalsIgnoreCase(ext) || "text".equalsIgnoreCase(ext)
					  || "log".equalsIgnoreCase(ext) || "cnf".equalsIgnoreCase(ext)
					  || "conf".equalsIgnoreCase(ext) || "prop".equalsIgnoreCase(ext)
					  || "properties".equalsIgnoreCase(ext) || "json".equalsIgnoreCase(ext)
					  || "hjson".equalsIgnoreCase(ext) || "htm".equalsIgnoreCase(ext)
					  || "html".equalsIgnoreCase(ext) || "xhtml".equalsIgnoreCase(ext)
					  || "xml".equalsIgnoreCase(ext) || "rtf".equalsIgnoreCase(ext)
					  || "pdf".equalsIgnoreCase(ext) || "doc".equalsIgnoreCase(ext)
					  || "docx".equalsIgnoreCase(ext)) {
					icon = icons.strip9;
				} else {
					icon = icons.strip10;
				}
			}
			IndexedWrapper fileCell = new IndexedWrapper(-16777216, icon);
			this.fileTable.addItem(file3.getName(), icon, fileCell);
		}
	}

}
