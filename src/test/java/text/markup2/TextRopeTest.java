package text.markup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.crash.TagParser;
import app.text.markup.ParagraphBlock;
import batch.request.DispatchingCallback;
import org.junit.Test;
import text.markup.MarkupFormatter;

public class TextRopeTest {

	/** Marked-up text is parsed into a rope whose chars and styles are appended side by side. */
	@Test
	public void parsedMarkupKeepsAStylePerChar() {
		TextRope rope = TagParser.parseTags("a {BOLD}post{/BOLD}!", MarkupFormatter.codec,
				new DispatchingCallback(new ParagraphBlock(), 27));
		assertEquals("a post!", rope.toString());
		assertNull(rope.styleAt(0));
		assertNotNull(rope.styleAt(2));
		assertNull(rope.styleAt(6));
	}
}
