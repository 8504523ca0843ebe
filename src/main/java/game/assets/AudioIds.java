package game.assets;

/**
 * Sound ids of the music tracks that {@link AssetLoader} registers by number: the waiting-room
 * track, the campaign track, and the five background and five foreground tracks of a match. They
 * lie apart from the plot tracks (9001 to 9126) so that no two tracks of the bank share an id.
 */
public final class AudioIds {

	/** The waiting-room tracks, Music.WaitBG01 on. */
	public static final int[] musicIds = {9201};

	/** The campaign tracks, Music.SagaBG01 on. */
	public static final int[] voiceIds = {9301};

	/** The match background tracks, Music.PlayBG01 to Music.PlayBG05. */
	public static final int[] eventIds = {9401, 9402, 9403, 9404, 9405};

	/** The match foreground tracks, Music.PlayFG01 to Music.PlayFG05. */
	public static final int[] soundIds = {9501, 9502, 9503, 9504, 9505};

	private AudioIds() {
	}
}
