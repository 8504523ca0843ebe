package handlers;

import app.async.Completion;
import app.error.LevelError;
import app.io.FlowControlReader;
import callback.ProgressCallback;
import rpc.ResponseListener;

/**
 * Reads the server's answer to an inventory request that hands back no result: a true flag for
 * success, or a false flag followed by the encoded exception; kind picks the waiting callback
 * (target).
 * <ul>
 * <li>14: a bargain stored (opcode 42); target is the completion that fetches the bargains
 * again.</li>
 * <li>19: bargains added (opcode 43); target is the inventory's progress step.</li>
 * <li>20: a free product taken (opcode 17); target is the completion of the purchase.</li>
 * </ul>
 */
public final class PacketHandler implements ResponseListener {
	public final Object target;
	public final int kind;

	public PacketHandler(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onResponse(FlowControlReader stream) {
		if (!stream.readBoolean()) {
			onFailure((Exception) LevelError.CODEC.readValue(stream));
			return;
		}
		switch (kind) {
			case 19:
				((ProgressCallback) target).onSuccess();
				return;
			default:
				((Completion<?>) target).onSuccess();
				return;
		}
	}

	@Override
	public final void onFailure(Exception error) {
		switch (kind) {
			case 19:
				((ProgressCallback) target).onFailure(error);
				return;
			default:
				((Completion<?>) target).onFailure(error);
				return;
		}
	}
}
