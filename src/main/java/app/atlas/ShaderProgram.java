/*
 * Builds a GL shader program from a fixed pass-through vertex stage and the fragment source
 * carried by a ChromaOp, then caches attribute and uniform locations in final fields. When
 * compiling or linking fails, the GL objects created up to that point are deleted before
 * ArenaException is thrown, and compileShader deletes its own failed shader. The optional-uniform
 * flags of the ChromaOp decide which uniforms are looked up at all. Every call needs a current GL
 * context.
 */
package app.atlas;

import app.crash.Diagnostics;
import app.error2.ArenaException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/** Compiles the built-in vertex shader together with a fragment shader,
 * links them into a program and looks up the locations of its attributes
 * (a_pos, a_tex_uv, a_col) and uniforms. Optional uniforms that the
 * fragment shader does not provide get the location -1. */
public final class ShaderProgram {
	public final int vertexShader;
	public final int fragmentShader;

	public final int program;
	public final int attrPosition; //a_pos
	public final int attrTexCoord; //a_tex_uv
	public final int attrColor; //a_col
	public final int uniformTexture; //s_tex
	public final int uniformTexSize; //u_tex_wh
	public final int uniformValue; //u_val
	public final int uniformHsb; //u_hsb
	public final int uniformRgb; //u_rgb
	public final int uniformSelect; //u_sel

	/** Constructs a new ShaderProgram.
	 * @param chromaOp
	 *        The fragment shader source and which optional uniforms it uses */
	public ShaderProgram(final ChromaOp chromaOp) {
		// The vertex stage copies its inputs straight through, setting gl_Position to a_pos with
		// no matrix, so positions must already be in clip space; on GL ES texture coordinates use
		// highp and colours lowp.
		vertexShader = compileShader(GL20.GL_VERTEX_SHADER,
				"#ifdef GL_ES                                         \n  precision highp float;                             \n  #define TEXP highp                                 \n  #define COLP lowp                                  \n#else                                                \n  #define TEXP                                       \n  #define COLP                                       \n#endif                                               \nattribute vec4 a_pos;                                \nattribute TEXP vec2 a_tex_uv;                        \nattribute COLP vec4 a_col;                           \nvarying TEXP vec2 v_tex_uv;                          \nvarying COLP vec4 v_col;                             \nvoid main()                                          \n{                                                    \n   v_tex_uv = a_tex_uv;                              \n   v_col = a_col;                                    \n   gl_Position = a_pos;                              \n}                                                    \n");
		// If the fragment stage fails, the vertex shader compiled just before is deleted before
		// the exception is rethrown; the fragment shader was already deleted inside compileShader.
		try {
			fragmentShader = compileShader(GL20.GL_FRAGMENT_SHADER, chromaOp.fragmentSource);
		} catch (final RuntimeException e) {
			Gdx.gl20.glDeleteShader(vertexShader);
			throw e;
		}
		final int programId = Gdx.gl20.glCreateProgram();
		if (programId == 0) {
			throw new ArenaException("Error creating program.", 0);
		}
		Gdx.gl20.glAttachShader(programId, this.vertexShader);
		Gdx.gl20.glAttachShader(programId, this.fragmentShader);
		Gdx.gl20.glLinkProgram(programId);
		final IntBuffer intbuf = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())
				.asIntBuffer();
		Gdx.gl20.glGetProgramiv(programId, GL20.GL_LINK_STATUS, intbuf);
		if (intbuf.get(0) == 0) {
			Gdx.gl20.glGetProgramiv(programId, GL20.GL_INFO_LOG_LENGTH, intbuf);
			// A log length of 1 holds only the terminating NUL, so the message is fetched and
			// logged only when it is longer.
			if(intbuf.get(0) > 1) {
				final String message = Gdx.gl20.glGetProgramInfoLog(programId);
				Diagnostics.logDebug("Error linking program: " + message);
			}
			// The program and both shaders are deleted before the throw, so a failed link leaves
			// none of them behind.
			Gdx.gl20.glDeleteProgram(programId);
			Gdx.gl20.glDeleteShader(vertexShader);
			Gdx.gl20.glDeleteShader(fragmentShader);
			throw new ArenaException("Error linking program.", 0);
		}
		// program must be assigned before the lookups below, because attribLocation and
		// uniformLocation query it.
		this.program = programId;
		this.attrPosition = attribLocation("a_pos");
		this.attrTexCoord = attribLocation("a_tex_uv");
		this.attrColor = attribLocation("a_col");
		this.uniformTexture = uniformLocation("s_tex");
		// Uniforms the ChromaOp does not declare get -1 without a lookup; GL silently ignores
		// glUniform calls at location -1, so callers can set them unconditionally.
		this.uniformTexSize = chromaOp.hasTexSize ? uniformLocation("u_tex_wh") : -1;
		this.uniformValue = chromaOp.hasValue ? uniformLocation("u_val") : -1;
		this.uniformHsb = chromaOp.hasHsb ? uniformLocation("u_hsb") : -1;
		this.uniformRgb = chromaOp.hasRgb ? uniformLocation("u_rgb") : -1;
		this.uniformSelect = chromaOp.hasSelect ? uniformLocation("u_sel") : -1;
		GlChecks.check("GL20Shader(...)", false);
	}

	/**
	 * Returns a compiled shader id or throws; a failed shader is deleted before the throw.
	 */
	public static int compileShader(final int shaderType, final String shaderCode) {
		// One direct int buffer is reused for the compile status and then for the log length.
		final IntBuffer intbuf = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())
				.asIntBuffer();
		// Create our shader, "glShaderSource" loads our code, "glCompileShader" compiles it
		final int shader = Gdx.gl20.glCreateShader(shaderType);
		if (shader == 0) {
			throw new ArenaException("Error creating shader.", 0);
		}
		Gdx.gl20.glShaderSource(shader, shaderCode);
		Gdx.gl20.glCompileShader(shader);
		// Check our compile status
		Gdx.gl20.glGetShaderiv(shader, GL20.GL_COMPILE_STATUS, intbuf);
		boolean valid = true;
		if (intbuf.get(0) == 0) {
			valid = false;
			Gdx.gl20.glGetShaderiv(shader, GL20.GL_INFO_LOG_LENGTH, intbuf);
			if (intbuf.get(0) > 1) {
				final String message = Gdx.gl20.glGetShaderInfoLog(shader);
				Diagnostics.logDebug(
						"Error compiling " + (shaderType == GL20.GL_VERTEX_SHADER ? "vertex" : "fragment") + " shader: "
								+ message);
			}
		}
		if (!valid) {
			Gdx.gl20.glDeleteShader(shader);
			throw new ArenaException("Error compiling the shader.", 0);
		}
		return shader;
	}

	public final int attribLocation(final String name) {
		final int location = Gdx.gl20.glGetAttribLocation(program, name);
		// GL returns -1 when the name is not an active attribute, for example when the compiler
		// drops an unused input; the -1 is logged and still returned.
		if (location == -1) {
			Diagnostics.logDebug("Attribute location not found for \"" + name + "\": " + location);
		}
		return location;
	}

	public final int uniformLocation(final String name) {
		final int location = Gdx.gl20.glGetUniformLocation(program, name);
		// The same -1 rule as in attribLocation, applied to uniforms.
		if (location == -1) {
			Diagnostics.logDebug("Uniform location not found for \"" + name + "\": " + location);
		}
		return location;
	}
}
