package app.ui3;

/**
 * Something whose text can be read, such as a label offered for copying.
 */
public interface NodeGroup {
	Object getText();
}
