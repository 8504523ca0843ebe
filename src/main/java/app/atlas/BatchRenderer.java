/*
 * Queues textured quads and triangles in a shared ring of vertex buffers and draws each run with
 * one indexed draw call. A run ends when the texture, primitive kind, blend op or shader state
 * changes, when the buffer fills, or when another batch takes over. State that GL holds globally
 * lives in static fields: the batch last bound, the bound texture and framebuffer, the applied
 * shader state and the last uniform values, so all instances skip redundant GL calls. Each draw
 * goes through prepareTexture, which calls bindTarget, draws pending vertices through renderBatch
 * when needed and sets blend and shader through applyState before vertices are written. initialize
 * must run once with a live GL context before any instance is built, since the constructor and
 * every draw use what it creates.
 */
package app.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import app.util.ArrayUtils;
import app.color.HsbaAdjust;
import app.color.HsvColor;
import app.error2.ArenaException;
import app.math.MathUtil;
import s1.AbstractCanvas;
import app.ui12.GlWrapper;
import app.scale.ScaleConfig;
import app.scale.ScaleSettings;
import app.graphics.BlendMode;
import app.graphics.BlendOp;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * Batched 2D renderer that accumulates quads/triangles and flushes them in a single draw call.
 * Handles texture binding, blend modes, custom shaders, FBO switching, and scissor clipping.
 */
public class BatchRenderer extends AbstractCanvas {



	//----------------------------------------------------------------
	// STATE

	public static BatchRenderer currentBatch = null;
	/**
	 * Texture last bound to GL by any batch; renderBatch rebinds only when the pending texture
	 * differs, counting each bind in textureBindCount.
	 */
	public static GlTexture boundTexture = null;
	/**
	 * Whether bindTarget has bound a framebuffer yet, and which one; a null frame buffer is bound
	 * as MapActions.defaultHandle.
	 */
	public static boolean fboBound = false;
	public static MapActions boundFrameBuffer = null;
	/**
	 * Shader state last applied to GL, shared by all batches; applyState compares each batch's
	 * requestedState against it.
	 */
	public static final RenderState currentState = new RenderState();
	/**
	 * Last uniform values sent, with one cache per shader type, so a value is resent only when it
	 * changes for that program; GL keeps uniforms per program, which is why each type has its own
	 * cache.
	 */
	public static float lastUniformA = 0f;
	public static final HsbaAdjust lastColor = new HsbaAdjust();
	public static float lastUniformB = 0f;
	public static int lastRgbColor = 0;
	public static float lastAlphaValue = 0f;
	public static float lastUniformC = 0f;
	public static int lastTextureIndex = 0;
	public static float lastUniformD = 0f;
	public static int lastTextureIndexB = 0;
	public static float lastUniformE = 0f;
	public static GlTexture lastUniformTexture = null;
	/**
	 * Program in use; renderBatch reads its attribute locations, so applyState must have selected
	 * it first.
	 */
	public static ShaderProgram currentShader = null;
	/**
	 * One program per entry of ChromaOp.MODES, indexed by the state type index; null until
	 * initialize finishes.
	 */
	public static ShaderProgram[] shaders = null;
	/**
	 * Blend op applied to GL; null at start, so the first applyState always sets blending.
	 */
	public static BlendOp currentBlend = null;

	//----------------------------------------------------------------
	// BUFFERS AND COUNTERS

	public static int bufferCount = 0;
	/**
	 * Slot of currentVertexBuffer in the ring; renderBatch advances it after each draw, wrapping
	 * at bufferCount.
	 */
	public static int bufferIndex = 0;
	public static Clock[] vertexBuffers = null;
	public static Clock currentVertexBuffer = null;
	/**
	 * Six indices per four vertices for quads; altIndexBuffer holds identity indices for plain
	 * triangles.
	 */
	public static IndexBuffer quadIndices = null;
	public static IndexBuffer altIndexBuffer = null;

	/**
	 * Counters of texture binds and program switches; this class only ever increments them.
	 */
	public static int textureBindCount = 0;
	public static int programSwitchCount = 0;

	//----------------------------------------------------------------
	// FIELDS

