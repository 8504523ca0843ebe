/*
 * CharSequence of length one whose single character is the button's hintChar. It reads the field
 * on each call, so it follows later changes to the button.
 */
package app.ui3;

public final class GlyphSequence implements CharSequence {

	public GlyphSequence(KeyButton button){
		this.button = button;
	}

	public final KeyButton button;

	@Override
	public final char charAt(int index){
		return this.button.hintChar;
	}

	@Override
	public final int length(){
		return 1;
	}

	@Override
	public final CharSequence subSequence(int start, int end){
		return null;
	}

}
