package app.model5;

/** What a piece detects. */
public final class PieceDetection
{
	/** Detections made. */
	public	int	count	;

	/** True when the piece also detects at night. */
	public	boolean	detNight	;
}
