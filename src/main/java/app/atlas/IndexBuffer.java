package app.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * A GPU index buffer: the vertex indices that the batch renderer draws its triangles with.
 */
public final class IndexBuffer {
	public final int target = GL20.GL_ELEMENT_ARRAY_BUFFER;
	public final int bufferId;

	/**
	 * Uploads the indices once; they don't change afterwards.
	 */
	public IndexBuffer(short[] indices) {
		final IntBuffer ids = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		Gdx.gl20.glGenBuffers(1, ids);
		this.bufferId = ids.get(0);
		final ShortBuffer data = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		data.put(indices).flip();
		Gdx.gl20.glBindBuffer(target, bufferId);
		Gdx.gl20.glBufferData(target, indices.length * 2, data, GL20.GL_STATIC_DRAW);
		Gdx.gl20.glBindBuffer(target, 0);
	}
}
