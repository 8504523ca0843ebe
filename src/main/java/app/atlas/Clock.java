package app.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * A GPU vertex buffer that the batch renderer fills with quads and triangles. Each vertex is five
 * ints: x, y, u and v as float bits, then the color as four bytes R, G, B, A in memory order.
 * The renderer uploads data up to length and then sets length back to 0.
 */
public final class Clock {
	/** Ints per vertex. */
	public static final int VERTEX_SIZE = 5;

	public final int target = GL20.GL_ARRAY_BUFFER;
	public final int usage = GL20.GL_STREAM_DRAW;
	public final int bufferId;
	/** The int count at which the renderer flushes: one quad less than the array holds. */
	public final int capacity;
	public final int[] data;
	public final Buffer stagingBuffer;
	public int length;

	/**
	 * A buffer for the given number of vertices, at least one quad.
	 */
	public Clock(int vertexCount) {
		final int vertices = Math.max(vertexCount, 4);
		this.data = new int[vertices * VERTEX_SIZE];
		this.capacity = data.length - 4 * VERTEX_SIZE;
		this.stagingBuffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
		final IntBuffer ids = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		Gdx.gl20.glGenBuffers(1, ids);
		this.bufferId = ids.get(0);
	}

	public void putVertex(float x, float y, float u, float v) {
		data[length++] = Float.floatToRawIntBits(x);
		data[length++] = Float.floatToRawIntBits(y);
		data[length++] = Float.floatToRawIntBits(u);
		data[length++] = Float.floatToRawIntBits(v);
	}

	/**
	 * Adds an ARGB color, reordered so that its bytes lie as R, G, B, A in the buffer.
	 */
	public void putColor(int argb) {
		final int a = (argb >>> 24) & 0xFF;
		final int r = (argb >>> 16) & 0xFF;
		final int g = (argb >>> 8) & 0xFF;
		final int b = argb & 0xFF;
		if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
			data[length++] = (a << 24) | (b << 16) | (g << 8) | r;
		} else {
			data[length++] = (r << 24) | (g << 16) | (b << 8) | a;
		}
	}
}
