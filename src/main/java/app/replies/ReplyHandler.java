package app.replies;

import app.account.PeriodChart;
import app.async.Completion;
import app.error.LevelError;
import app.io.FlowControlReader;
import rpc.ResponseListener;

/**
 * Reads the server's reply to a request and hands it to the waiting completion (target): a true
 * flag followed by the reply's body, or a false flag followed by the encoded exception. Kind 1
 * answers with success alone and runs the target's execute; kinds 4 (terms) and 7 (clans) answer
 * with a count, as does kind 26 (the packs pending on the pack store), and kind 25 (an award
 * created) with its long value, handed to the target's onSuccess; kind 10 (the users online over a
 * period) with a chart.
 */
public final class ReplyHandler implements ResponseListener {
	public final Completion target;
	public final int kind;

	public ReplyHandler(Completion target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResponse(FlowControlReader stream) {
		if (stream.readBoolean()) {
			switch (kind) {
				case 4:
				case 7:
				case 25:
				case 26:
					target.onSuccess(Long.valueOf(stream.readLong()));
					return;
				case 10:
					target.onSuccess(PeriodChart.CODEC.readValue(stream));
					return;
				default:
					target.execute();
					return;
			}
		}
		onFailure((Exception) LevelError.CODEC.readValue(stream));
	}

	@Override
	public final void onFailure(Exception error) {
		target.onFailure(error);
	}
}
