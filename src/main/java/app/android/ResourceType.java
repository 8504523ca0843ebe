/*
 * Lists seven resource kinds; the constants carry no data or behavior.
 */
package app.android;

public enum ResourceType {

	BITMAP,
	IMAGE,
	IMAGE_BUFFERED,
	WEAVE,
	WEAVE_BUFFERED,
	SOUND,
	MUSIC;

}