	public boolean projectionSet = false;
	/**
	 * Clipping set by drawRectPath: the pixel scissor box for GL and, in the clip fields, the same
	 * rectangle in the caller's units with min <= max, used to cull geometry.
	 */
	public boolean scissorEnabled = false;
	public int scissorX;
	public int scissorY;
	public int scissorWidth;
	public int scissorHeight;
	public float clipMinX;
	public float clipMinY;
	public float clipMaxX;
	public float clipMaxY;
	/**
	 * Viewport size in pixels from resize, used for glViewport and for converting clip rectangles.
	 */
	public int viewWidth;
	public int viewHeight;
	/**
	 * Blend op this batch wants; applyState sends it to GL when it differs from currentBlend.
	 */
	public BlendOp blendMode = BlendOp.DEF;
	public MapActions frameBuffer;
	/**
	 * Shader state this batch wants for its next draws.
	 */
	public final RenderState requestedState = new RenderState();
	/**
	 * True when the pending vertices are plain triangles rather than quads.
	 */
	public boolean useAltIndices;
	/**
	 * Texture of the pending vertices; renderBatch sets it back to null after each draw.
	 */
	public GlTexture currentTexture;

	/** Vertices that one vertex buffer holds (512 quads), and the buffers in the ring. */
	public static final int BUFFER_VERTICES = 2048;
	public static final int BUFFER_RING = 4;
	/** The size of the region that untextured shapes sample (GraphNode.context). */
	public static final int SHAPE_WIDTH = 16;
	public static final int SHAPE_HEIGHT = 32;

	/**
	 * Sets up what all batches share, once the GL runs: a shader program for each blend mode, the
	 * ring of vertex buffers, the indices that draw each four vertices as a quad (two triangles),
	 * the plain indices that draw the vertices as triangles, and the region that shapes sample.
	 */
	public static void initialize() {
		// Runs once: shaders is assigned last, so it doubles as the done flag.
		if (shaders != null) {
			return;
		}
		ShaderProgram[] programs = new ShaderProgram[ChromaOp.MODES.length];
		for (int i = 0; i < programs.length; i++) {
			programs[i] = new ShaderProgram(ChromaOp.MODES[i]);
		}
		vertexBuffers = new Clock[BUFFER_RING];
		for (int i = 0; i < BUFFER_RING; i++) {
			vertexBuffers[i] = new Clock(BUFFER_VERTICES);
		}
		bufferCount = BUFFER_RING;
		bufferIndex = 0;
		currentVertexBuffer = vertexBuffers[0];
		// 2048 vertices make 512 quads of six indices, 3072 in all; each quad is 0,1,2 and 2,3,0
		// sharing the diagonal from vertex 0 to 2, e.g. the second quad uses 4,5,6,6,7,4.
		short[] quads = new short[BUFFER_VERTICES / 4 * 6];
		for (int quad = 0, i = 0; i < quads.length; quad += 4) {
			quads[i++] = (short) quad;
			quads[i++] = (short) (quad + 1);
			quads[i++] = (short) (quad + 2);
			quads[i++] = (short) (quad + 2);
			quads[i++] = (short) (quad + 3);
			quads[i++] = (short) quad;
		}
		quadIndices = new IndexBuffer(quads);
		// Identity indices, so triangle mode draws each three vertices in the order they were
		// written.
		short[] triangles = new short[BUFFER_VERTICES];
		for (int i = 0; i < triangles.length; i++) {
			triangles[i] = (short) i;
		}
		altIndexBuffer = new IndexBuffer(triangles);
		// the texels that fills, lines and edges sample: a plain white texture
		java.nio.ByteBuffer white = java.nio.ByteBuffer.allocateDirect(SHAPE_WIDTH * SHAPE_HEIGHT * 4);
		while (white.hasRemaining()) {
			white.put((byte) 0xFF);
		}
		// flip rewinds the filled buffer so the texture upload reads it from the start.
		white.flip();
		// Stored before any batch exists, because the constructor passes GraphNode.context to the
		// superclass.
		GraphNode.context = new TextureRegionSprite(TextureFactory.createTexture(SHAPE_WIDTH, SHAPE_HEIGHT, white,
				app.scale.ScaleMode.SMOOTH, false, true, true), 0, 0, SHAPE_WIDTH, SHAPE_HEIGHT);
		shaders = programs;
	}

