/*
 * A ScaleConfig under another name, with no members of its own.
 */
package app.scale;

public interface ScaleSettings extends ScaleConfig {
	
}
