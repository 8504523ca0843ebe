/*
 * Writes an Element tree back as the brace markup that Element.parse reads. Text and attributes
 * are escaped through the MarkupTags instance, and tags become {name:attr|attr}. Known tags whose
 * choice is not selected also get a {/name} close. writeElement walks the tree depth-first, so the
 * output follows child order.
 */
package app.markup;

import app.choice.Choice;
import app.collect.TextBuilder;

import text.markup2.MarkupTags;

public final class Decoration {

    /**
     * PLAIN sets no line tag; WRAP uses the choice named "WRAP", whose title Element.parse inserts
     * at each line break; WRAP reads PLAIN.escaper, so it must be declared after PLAIN.
     */
    public static final Decoration PLAIN = new Decoration(MarkupTags.instance, null),
            WRAP = new Decoration(PLAIN.escaper, PLAIN.escaper.findChoice("WRAP"));

    public final MarkupTags escaper;
    public final Choice tagDef;

    public Decoration(MarkupTags escaper, Choice tagDef) {
        this.escaper = escaper;
        this.tagDef = tagDef;
    }

    public final void writeElement(TextBuilder buffer, Element tag) {

        // A null name writes only the children; the root built by RootElement is such an element.
        if (tag.name() != null) {

            if (tag.isTag())
                writeOpenTag(buffer, tag);
            else
                buffer.append(escaper.escape(tag.name()));
        }

        for (int i = 0; i < tag.childCount(); i++)
            writeElement(buffer, tag.child(i));

        if (tag.name() != null && tag.isTag())
            writeCloseTag(buffer, tag);
    }

    public final void writeOpenTag(TextBuilder buffer, Element tag) {

        buffer.append('{');
        buffer.append(tag.name());

        if (tag.attributes() != null) {

            buffer.append(':');

            for (int i = 0; i < ((String[]) tag.attributes()).length; i++) {

                if (i > 0)
                    buffer.append('|');

                buffer.append(escaper.escape(((String[]) tag.attributes())[i]));
            }
        }

        buffer.append('}');
    }

    public final void writeCloseTag(TextBuilder buffer, Element tag) {

        Choice tagDef = escaper.findChoice(tag.name());

        // unknown and selected tags are self-closing
        if (tagDef != null && !tagDef.selected) {
            buffer.append('{');
            buffer.append('/');
            buffer.append(tag.name());
            buffer.append('}');
        }
    }

    public final String toString() {
        return "DECO";
    }
}
