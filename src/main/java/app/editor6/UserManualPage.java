/*
 * Builds the editor's user manual and shows it when the action fires. onAction starts from a
 * shared manual section and appends localized headings, paragraphs, lists and code samples for
 * file types, raw export integration and the avatar maker. It optionally adds key mappings, then
 * appends shared text-decoration and further-information sections before opening the result as a
 * message titled Manual.
 */
package app.editor6;

import app.avatar.Breed;
import app.avatar.BreedPart;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.text.Translator;
import app.info.AppUtils;
import app.menu2.ActionCallback;
import app.version.ReleaseInfo;
import app.screens.ScreenLauncher;
import app.ui13.GameBase;
import locale.AppLocale;
import markup.TextBuilder;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

public final class UserManualPage implements ActionCallback
{
	/**
	 * Decides only whether the key mappings section is included; all other sections are always
	 * added.
	 */
	public final boolean includeAdvanced;
	
	@Override
	public void onAction() {
		final String title = GameBase.translate("Manual[i18n]: Manual");
		// Both arrays are sized exactly to the entries filled below, 3 export files and 8 file
		// types; adding an entry means growing the size, or the index runs past the end.
		final String[] integrationFiles = new String[3];
		final String[] fileTypes = new String[8];
		// The locale is read once and passed to every translate and format call, so the whole page
		// is built in one language.
		final AppLocale i18n = AppLocale.getCurrent();
		final ReleaseInfo releaseInfo = AppUtils.releaseInfo;
		// The common opening section is built from the locale, the release info and the User
		// Manual heading key; everything below is appended to it.
		final TextBuilder manual = AbstractFontRenderer.buildManualSection(i18n, releaseInfo, "UserManual[i18n]: User Manual");
		manual.appendHeading(2, Translator.INSTANCE.translate("FileTypes[i18n]: File Types", i18n));
		manual.appendText(Translator.INSTANCE.translate("FileTypesEditorETC[i18n]: The following file types are generally available in the editor.", i18n));
		// format fills {0} with the extension, so this entry shows *.work inside code markup.
		fileTypes[0] = Translator.INSTANCE.format(i18n, "FileTypeEditorWorkExtETC[i18n]: {CODE}*.{0}{/CODE}: The editor file type when editing an animation. It contains all the uncompressed data.", new Object[] { "work" });
		fileTypes[1] = Translator.INSTANCE.format(i18n, "FileTypeEditorToonExtETC[i18n]: {CODE}*.{0}{/CODE}: An internal format for animated comics (used in our apps).", new Object[] { "toon" });
		fileTypes[2] = Translator.INSTANCE.format(i18n, "FileTypeEditorClipExtETC[i18n]: {CODE}*.{0}{/CODE}: An internal format for animated movies including sound (used in our apps).", new Object[] { "clip" });
		fileTypes[3] = Translator.INSTANCE.format(i18n, "FileTypeEditorFilmExtETC[i18n]: {CODE}*.{0}{/CODE}: An internal format for animated movies excluding sound (used in our apps).", new Object[] { "film" });
		fileTypes[4] = Translator.INSTANCE.format(i18n, "FileTypeEditorPictExtETC[i18n]: {CODE}*.{0}{/CODE}: A static image format (used in our apps).", new Object[] { "pict" });
		// The PNG, GIF and MP4 entries pass an upper-cased extension, and their templates drop the
		// "*." prefix.
		fileTypes[5] = Translator.INSTANCE.format(i18n, "FileTypeEditorPNGExtETC[i18n]: {CODE}{0}{/CODE}: Universal format for static images.", new Object[] { StringUtils.toUpperString("png") });
		fileTypes[6] = Translator.INSTANCE.format(i18n, "FileTypeEditorGIFExtETC[i18n]: {CODE}{0}{/CODE}: Animated image format that can e.g. be used in browsers.", new Object[] { StringUtils.toUpperString("gif") });
		fileTypes[7] = Translator.INSTANCE.format(i18n, "FileTypeEditorMP4ExtETC[i18n]: {CODE}{0}{/CODE}: A movie file format that can be played on the computer or uploaded to e.g. YouTube.", new Object[] { StringUtils.toUpperString("mp4") });
		// Uses the same list arguments as the avatar part list, while the export-file and
		// avatar-file lists pass 4 and 1 instead.
		manual.appendList(1, fileTypes, 0);
		manual.appendText(Translator.INSTANCE.format(i18n, "FileTypeEditorOtherPNGETC[i18n]: Data can also be exported in a raw format that allows integration into engines. It includes a {CODE}{0}{/CODE} image and a text file with animation instructions.", new Object[] { StringUtils.toUpperString("png") }));
		manual.appendHeading(2, Translator.INSTANCE.translate("Integration[i18n]: Integration", i18n));
		manual.appendText(Translator.INSTANCE.translate("IntegrationEditorETC[i18n]: Animations can be exported in {CODE}RAW{/CODE} format and integrated into existing third party applications as follows.", i18n));
		manual.appendText(Translator.INSTANCE.translate("IntegrationEditorFilesETC[i18n]: The editor will write several files as follows.", i18n));
		// These entries name fixed files, so plain translate is used rather than format.
		integrationFiles[0] = Translator.INSTANCE.translate("IntegrationEditorExportPNGETC[i18n]: {CODE}*~export.png{/CODE}: Contains the full image {BOLD}texture{/BOLD} that is used for the animation.", i18n);
		integrationFiles[1] = Translator.INSTANCE.translate("IntegrationEditorExportANIETC[i18n]: {CODE}*~export.ani{/CODE}: A text file with {BOLD}animation instructions{/BOLD}.", i18n);
		integrationFiles[2] = Translator.INSTANCE.translate("IntegrationEditorExportPNGFramesETC[i18n]: {CODE}*~export.f__.png{/CODE}: The animated frames. They are not needed for reproducing the animation. That said, you might need them otherwise.", i18n);
		manual.appendList(4, integrationFiles, 1);
		manual.appendText(Translator.INSTANCE.translate("IntegrationEditorAnimationFormatETC[i18n]: With the exported texture and animation instructions, the animation can be reproduced by yourself. The animation instructions are in the following format.", i18n));
		// Its {name} fields share the brace form of markup tags such as {CODE}, and the text goes
		// through escapeMarkup before appendMono and is left untranslated.
		manual.appendMono(Diagnostics.escapeMarkup("# line breaks added for clarity\nmovie {r}x [: {t0}-{t1} ({xs},{ys})=>({xt},{yt})\n                         {ws}x{hs}[=>{wt}x{ht}]\n              [{argb} [{sat} [0x{opt}]]]\n           ]* : end@{te}\n\n{r} : number of repetitions. 'x' for infinite\n{t0} : start time in ms of frame (inclusive)\n{t1} : end time in ms of frame (exclusive)\n{xs} : texture source-x\n{ys} : texture source-y\n{xt} : screen target-x\n{yt} : screen target-y\n{ws} : texture source width\n{ht} : texture source height\n{wt} : screen target width (if scaled)\n{hs} : screen target height (if scaled)\n{arbg} : coloring in HEX-ARGB (if given)\n{sat} : saturation in HEX 00-ff (if given)\n{opt} : misc. optional HEX bits 00-ff (if given)\n{te} : duration of animation in ms"));
		// Part lines are prepared before their heading, one per head-breed part: the name with a
		// part_ prefix in code markup, a colon and the label. A part named eyes and labelled Eyes
		// gives part_eyes in code markup followed by ": Eyes".
		final String[] partLines = new String[Breed.HEAD_BREED.partCount()];
		int i = 0;
		// partCount is read on each pass, and parts must hold at least that many entries for get
		// to succeed.
		while (i < Breed.HEAD_BREED.partCount()) {
			final BreedPart part = (BreedPart)Breed.HEAD_BREED.parts.get(i);
			partLines[i] = MarkupFormatter.code("part_".concat(part.name)) + ": " + part.label;
			++i;
		}
		manual.appendHeading(2, Translator.INSTANCE.translate("AvatarMaker[i18n]: Avatar Maker", i18n));
		manual.appendText(Translator.INSTANCE.translate("AvatarMakerEditorETC[i18n]: The avatar maker allows creating avatar generators from source images and configuration file.", i18n));
		manual.appendText(Translator.INSTANCE.translate("AvatarMakerFilesETC[i18n]: The following source and target files are utilized.", i18n));
		final String[] avatarFiles = new String[3];
		avatarFiles[0] = Translator.INSTANCE.translate("AvatarMakerInputFileConfigETC[i18n]: {CODE}avatar.config{/CODE}: A config file with the list of parts.", i18n);
		// The three image extensions fill {0} to {2}, and idol fills the output entry.
		avatarFiles[1] = Translator.INSTANCE.format(i18n, "AvatarMakerInputFileImagesETC[i18n]: {CODE}{0}{/CODE}, {CODE}.{1}{/CODE}, {CODE}{2}{/CODE}: Static and animated images for the avatar component images.", new Object[] { "png", "film", "pict" });
		avatarFiles[2] = Translator.INSTANCE.format(i18n, "AvatarMakerOutputFormatETC[i18n]: {CODE}.{0}{/CODE}: The file containing the avatar generator (native format).", new Object[] { "idol" });
		manual.appendList(4, avatarFiles, 1);
		manual.appendText(Translator.INSTANCE.translate("AvatarMakerConfigFileETC[i18n]: The {CODE}avatar.config{/CODE} file is a text file that defines the type of an avatar maker as well as the components as follows.", i18n));
		// The sample configuration is escaped the same way and is also left untranslated.
		manual.appendMono(Diagnostics.escapeMarkup("# Avatar Configuration\ntype             = head\nname             = \ntype_style       = regular\nname_style       = \ntype_addon       = false\n\n# Avatar Components\npart_head        = required, avatar_head_*\npart_eyes        = required, avatar_eyes_*\npart_mouth       = required, avatar_mouth_*\npart_eyebrows    = optional, avatar_eyebrows_*\n..."));
		manual.appendText(Translator.INSTANCE.translate("AvatarMakerConfigFileCustomizationETC[i18n]: The configuration can be extended to including coloring information with HSB-adjustments if desired. The following parts are supported.", i18n));
		// The part list comes after the paragraph on coloring adjustments.
		manual.appendList(1, partLines, 0);
		if (this.includeAdvanced) {
			AbstractFontRenderer.addKeyMappings(manual, i18n);
		}
		// These two closing sections are added whether or not advanced content is included, and
		// the release info is reused for the last one.
		AbstractFontRenderer.addTextDecorationInfo(manual, i18n);
		AbstractFontRenderer.addFurtherInformation(manual, i18n, releaseInfo);
		// The window title is a separate translation from the heading inside the manual.
		ScreenLauncher.showMessage(title, manual);
	}
	
	public UserManualPage(final boolean includeAdvanced) {
		this.includeAdvanced = includeAdvanced;
	}
}
