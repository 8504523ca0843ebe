package app.ui8;

import app.advice.NodeGroup;
import markup.TextBuilder;

/**
 * A link shown as text: clicking the text follows url (see LinkWidget.navigate). typeId is the
 * style type that link labels are drawn with, the rich text node group.
 */
public final class LinkLabel extends LinkWidget {
	public static final Object typeId = NodeGroup.DEFAULT_CAPACITY;

	public final String url;

	public LinkLabel(NodeGroup style, String text, String url, int kind) {
		super(style, TextBuilder.createWithText(8, "{LINK:" + url + "}" + text + "{/LINK}"), kind);
		this.url = url;
	}
}
