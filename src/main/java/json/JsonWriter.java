/*
 * Writes a tree of BackendHandle values as JSON text to a CharsetWriter, either compact or pretty
 * with two spaces of indentation per level. writeValue recurses through objects and arrays. It
 * calls escape for member names and string values, and writeIndent for line breaks, which writes
 * nothing when pretty is false.
 */
package json;

import app.collect.TextBuilder;
import app.error.IoError;
import app.io.CharsetWriter;

public final class JsonWriter {
    public final boolean pretty;
    /**
     * A shared writer whose output has no line breaks, indentation or spaces after colons.
     */
    public static final JsonWriter COMPACT = new JsonWriter(false);

    public JsonWriter(boolean pretty) {
        this.pretty = pretty;
    }

    public static String escape(String string) {
        if (string == null) {
            return null;
        }

        // Returns the input untouched when no character needs escaping. Only the first character
        // that does starts a copy; for example, a"b becomes a\"b.
        int start = 0;
        for (int i = 0; i < string.length(); i++) {
            char ch = string.charAt(i);
            String escape = escapeChar(ch);
            if (escape != null) {
                TextBuilder buf = new TextBuilder();
                if (i > 0) {
                    buf.append(string, 0, i);
                }
                start = i;
                // i carries on from the first escapable character, and start marks the first
                // character not yet copied. Each run between escapes is therefore appended in one
                // piece.
                for (; i < string.length(); i++) {
                    ch = string.charAt(i);
                    escape = escapeChar(ch);
                    if (escape != null) {
                        buf.append(string, start, i).append(escape);
                        start = i + 1;
                    }
                }
                buf.append(string, start, string.length());
                return buf.toString();
            }
        }
        return string;
    }

    /**
     * Covers quote, backslash, the five named control characters and, as a backslash-u00XX escape,
     * the other control characters below 0x20; every other character gives null and is unchanged.
     */
    public static String escapeChar(char ch) {
        return switch (ch) {
            case '"' -> "\\\"";
            case '\\' -> "\\\\";
            case '\b' -> "\\b";
            case '\f' -> "\\f";
            case '\n' -> "\\n";
            case '\r' -> "\\r";
            case '\t' -> "\\t";
            default -> ch < ' ' ? String.format("\\u%04x", (int) ch) : null;
        };
    }

    public final void writeIndent(CharsetWriter writer, int indent) throws IoError {
        if (pretty) {
            // Starts a new line and adds two spaces per level; for example, indent 2 writes a
            // newline and four spaces.
            writer.writeString("\n");
            for (int i = 0; i < indent; i++) {
                writer.writeString("  ");
            }
        }
    }

    public final void writeValue(BackendHandle value, CharsetWriter writer, int indent) throws IoError {
        switch (value.getKind().ordinal()) {
            case 0: { // object
                ChildSlots obj = value.getObject();
                // A non-empty nested object opens on its own line. At the top level, or when
                // empty, the brace follows directly, so an empty object is written as "{}".
                if (obj.size() > 0 && indent > 0) {
                    writeIndent(writer, indent);
                }

                writer.writeChar('{');
                boolean needComma = false;

                for (int a = 0; a < obj.size(); a++) {
                    String name = obj.entries.keys.get(a);
                    if (needComma) {
                        writer.writeString(",");
                    }

                    writeIndent(writer, indent + 1);
                    writer.writeChar('\"');
                    writer.writeString(escape(name));
                    writer.writeString("\":");

                    BackendHandle child = obj.get(name);
                    GameState childType = child.getKind();

                    // Only scalars get a space after the colon, because a non-empty container
                    // begins on its own line through the check above.
                    if (pretty && childType != GameState.ARRAY && childType != GameState.OBJECT) {
                        writer.writeString(" ");
                    }
                    writeValue(child, writer, indent + 1);
                    needComma = true;
                }

                // The closing brace goes on its own line at the parent's indent only if some
                // member was written.
                if (needComma) {
                    writeIndent(writer, indent);
                }

                writer.writeChar('}');
                break;
            }
            case 1: { // array
                BitmapCodec arr = value.getArray();
                int size = arr.items.size;
                if (size > 0 && indent > 0) {
                    writeIndent(writer, indent);
                }
                writer.writeChar('[');
                boolean needComma = false;
                for (int a = 0; a < size; a++) {
                    if (needComma) {
                        writer.writeString(",");
                    }

                    BackendHandle child = arr.get(a);
                    GameState childType = child.getKind();
                    // Scalars start their own line here, while non-empty containers do so
                    // themselves. An empty container stays where it is; pretty [1,[]] puts 1 on a
                    // new line and [] right after the comma.
                    if (childType != GameState.ARRAY && childType != GameState.OBJECT) {
                        writeIndent(writer, indent + 1);
                    }

                    writeValue(child, writer, indent + 1);
                    needComma = true;
                }
                if (needComma) {
                    writeIndent(writer, indent);
                }
                writer.writeChar(']');
                break;
            }

            case 2: // boolean
                writer.writeString(value.getBoolean() ? "true" : "false");
                break;

            case 4: // string
                writer.writeChar('"');
                writer.writeString(escape(value.getString()));
                writer.writeChar('\"');
                break;

            // Remaining kinds write their toString form directly, with no quotes and no escaping.
            default:
                writer.writeString(value.toString());
        }
    }
}
