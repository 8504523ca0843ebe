package text.markup2;

import app.collect.TextBuilder;

/**
 * Styled text holding exactly one character.
 */
final public class SingleCharRope extends StyleRunText {
	public char character = '\u0000';
	public Style attributes = null;
		
	@Override
	public final Style styleAt(final int i) {
		return attributes;
	}

	@Override
	public final char charAt(final int i) {
		return character;
	}

	@Override
	public final StyledText concat(CharSequence charSequence) {
		if (charSequence instanceof StyleRunText || charSequence instanceof String || charSequence instanceof StringBuilder || charSequence instanceof StringBuffer || charSequence instanceof TextBuilder) {
			final int targetLen = charSequence.length();
			final int totalLen = 1 + targetLen;
			if (totalLen == 1) {
				final SingleCharRope rope = new SingleCharRope();
				rope.character = character;
				rope.attributes = attributes;
				return rope;
			}
			final TextRope rope = new TextRope(totalLen);
			
			rope.append(character, attributes);
			
			if (charSequence instanceof StyledText) {
				StyledText styleRunText = (StyledText)charSequence;
				for (int i = 0; i < targetLen; i++) {
					rope.append(styleRunText.charAt(i), styleRunText.styleAt(i));
				}
			} else {
				for (int i = 0; i < targetLen; i++) {
					rope.append(charSequence.charAt(i), null);
				}
			}
			return rope;
		} else {
			return super.concat(charSequence);
		}
	}

	
	@Override
	public final int length() {
		return 1;
	}
	

	@Override
	public final String toString() {
		return String.valueOf(character);
	}
}
