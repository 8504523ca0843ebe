package app.codec;

import app.model5.Model;
import app.objects.Descriptor;
import app.objects.LocalizedText;
import galvorio.VectorPath;

/**
 * Out settings; the popup descriptor is required.
 */
public final class OutSpec extends Notice {

	public static final TypeCodec DEFAULT = new TypeCodec(5);

	/** Popup descriptor; must not be null. */
	public Descriptor outPopup;
	/**
	 * Flags carry no rule, so render checks only the popup.
	 */
	public boolean hidden;
	public boolean wide;
	/** Popup text with its descriptor and button, as a mission file's notice line gives it. */
	public LocalizedText content;


	@Override public final byte kind() {return 12;}

	@Override public final VectorPath render(Model parent, String fieldName, String model, boolean deploy) {
		VectorPath errors = new VectorPath('\0', 2);
		if (outPopup == null) {
			errors.addFormatted(parent + "/" + fieldName + ": '" + model + "'.'outPopup' is 'null'.", null);
		}
		return errors;
	}
}
