/*
 * Adapts a finished task to a ResultCallback. On completion a boolean flag is read from the reply
 * stream: true reports success, false decodes an error with LevelError.CODEC and hands it on as an
 * Exception. A task failure arriving through onError goes straight to the callback. The kind fixed
 * at construction picks a switch branch in both methods, and each branch does the same work, so
 * any kind yields identical behaviour.
 */
package app.callback2;

import app.async.ResultCallback;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.task.Completable;

public final class ResultForwarder implements Completable
{
	public final int kind;
	public final ResultCallback callback;

	public ResultForwarder(ResultCallback cb, int kind)
	{
		this.kind = kind;
		this.callback = cb;
	}

	@Override
	public final void onComplete(FlowControlReader stream)
	{
		switch (kind)
		{
			case 0:
			{
				// The flag has to be read first; the error payload follows it only when the flag
				// is false, so on success nothing more is consumed from the stream.
				if (stream.readBoolean()) callback.onSuccess();
				else callback.onError((Exception)LevelError.CODEC.read(stream));
				break;
			}
			case 1:
			{
				if (stream.readBoolean()) callback.onSuccess();
				else callback.onError((Exception)LevelError.CODEC.read(stream));
				break;
			}
			case 2:
			{
				if (stream.readBoolean()) callback.onSuccess();
				else callback.onError((Exception)LevelError.CODEC.read(stream));
				break;
			}
			case 3:
			{
				if (stream.readBoolean()) callback.onSuccess();
				else callback.onError((Exception)LevelError.CODEC.read(stream));
				break;
			}
			case 4:
			{
				if (stream.readBoolean()) callback.onSuccess();
				else callback.onError((Exception)LevelError.CODEC.read(stream));
				break;
			}
			case 5:
			{
				if (stream.readBoolean()) callback.onSuccess();
				else callback.onError((Exception)LevelError.CODEC.read(stream));
				break;
			}
			case 6:
			{
				if (stream.readBoolean()) callback.onSuccess();
				else callback.onError((Exception)LevelError.CODEC.read(stream));
				break;
			}
			default:
			{
				if (stream.readBoolean()) callback.onSuccess();
				else callback.onError((Exception)LevelError.CODEC.read(stream));
				break;
			}
		}
	}

	@Override
	public final void onError(Exception e)
	{
		switch (kind)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			default:
				callback.onError(e);
				break;
		}
	}
}
