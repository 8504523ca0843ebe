package loading;

import app.asset.Holder;
import app.async.Callback;
import app.async.Completion;
import app.pixel.Bitmap;

/**
 * Takes the bytes that a load read and makes its object of them; kind tells what it makes.
 * <ul>
 * <li>7: an image (owner: the holder that keeps it, payload: the callback told of it); bytes that
 * hold no image give null.</li>
 * </ul>
 */
public final class LoadTask extends Callback<Object> {

	public final int kind;
	public final Object owner;
	public final Object payload;

	/**
	 * The boolean only picks this argument order; it is not stored.
	 */
	public LoadTask(int kind, Object owner, Object payload, boolean unused) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	@SuppressWarnings("unchecked")
	private Completion<Object> callback() {
		return (Completion<Object>) payload;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
		default: {
			// 7
			Bitmap image;
			try {
				image = Bitmap.decode((byte[]) result, true);
			} catch (Exception e) {
				callback().onFailure(e);
				return;
			}
			((Holder) owner).value = image;
			callback().onSuccess(image);
			return;
		}
		}
	}

	@Override
	public void onFailure(Exception error) {
		callback().onFailure(error);
	}

	@Override
	public void onProgress(float progress) {
		callback().onProgress(progress);
	}
}
