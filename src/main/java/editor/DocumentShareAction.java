/*
 * Turns the editor's current document into either clipboard text or an RTF file, depending on the
 * kind given at construction. For kind 0 it renders the document as plain text in the current
 * locale and copies it. For any other kind it makes two passes over the document's top-level
 * blocks. The first pass gathers text colors into a list that extends the RTF color table, and the
 * second writes each block as an RTF paragraph through RtfExporter, passing that same list to
 * every export call. The finished string is encoded and handed to FileSaver, at a location that
 * depends on whether a host is active; a null document does nothing in either case.
 */
package editor;

import app.Services;
import blocks.Block;
import blocks.CaptionBlock;
import blocks.CodeBlock;
import blocks.DividerBlock;
import app.text.markup.FormattedText;
import app.text.markup.HeadingBlock;
import app.text.markup.ListBlock;
import app.text.markup.ListItem;
import blocks.TextBlock;
import clipboard.ClipboardHelper;
import rtf.IntList;
import app.collect.ObjectList;
import app.collect.TextBuilder;
import encoding.TextEncoder;
import rtf.TextFormat;
import rtf.RtfExporter;
import app.vfs.VfsFile;
import app.vfs.LocationType;
import host.Host;
import hosting.HostState;
import io.FileSaver;
import app.asset.Signature2;
import remote.RemoteHost;
import settings.Settings;
import storage.StorageProvider;
import text.Encoders;
import ui.Action;

/**
 * Copies the current document as plain text (kind 0) or saves it as an RTF file (any other kind).
 */
public final class DocumentShareAction implements Action {
    /**
     * Only 0 is tested; every other value, negative ones included, takes the RTF path.
     */
    public final int kind;
    /**
     * The document is read from this screen's view on each perform, so the action exports whatever
     * the view holds at that moment.
     */
    public final EditorScreen screen;

