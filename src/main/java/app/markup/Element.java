/*
 * Parses brace markup into an element tree and compares trees by their tag structure. parse
 * appends the text one char at a time to a buffer. At each '}' it looks back to the nearest '{',
 * and when a letter or '/' follows that brace it flushes the text before it, opens or closes a tag
 * on the stack and clears the buffer. countTags and matches work only through the abstract
 * accessors that subclasses implement.
 */
package app.markup;

import app.awards.GameTask;
import app.choice.Choice;
import app.collect.ObjectList;
import app.collect.TextBuilder;

import text.markup.StringUtils;
import text.markup2.MarkupTags;

public abstract class Element {

    public static RootElement parse(Decoration decoration, String text) {

        RootElement root = new RootElement(decoration);
        GameTask stack = new GameTask(root);
        TextBuilder buffer = new TextBuilder(256);
        MarkupTags escaper = decoration.escaper;

        for (int i = 0; i < text.length(); i++) {

            char c = text.charAt(i);

            buffer.append(c);

            int index = buffer.length;

            if (c == '}') {

                // look back for the '{' that opens this tag
                for (int j = index - 2; j >= 0; j--) {

                    if (buffer.chars[j] != '{')
                        continue;

                    // Only the nearest '{' is checked, and the loop breaks after it either way, so
                    // "{1}" or "{ }" stays in the buffer and ends up in text.
                    if ((buffer.chars[j + 1] >= 'a' && buffer.chars[j + 1] <= 'z')
                            || (buffer.chars[j + 1] >= 'A' && buffer.chars[j + 1] <= 'Z')
                            || buffer.chars[j + 1] == '/') {

                        if (j > 0)
                            stack.addItem(escaper.unescape(buffer.substring(0, j)));

                        if (buffer.chars[j + 1] == '/') {

                            stack.popIfMatches(buffer.substring(j + 2, index - 1));
                        }
                        else {
                            String name = buffer.substring(j + 1, index - 1);
                            String[] attributes = null;

                            int pos = name.indexOf(':');

                            if (pos >= 0) {
                                // Attributes follow the first ':', split on '|' and each
                                // unescaped; "{color:red|bold}" gives name "color" and attributes
                                // ["red", "bold"].
                                attributes = StringUtils.splitByChar(name.substring(pos + 1), '|');

                                for (int z = 0; z < attributes.length; z++)
                                    attributes[z] = escaper.unescape(attributes[z]);

                                name = name.substring(0, pos);
                            }

                            stack.pushEntry(attributes, name);

                            Choice tagDef = escaper.findChoice(name);

                            // A tag with no known choice, or whose choice is selected, is popped
                            // right after being pushed; this matches writeCloseTag, which writes
                            // no {/name} for such tags.
                            if (tagDef == null || tagDef.selected)
                                stack.popIfMatches(name);
                        }

                        buffer.clear();
                    }

                    break;
                }
            }
            else if (decoration.tagDef != null) {
                String name = decoration.tagDef.title;

                // With a line tag set, each break (\n, \r\n or a lone \r) flushes the text before
                // it and adds an empty tag named by the choice's title.
                if (c == '\n') {

                    // For "\r\n" the '\r' is left in the buffer, so this branch drops the pair
                    // and only flushes text when the buffer holds more than the pair.
                    if (index >= 2 && buffer.chars[index - 2] == '\r') {

                        if (index > 2)
                            stack.addItem(escaper.unescape(buffer.substring(0, index - 2)));
                    }
                    else if (index > 1)
                        stack.addItem(escaper.unescape(buffer.substring(0, index - 1)));

                    stack.pushEntry(null, name);
                    stack.popIfMatches(name);

                    buffer.clear();
                }
                else if (c == '\r' && (i + 1 >= text.length() || text.charAt(i + 1) != '\n')) {

                    // Reached only for a '\r' with no '\n' after it; text before the '\r' is
                    // flushed only if the buffer holds more than the '\r'.
                    if (index > 1)
                        stack.addItem(escaper.unescape(buffer.substring(0, index - 1)));

                    stack.pushEntry(null, name);
                    stack.popIfMatches(name);

                    buffer.clear();
                }
            }
        }

        // Text after the last tag or break is flushed here, including an unclosed '{' with no
        // later '}'.
        if (buffer.length > 0)
            stack.addItem(escaper.unescape(buffer.toString()));

        return root;
    }

    public abstract boolean isTag();
    public abstract String name();
    public abstract Object attributes();
    public abstract int childCount();
    public abstract Element child(int index);

    /**
     * Counts only direct children that are tags.
     */
    public final int countTags() {

        int count = 0;

        for (int i = childCount() - 1; i >= 0; i--)
            if (child(i).isTag())
                count++;

        return count;
    }

    /**
     * Structural equality that ignores text and child order. Both elements must agree on being a
     * tag and on their count of tag children. Each tag child of other is then paired greedily with
     * an unused matching tag child of this element.
     */
    public boolean matches(Element other) {

        if (isTag() != other.isTag() || countTags() != other.countTags())
            return false;

        ObjectList children = new ObjectList(countTags(), true);

        for (int i = childCount() - 1; i >= 0; i--) {
            if (child(i).isTag())
                children.add(child(i));
        }

        // every tag child of other must match a distinct tag child of this element
        for (int i = 0; i < other.childCount(); i++) {

            Element elem = other.child(i);

            if (!elem.isTag())
                continue;

            boolean found = false;

            for (int j = children.size - 1; j >= 0; j--) {

                if (elem.matches((Element) children.get(j))) {

                    children.removeIndex(j);

                    found = true;

                    break;
                }
            }

            if (!found)
                return false;
        }

        return true;
    }
}