	//----------------------------------------------------------------
	// LIFECYCLE

	public BatchRenderer(MapActions frameBuffer) {
		super(GraphNode.context);
		requestedState.type = BlendMode.DEF;
		this.frameBuffer = frameBuffer;
		useAltIndices = false;
		currentTexture = null;
		// The first batch built becomes current and applies its blend and shader state; later ones
		// wait for bindTarget.
		if (currentBatch == null) {
			currentBatch = this;
			applyState();
		}
	}

	//----------------------------------------------------------------
	// STATE MANAGEMENT

	public final void bindTarget() {
		// On a switch the old batch's pending vertices are drawn under its own state and its
		// scissor is turned off before this batch's state goes live.
		if (currentBatch != this) {
			currentBatch.renderBatch();
			if (currentBatch.scissorEnabled) {
				GlWrapper.disableGl(GL20.GL_SCISSOR_TEST);
			}
			currentBatch = this;
			applyState();
			// The framebuffer is rebound only when it differs from the one last bound, and
			// viewport is reapplied along with it; scissor is reapplied either way.
			if (!fboBound || boundFrameBuffer != this.frameBuffer) {
				Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER,
						this.frameBuffer == null ? MapActions.defaultHandle : this.frameBuffer.handle);
				Gdx.gl.glViewport(0, 0, viewWidth, viewHeight);
				if (scissorEnabled) {
					GlWrapper.enableGl(GL20.GL_SCISSOR_TEST);
					Gdx.gl.glScissor(scissorX, scissorY, scissorWidth, scissorHeight);
				}
				boundFrameBuffer = this.frameBuffer;
				fboBound = true;
			} else if (scissorEnabled) {
				GlWrapper.enableGl(GL20.GL_SCISSOR_TEST);
				Gdx.gl.glScissor(scissorX, scissorY, scissorWidth, scissorHeight);
			}
		}
	}

	/**
	 * Called before writing vertices; draws what is pending if anything would differ for the new
	 * geometry, since one draw call uses only one texture, index buffer, blend and shader state.
	 */
	public final void prepareTexture(boolean useAlt, GlTexture texture) {
		bindTarget();
		if (useAltIndices != useAlt || currentTexture != texture
				|| currentVertexBuffer.length >= currentVertexBuffer.capacity
				|| currentBlend != blendMode || !currentState.matches(requestedState)) {
			renderBatch();
		}
		useAltIndices = useAlt;
		currentTexture = texture;
		// applyState runs after the flush so the pending vertices were drawn under the old state.
		applyState();
	}

	public final void applyState() {
		// Each case enables blending with a source/destination factor pair: 0 is
		// premultiplied-alpha over, 1 straight-alpha over, 2 replace, 3 multiply, 4 additive.
		if (currentBlend != blendMode) {
			switch (blendMode.index) {
			case 0:
				GlWrapper.enableGl(GL20.GL_BLEND);
				GlWrapper.blendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
				break;
			case 1:
				GlWrapper.enableGl(GL20.GL_BLEND);
				GlWrapper.blendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				break;
			case 2:
				GlWrapper.enableGl(GL20.GL_BLEND);
				GlWrapper.blendFunc(GL20.GL_ONE, GL20.GL_ZERO);
				break;
			case 3:
				GlWrapper.enableGl(GL20.GL_BLEND);
				GlWrapper.blendFunc(GL20.GL_DST_COLOR, GL20.GL_ZERO);
				break;
			case 4:
				GlWrapper.enableGl(GL20.GL_BLEND);
				GlWrapper.blendFunc(GL20.GL_ONE, GL20.GL_ONE);
				break;
			case 5:
				GlWrapper.enableGl(GL20.GL_BLEND);
				GlWrapper.blendFunc(GL20.GL_DST_COLOR, GL20.GL_ONE);
				break;
			case 6:
				GlWrapper.enableGl(GL20.GL_BLEND);
				GlWrapper.blendFunc(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
				break;
			default:
				throw new ArenaException("Blending not supported: " + currentBlend, 0);
			}
			currentBlend = blendMode;
		}
		// Type 5 also needs an update when only the texture changed, because its texture-size
		// uniform depends on that texture.
		if (!currentState.matches(requestedState) || (requestedState.type.index == 5 && currentTexture != null
				&& lastUniformTexture != currentTexture)) {
			// The program changes only with the type, and its sampler is pointed at texture unit 0
			// each time it is selected.
			if (currentState.type != requestedState.type) {
				currentShader = shaders[requestedState.type.index];
				Gdx.gl20.glUseProgram(currentShader.program);
				Gdx.gl20.glUniform1i(currentShader.uniformTexture, 0);
				++programSwitchCount;
			}
			switch (requestedState.type.index) {
			case 2:
				if (lastUniformA != requestedState.param) {
					lastUniformA = requestedState.param;
					Gdx.gl20.glUniform1f(currentShader.uniformValue, requestedState.param);
				}
				break;
			case 3:
				if (!ArrayUtils.equalsNullSafe(lastColor, requestedState.color)) {
					lastColor.hueDelta = requestedState.color.hueDelta;
					lastColor.saturationDelta = requestedState.color.saturationDelta;
					lastColor.valueDelta = requestedState.color.valueDelta;
					lastColor.alphaDelta = requestedState.color.alphaDelta;
					Gdx.gl20.glUniform4f(currentShader.uniformHsb, requestedState.color.hueDelta,
							requestedState.color.saturationDelta, requestedState.color.valueDelta, requestedState.color.alphaDelta);
				}
				break;
			case 4:
				if (lastUniformB != requestedState.param) {
					lastUniformB = requestedState.param;
					Gdx.gl20.glUniform1f(currentShader.uniformValue, requestedState.param);
				}
				// A negative param skips the color uniform. Each RGB channel is scaled by alpha
				// divided by 255 times (LUT entry + 0.01), the LUT indexed by param in degrees mod
				// 360: param 0.25 picks entry 90, and alpha byte 0x80 gives 128/255 ≈ 0.502.
				if (requestedState.param >= 0f
						&& (lastRgbColor != requestedState.colorArgb || lastAlphaValue != requestedState.param)) {
					lastRgbColor = requestedState.colorArgb;
					lastAlphaValue = requestedState.param;
					float alpha = (float) (requestedState.colorArgb >>> 24 & 255) / 255f;
					float factor = alpha / ((HsvColor.HUE_LUT[MathUtil.mod(
							(int) (requestedState.param * 360f), 360)] + 0.01f) * 255f);
					Gdx.gl20.glUniform4f(currentShader.uniformRgb,
							(float) (requestedState.colorArgb >>> 16 & 255) * factor,
							(float) (requestedState.colorArgb >>> 8 & 255) * factor,
							(float) (requestedState.colorArgb & 255) * factor, alpha);
				}
				break;
			case 5:
				if (lastUniformC != requestedState.param) {
					lastUniformC = requestedState.param;
					// A param of 0 is sent as 1, while the cache still stores 0.
					Gdx.gl20.glUniform1f(currentShader.uniformValue, requestedState.param == 0f ? 1f
							: requestedState.param);
				}
				if (currentTexture != null && lastUniformTexture != currentTexture) {
					lastUniformTexture = currentTexture;
					Gdx.gl20.glUniform2f(currentShader.uniformTexSize, currentTexture.glWidth, currentTexture.glHeight);
				}
				break;
			case 6:
				if (lastTextureIndex != requestedState.textureUnit) {
					lastTextureIndex = requestedState.textureUnit;
					Gdx.gl20.glUniform1i(currentShader.uniformSelect, requestedState.textureUnit);
				}
				// The numeric parameter is sent only when the selection index is negative, as
				// matches also compares it only then.
				if (requestedState.textureUnit < 0 && lastUniformD != requestedState.param) {
					lastUniformD = requestedState.param;
					Gdx.gl20.glUniform1f(currentShader.uniformValue, requestedState.param);
				}
				break;
			case 7:
				// Type 7 keeps caches apart from type 6 because the two are separate programs.
				if (lastTextureIndexB != requestedState.textureUnit) {
					lastTextureIndexB = requestedState.textureUnit;
					Gdx.gl20.glUniform1i(currentShader.uniformSelect, requestedState.textureUnit);
				}
				if (requestedState.textureUnit < 0 && lastUniformE != requestedState.param) {
					lastUniformE = requestedState.param;
					Gdx.gl20.glUniform1f(currentShader.uniformValue, requestedState.param);
				}
				break;
			}
			// Recorded only after GL received the values, so later matches calls compare against
			// what GL holds.
			currentState.type = requestedState.type;
			currentState.param = requestedState.param;
			currentState.colorArgb = requestedState.colorArgb;
			currentState.color = requestedState.color;
			currentState.textureUnit = requestedState.textureUnit;
		}
	}

	//----------------------------------------------------------------
	// CANVAS OPERATIONS

	public void release() {
		// Pending geometry is drawn into the framebuffer before it is disposed.
		flush();
		if (frameBuffer != null) {
			frameBuffer.dispose();
			frameBuffer = null;
		}
	}

	@Override
	public final void drawQuad(ScaleConfig config, float x1, float y1, float x2, float y2, float x3, float y3,
			float x4, float y4, float u, float v, float regionWidth, float regionHeight, int color1, int color2,
			int color3, int color4) {
		// The cast throws ClassCastException for any config that is not a ManagedRegion; u and v
		// are shifted by the region's position in its page texture.
		ManagedRegion region = (ManagedRegion) config;
		drawQuad(region.texture, x1, y1, x2, y2, x3, y3, x4, y4, u + region.pageX, v + region.pageY, regionWidth,
				regionHeight, color1, color2, color3, color4);
	}

	@Override
	public final void triangleFill(ScaleSettings sprite, float x1, float y1, float x2, float y2, float x3, float y3,
			int color1, int color2, int color3) {
		// Culled only when all three vertices lie beyond the same clip edge; a triangle crossing
		// an edge is kept and the GL scissor trims it.
		if (!scissorEnabled || !(y1 < clipMinY && y2 < clipMinY && y3 < clipMinY)) {
			if (!scissorEnabled || !(y1 > clipMaxY && y2 > clipMaxY && y3 > clipMaxY)) {
				if (!scissorEnabled || !(x1 < clipMinX && x2 < clipMinX && x3 < clipMinX)) {
					if (!scissorEnabled || !(x1 > clipMaxX && x2 > clipMaxX && x3 > clipMaxX)) {
						ManagedRegion region = (ManagedRegion) sprite;
						GlTexture texture = region.texture;
						// true selects the identity indices, so each three vertices form one
						// triangle.
						prepareTexture(true, texture);
						float textureWidth = (float) texture.glWidth;
						float textureHeight = (float) texture.glHeight;
						// All three vertices sample a one-texel square inside the region, from
						// pageX+2 to pageX+3 and pageY+9 to pageY+10.
						float u = ((float) region.pageX + 2.0F) / textureWidth;
						float v1 = ((float) region.pageY + 10.0F) / textureHeight;
						float v2 = ((float) region.pageY + 9.0F) / textureHeight;
						float u2 = ((float) region.pageX + 3.0F) / textureWidth;
						currentVertexBuffer.putVertex(x1, y1, u, v2);
						currentVertexBuffer.putColor(color1);
						currentVertexBuffer.putVertex(x2, y2, u2, v2);
						currentVertexBuffer.putColor(color2);
						currentVertexBuffer.putVertex(x3, y3, u2, v1);
						currentVertexBuffer.putColor(color3);
					}
				}
			}
		}
	}

	@Override
	public final void drawRectPath(float left, float top, float right, float bottom) {
		// GL applies the scissor at draw time, so pending vertices are drawn first under the old
		// clip.
		flush();
		GlWrapper.enableGl(GL20.GL_SCISSOR_TEST);
		// Arguments run -1..1 and become pixels as (value + 1) * size / 2: with viewWidth 800,
		// left -0.5 and right 0.5 give x 200 and width 400.
		int sx = MathUtil.round((right - left) * (float) viewWidth) >> 1;
		int sy = MathUtil.round((top - bottom) * (float) viewHeight) >> 1;
		int sX = MathUtil.round(left * (float) viewWidth + (float) viewWidth) >> 1;
		int sY = MathUtil.round(bottom * (float) viewHeight + (float) viewHeight) >> 1;
		// top below bottom gives a negative height; the origin moves down by it and the height
		// turns positive, e.g. top at pixel 100, bottom at 300: sy -200, sY 300 becomes 100, sy
		// 200.
		if (sy < 0) {
			sY += sy;
			sy = -sy;
		}
		// A right edge left of the left edge yields an empty scissor instead of a negative width,
		// which GL rejects.
		if (sx <= 0) {
			sx = 0;
		}
		Gdx.gl.glScissor(sX, sY, sx, sy);
		scissorEnabled = true;
		scissorX = sX;
		scissorY = sY;
		scissorWidth = sx;
		scissorHeight = sy;
		clipMinX = left;
		clipMaxX = right;
		// Clip fields keep min <= max so the culling tests in drawQuad and triangleFill can
		// compare directly.
		if (top <= bottom) {
			clipMinY = top;
			clipMaxY = bottom;
		} else {
			clipMinY = bottom;
			clipMaxY = top;
		}
	}

	//----------------------------------------------------------------
	// FLUSH / DRAW

	/**
	 * Flushes any pending batched geometry, draws it, and advances to the next vertex buffer.
	 */
	public final void flush() {
		// bindTarget first draws whatever another batch has pending, so that work lands before
		// this batch's.
		bindTarget();
		renderBatch();
	}

	/**
	 * Flushes this batch as flush does; RenderContext also flushes its own stage here.
	 */
	public void flushBatch() {
		flush();
	}

	public final void renderBatch() {
		// Does nothing without a texture or pending vertices, so repeated calls cost nothing.
		if (currentTexture != null && currentVertexBuffer.length > 0) {
			if (boundTexture != currentTexture) {
				boundTexture = currentTexture;
				GlWrapper.bindTexture(currentTexture.textureId);
				++textureBindCount;
			}
			Clock vb = currentVertexBuffer;
			// quadCount holds vertices: the triangle path draws that many indices and the quad
			// path divides it by four.
			int quadCount = vb.length / Clock.VERTEX_SIZE;
			Gdx.gl20.glBindBuffer(vb.target, vb.bufferId);
			if (vb.data != null && vb.length > 0) {
				// length counts 4-byte ints, hence times 4 for the byte size; resetting length
				// empties the buffer for reuse.
				Buffer stagingBuf = vb.stagingBuffer;
				((IntBuffer) stagingBuf).clear();
				((IntBuffer) stagingBuf).put(vb.data, 0, vb.length);
				((IntBuffer) stagingBuf).flip();
				Gdx.gl20.glBufferData(vb.target, vb.length * 4,
						stagingBuf, vb.usage);
				vb.length = 0;
			}
			// Each vertex takes 20 bytes: x,y floats at offset 0, u,v floats at 8, and a color of
			// four unsigned bytes at 16, normalized to 0..1.
			Gdx.gl20.glVertexAttribPointer(currentShader.attrPosition, 2, GL20.GL_FLOAT, false,
					20, 0);
			Gdx.gl20.glEnableVertexAttribArray(currentShader.attrPosition);
			Gdx.gl20.glVertexAttribPointer(currentShader.attrTexCoord, 2, GL20.GL_FLOAT, false, 20, 8);
			Gdx.gl20.glEnableVertexAttribArray(currentShader.attrTexCoord);
			Gdx.gl20.glVertexAttribPointer(currentShader.attrColor, 4, GL20.GL_UNSIGNED_BYTE, true,
					20, 16);
			Gdx.gl20.glEnableVertexAttribArray(currentShader.attrColor);
			// Triangles draw one index per vertex; quads draw six per four vertices, e.g. 40
			// vertices give 10 quads and 60 indices.
			if (useAltIndices) {
				Gdx.gl20.glBindBuffer(altIndexBuffer.target, altIndexBuffer.bufferId);
				Gdx.gl20.glDrawElements(GL20.GL_TRIANGLES, quadCount, GL20.GL_UNSIGNED_SHORT, 0);
			} else {
				Gdx.gl20.glBindBuffer(quadIndices.target, quadIndices.bufferId);
				Gdx.gl20.glDrawElements(GL20.GL_TRIANGLES, (quadCount >> 2) * 6,
						GL20.GL_UNSIGNED_SHORT, 0);
			}
			Gdx.gl20.glDisableVertexAttribArray(currentShader.attrPosition);
			Gdx.gl20.glDisableVertexAttribArray(currentShader.attrTexCoord);
			Gdx.gl20.glDisableVertexAttribArray(currentShader.attrColor);
			// Clearing the texture makes the next prepareTexture treat any texture as new, and the
			// ring moves on so the next run fills a different GL buffer.
			currentTexture = null;
			bufferIndex = (bufferIndex + 1) % bufferCount;
			currentVertexBuffer = vertexBuffers[bufferIndex];
		}
	}

	//----------------------------------------------------------------
	// UTILITIES

	public final void drawQuad(GlTexture texture, float x1, float y1, float x2, float y2, float x3, float y3, float x4,
			float y4, float u, float v, float regionWidth, float regionHeight, int color1, int color2, int color3,
			int color4) {
		// Same culling as triangleFill, requiring all four corners beyond one edge.
		if (!scissorEnabled || !(y1 < clipMinY && y2 < clipMinY && y3 < clipMinY && y4 < clipMinY)) {
			if (!scissorEnabled || !(y1 > clipMaxY && y2 > clipMaxY && y3 > clipMaxY && y4 > clipMaxY)) {
				if (!scissorEnabled || !(x1 < clipMinX && x2 < clipMinX && x3 < clipMinX && x4 < clipMinX)) {
					if (!scissorEnabled || !(x1 > clipMaxX && x2 > clipMaxX && x3 > clipMaxX && x4 > clipMaxX)) {
						prepareTexture(false, texture);
						float textureWidth = (float) texture.glWidth;
						float textureHeight = (float) texture.glHeight;
						// Pixels become 0..1 texture coordinates: with a 256-pixel-wide texture, u
						// 64 and regionWidth 32 give 0.25 and 0.375. Corners go (u,v), (u+w,v),
						// (u+w,v+h), (u,v+h), matching the 0,1,2 / 2,3,0 index pattern.
						float u2 = u / textureWidth;
						float v2 = v / textureHeight;
						float u1 = (u + regionWidth) / textureWidth;
						float v1 = (v + regionHeight) / textureHeight;
						currentVertexBuffer.putVertex(x1, y1, u2, v2);
						currentVertexBuffer.putColor(color1);
						currentVertexBuffer.putVertex(x2, y2, u1, v2);
						currentVertexBuffer.putColor(color2);
						currentVertexBuffer.putVertex(x3, y3, u1, v1);
						currentVertexBuffer.putColor(color3);
						currentVertexBuffer.putVertex(x4, y4, u2, v1);
						currentVertexBuffer.putColor(color4);
					}
				}
			}
		}
	}

	/**
	 * Draws the source rectangle of region into the given rectangle in color, under blendOp for this
	 * draw only.
	 */
	public final void drawRegion(ScaleConfig region, float x, float y, float width, float height, float srcX,
			float srcY, float srcWidth, float srcHeight, int color, BlendOp blendOp) {
		// The blend is pushed before and popped after, so the previous blend applies again to
		// later draws.
		pushBlend(blendOp);
		drawTexturePatch(region, x, y, width, height, srcX, srcY, srcWidth, srcHeight, color, paint);
		popBlend();
	}

	public final void resize(int width, int height, boolean flipVertical) {
		// glViewport is only called when bindTarget rebinds the framebuffer, so a new size takes
		// effect there.
		viewWidth = width;
		viewHeight = height;
		// Only the first resize has no saved matrix. After that, the translate and the scale of the
		// old projection are popped back to the base before the new projection is applied.
		if (projectionSet) {
			popTranslate();
			popScale();
		}
		// Maps pixels 0..width onto -1..1: for width 800 the scale is 0.0025 and the shift -400,
		// so (800 - 400) × 0.0025 = 1; flipVertical negates the y scale.
		scale(2f / (float) width, (flipVertical ? -2f : 2f) / (float) height);
		translate((float) (-width) / 2f, (float) (-height) / 2f);
		projectionSet = true;
	}
}