    public DocumentShareAction(EditorScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void perform() {
        switch (kind) {
            case 0:
                {
                    markup.TextBuilder document = screen.editorView.document;
                    if (document != null) {
                        // The locale is looked up at call time, not when the action is built.
                        ClipboardHelper.copy(document.render(TextFormat.TEXT, locale.AppLocale.getCurrent()));
                    }
                    return;
                }
            default:
                {
                    markup.TextBuilder document = screen.editorView.document;
                    if (document != null) {
                        // With an active host, the file goes to that host's "text" directory. With
                        // no host, it goes under the storage provider's STORE_HOME location.
                        // host.impl must be a RemoteHost, or the cast throws ClassCastException.
                        Host host = HostState.current;
                        String colorTable = "";
                        VfsFile location;
                        if (host != null) {
                            location = ((RemoteHost) host.impl).files.directory("text");
                        } else {
                            StorageProvider provider = Services.storage();
                            location = provider.resolve(LocationType.STORE_HOME, "");
                        }
                        Signature2 fileType = RtfExporter.FORMAT;
                        // The name joins the format's own name and extension with a dot.
                        String fileName = fileType.name + "." + fileType.extension;
                        TextEncoder encoder = Encoders.DEFAULT;
                        // The same list is filled here and then passed to every export call in the
                        // second pass.
                        IntList colors = new IntList(16);
                        int index = 0;
                        ObjectList blocks;
                        // Collect every text color used in the document
                        while (true) {
                            blocks = document.children;
                            if (index >= blocks.size) {
                                break;
                            }
                            Block block = document.getAt(index);
                            // List blocks keep their text in items, so each item is scanned
                            // separately; every other block, whatever its type, is cast to
                            // FormattedText.
                            if (block instanceof ListBlock) {
                                ListBlock listBlock = (ListBlock) block;
                                for (int item = 0; item < listBlock.items.size; item++) {
                                    RtfExporter.collectColors(colors, listBlock.getItem(item));
                                }
                            } else {
                                RtfExporter.collectColors(colors, (FormattedText) block);
                            }
                            index++;
                        }
                        for (int c = 0; c < colors.size; c++) {
                            int color = colors.get(c);
                            // Each entry is one RGB triple ending in ";". For example, 0x336699
                            // gives \red51\green102\blue153;.
                            colorTable = colorTable + "\\red" + (color >> 16 & 0xff) + "\\green" + (color >> 8 & 0xff) + "\\blue" + (color & 0xff)
                                    + ";";
                        }
                        // This is only a starting capacity of 512 chars per top-level block, so 10
                        // blocks start at 5120. blocks still refers to document.children from the
                        // loop above.
                        int capacity = blocks.size * 512;
                        TextBuilder out = new TextBuilder(capacity);
                        // The file header is stored as bytes; widen each byte to a char
                        byte[] signature = RtfExporter.FORMAT.pattern;
                        char[] signatureChars = new char[signature.length];
                        int length = signature.length;
                        for (int s = 0; s < length; s++) {
                            signatureChars[s] = (char) signature[s];
                        }
                        // The font table defines f0 and f1, which the paragraphs below select with
                        // \f0 and \f1.
                        out.append(new String(signatureChars)).append("\\ansi\\deff0 ").append("{\\fonttbl\n")
                                .append("{\\f0 Times New Roman;}\n");
                        // The leading ";" makes an empty default entry, and two fixed RGB entries
                        // follow it. The collected colors are appended after these three slots.
                        out.append("{\\f1 Courier;}\n").append("}\n").append("{\\colortbl ;")
                                .append("\\red230\\green230\\blue230;");
                        out.append("\\red0\\green0\\blue238;");
                        out.append(colorTable);
                        out.append("}\n");
                        // Blocks are written in document order, and a DividerBlock writes nothing
                        // at all.
                        for (int b = 0; b < blocks.size; b++) {
                            Block block = document.getAt(b);
                            if (block instanceof HeadingBlock) {
                                HeadingBlock heading = (HeadingBlock) block;
                                out.append("{\\pard ");
                                // RTF sizes are in half-points, so level 1 is 18pt and every other
                                // level is 14pt. After the text, the size drops to 8pt (\fs16) for
                                // the trailing line break.
                                out.append(heading.level == 1 ? "\\f0\\fs36 " : "\\f0\\fs28 ");
                                out.append("\\b ");
                                RtfExporter.export(out, colors, heading);
                                out.append("\\f0\\fs16 ");
                                out.append("\\line\n");
                                out.append("\\par}");
                            } else if (block instanceof ListBlock) {
                                ListBlock listBlock = (ListBlock) block;
                                for (int item = 0; item < listBlock.items.size; item++) {
                                    ListItem listItem = listBlock.getItem(item);
                                    int style;
                                    // The item's own marker is used only when it is non-null and
                                    // listType is not 1, 2 or 3; every other case gets a bullet.
                                    if (listItem.marker != null && (style = listBlock.listType) != 1 && style != 2 && style != 3) {
                                        // This is a hanging indent in twips: left indent 550 and
                                        // first line -450. The marker therefore starts 100 twips
                                        // from the margin, and the tab moves the text to 550.
                                        out.append("{\\pard\\li550\\fi-450 ");
                                        out.append("\\f0\\fs24 ");
                                        out.appendSequence(listItem.marker);
                                        out.append("\\tab ");
                                    } else {
                                        // The bullet also starts 100 twips in (350 - 250), with a
                                        // narrower 350-twip text indent.
                                        out.append("{\\pard\\li350\\fi-250 ");
                                        out.append("\\f0\\fs24 ");
                                        out.append("\\bullet\\tab ");
                                    }
                                    RtfExporter.export(out, colors, listItem);
                                    // Only the last item gets \line, which adds a gap after the
                                    // whole list rather than between its items.
                                    if (item >= listBlock.items.size - 1) {
                                        out.append("\\line\n");
                                    }
                                    out.append("\\par}");
                                }
                            } else if (!(block instanceof DividerBlock)) {
                                if (block instanceof CaptionBlock) {
                                    CaptionBlock caption = (CaptionBlock) block;
                                    out.append("{\\pard ");
                                    out.append("\\f0\\fs16 ");
                                    RtfExporter.export(out, colors, (FormattedText) caption);
                                    out.append("\\f0\\fs24 ");
                                    out.append("\\line\n");
                                    out.append("\\par}");
                                } else if (block instanceof CodeBlock) {
                                    CodeBlock code = (CodeBlock) block;
                                    // \shadingN is in hundredths of a percent, so 1000 shades the
                                    // paragraph at 10%.
                                    out.append("{\\pard\\shading1000 ");
                                    if (code.monospace) {
                                        // The trailing space after \fs21 ends the control word, so
                                        // the first character of the code text is never read as
                                        // part of it.
                                        out.append("\\f1\\fs21 ");
                                    } else {
                                        // Code that is not monospace uses the body font and the
                                        // 12pt size.
                                        out.append("\\f0\\fs24 ");
                                    }
                                    RtfExporter.export(out, colors, code);
                                    out.append("\\par}");
                                    out.append("\\line\n");
                                } else {
                                    // Any block not matched above is cast to TextBlock, so any
                                    // other type throws ClassCastException here.
                                    TextBlock text = (TextBlock) block;
                                    out.append("{\\pard ");
                                    out.append("\\f0\\fs24 ");
                                    RtfExporter.export(out, colors, (FormattedText) text);
                                    out.append("\\line\n");
                                    out.append("\\par}");
                                }
                            }
                        }
                        out.append("}");
                        // The whole RTF text is built in memory and encoded at once with
                        // Encoders.DEFAULT.
                        byte[] bytes = encoder.encode(out.toString());
                        // host may be null here; it and the encoded bytes are wrapped together and
                        // saved under the location and name computed above.
                        FileSaver.save(new com.android.billingclient.api.d(21, host, bytes, false), location, fileName);
                        return;
                    }
                    return;
                }
        }
    }
}
