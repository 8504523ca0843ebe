/*
 * Keeps a counter that every gen and create call bumps to hand out object names, and a
 * name-to-location map shared by attribute and uniform lookups; the other calls do nothing or
 * answer from fixed values or that counter, so most query buffers are left as passed in.
 */
package com.noblemaster.lib.boot.plaf.impl.libgdx;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the GPU renderer (gdx-backend-headless 1.12.1 has no GL20): draws nothing, hands
 * out fresh object names, reports shaders compiled, programs linked and framebuffers complete,
 * and gives each attribute or uniform name one location, so libGDX's graphics classes run.
 */
public final class NoopGL20 implements GL20 {

	/**
	 * Shared by all object kinds and first given out as 1; unlike GL, which names each kind apart,
	 * a buffer's name also counts as a texture here, and deleting frees nothing.
	 */
	private int lastName;
	private final Map<String, Integer> locations = new HashMap<>();

	/**
	 * One location per name across all programs and never -1: a first new name gets 0, the next 1,
	 * a repeat its old value; GL gives per-program locations and -1 for unknown names.
	 */
	private synchronized int locationOf(String name) {
		Integer location = locations.get(name);
		if (location == null) {
			location = locations.size();
			locations.put(name, location);
		}
		return location;
	}

	/**
	 * Sets only the value at the buffer's position and leaves the rest, so queries with several
	 * results get just one.
	 */
	private static void fill(IntBuffer params, int value) {
		params.put(params.position(), value);
	}

	/**
	 * Fills position to limit and ignores the gen calls' count n, where GL writes exactly n names.
	 */
	private void names(IntBuffer buffer) {
		for (int i = buffer.position(); i < buffer.limit(); i++) {
			buffer.put(i, ++lastName);
		}
	}

	@Override
	public void glActiveTexture(int p0) {}

	@Override
	public void glBindTexture(int p0, int p1) {}

	@Override
	public void glBlendFunc(int p0, int p1) {}

	@Override
	public void glClear(int p0) {}

	@Override
	public void glClearColor(float p0, float p1, float p2, float p3) {}

	@Override
	public void glClearDepthf(float p0) {}

	@Override
	public void glClearStencil(int p0) {}

	@Override
	public void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) {}

	@Override
	public void glCompressedTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, Buffer p7) {}

	@Override
	public void glCompressedTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}

	@Override
	public void glCopyTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}

	@Override
	public void glCopyTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}

	@Override
	public void glCullFace(int p0) {}

	@Override
	public void glDeleteTextures(int p0, IntBuffer p1) {}

	@Override
	public void glDeleteTexture(int p0) {}

	@Override
	public void glDepthFunc(int p0) {}

	@Override
	public void glDepthMask(boolean p0) {}

	@Override
	public void glDepthRangef(float p0, float p1) {}

	@Override
	public void glDisable(int p0) {}

	@Override
	public void glDrawArrays(int p0, int p1, int p2) {}

	@Override
	public void glDrawElements(int p0, int p1, int p2, Buffer p3) {}

	@Override
	public void glEnable(int p0) {}

	@Override
	public void glFinish() {}

	@Override
	public void glFlush() {}

	@Override
	public void glFrontFace(int p0) {}

	@Override
	public void glGenTextures(int n, IntBuffer textures) { names(textures); }

	@Override
	public int glGenTexture() { return ++lastName; }

	@Override
	public int glGetError() { return GL_NO_ERROR; }

	/**
	 * Fixed limits, not the device's: 4096 texture size, 16 texture units and vertex attributes, 0
	 * otherwise.
	 */
	@Override
	public void glGetIntegerv(int pname, IntBuffer params) { fill(params, pname == GL_MAX_TEXTURE_SIZE ? 4096 : pname == GL_MAX_TEXTURE_IMAGE_UNITS || pname == GL_MAX_VERTEX_ATTRIBS ? 16 : 0); }

	@Override
	public String glGetString(int name) {
		// Driver strings are fixed; with the empty extension list, no extension is reported.
		switch (name) {
			case GL_VERSION:
				return "OpenGL ES 2.0 (no-op)";
			case GL_SHADING_LANGUAGE_VERSION:
				return "OpenGL ES GLSL ES 1.00";
			case GL_EXTENSIONS:
				return "";
			default:
				return "no-op";
		}
	}

	@Override
	public void glHint(int p0, int p1) {}

	@Override
	public void glLineWidth(float p0) {}

	@Override
	public void glPixelStorei(int p0, int p1) {}

	@Override
	public void glPolygonOffset(float p0, float p1) {}

	@Override
	public void glReadPixels(int p0, int p1, int p2, int p3, int p4, int p5, Buffer p6) {}

	@Override
	public void glScissor(int p0, int p1, int p2, int p3) {}

	@Override
	public void glStencilFunc(int p0, int p1, int p2) {}

	@Override
	public void glStencilMask(int p0) {}

	@Override
	public void glStencilOp(int p0, int p1, int p2) {}

	@Override
	public void glTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}

	@Override
	public void glTexParameterf(int p0, int p1, float p2) {}

	@Override
	public void glTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}

	@Override
	public void glViewport(int p0, int p1, int p2, int p3) {}

	@Override
	public void glAttachShader(int p0, int p1) {}

	@Override
	public void glBindAttribLocation(int p0, int p1, String p2) {}

	@Override
	public void glBindBuffer(int p0, int p1) {}

	@Override
	public void glBindFramebuffer(int p0, int p1) {}

	@Override
	public void glBindRenderbuffer(int p0, int p1) {}

	@Override
	public void glBlendColor(float p0, float p1, float p2, float p3) {}

	@Override
	public void glBlendEquation(int p0) {}

	@Override
	public void glBlendEquationSeparate(int p0, int p1) {}

	@Override
	public void glBlendFuncSeparate(int p0, int p1, int p2, int p3) {}

	@Override
	public void glBufferData(int p0, int p1, Buffer p2, int p3) {}

	@Override
	public void glBufferSubData(int p0, int p1, int p2, Buffer p3) {}

	@Override
	public int glCheckFramebufferStatus(int p0) { return GL_FRAMEBUFFER_COMPLETE; }

	@Override
	public void glCompileShader(int p0) {}

	@Override
	public int glCreateProgram() { return ++lastName; }

	@Override
	public int glCreateShader(int p0) { return ++lastName; }

	@Override
	public void glDeleteBuffer(int p0) {}

	@Override
	public void glDeleteBuffers(int p0, IntBuffer p1) {}

	@Override
	public void glDeleteFramebuffer(int p0) {}

	@Override
	public void glDeleteFramebuffers(int p0, IntBuffer p1) {}

	@Override
	public void glDeleteProgram(int p0) {}

	@Override
	public void glDeleteRenderbuffer(int p0) {}

	@Override
	public void glDeleteRenderbuffers(int p0, IntBuffer p1) {}

	@Override
	public void glDeleteShader(int p0) {}

	@Override
	public void glDetachShader(int p0, int p1) {}

	@Override
	public void glDisableVertexAttribArray(int p0) {}

	@Override
	public void glDrawElements(int p0, int p1, int p2, int p3) {}

	@Override
	public void glEnableVertexAttribArray(int p0) {}

	@Override
	public void glFramebufferRenderbuffer(int p0, int p1, int p2, int p3) {}

	@Override
	public void glFramebufferTexture2D(int p0, int p1, int p2, int p3, int p4) {}

	@Override
	public int glGenBuffer() { return ++lastName; }

	@Override
	public void glGenBuffers(int n, IntBuffer buffers) { names(buffers); }

	@Override
	public void glGenerateMipmap(int p0) {}

	@Override
	public int glGenFramebuffer() { return ++lastName; }

	@Override
	public void glGenFramebuffers(int n, IntBuffer framebuffers) { names(framebuffers); }

	@Override
	public int glGenRenderbuffer() { return ++lastName; }

	@Override
	public void glGenRenderbuffers(int n, IntBuffer renderbuffers) { names(renderbuffers); }

	@Override
	public String glGetActiveAttrib(int p0, int p1, IntBuffer p2, IntBuffer p3) { return ""; }

	@Override
	public String glGetActiveUniform(int p0, int p1, IntBuffer p2, IntBuffer p3) { return ""; }

	@Override
	public void glGetAttachedShaders(int p0, int p1, Buffer p2, IntBuffer p3) {}

	@Override
	public int glGetAttribLocation(int program, String name) { return locationOf(name); }

	@Override
	public void glGetBooleanv(int p0, Buffer p1) {}

	@Override
	public void glGetBufferParameteriv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glGetFloatv(int p0, FloatBuffer p1) {}

	@Override
	public void glGetFramebufferAttachmentParameteriv(int p0, int p1, int p2, IntBuffer p3) {}

	/**
	 * Answers only GL_LINK_STATUS (true); counts such as active attributes or uniforms read 0.
	 */
	@Override
	public void glGetProgramiv(int program, int pname, IntBuffer params) { fill(params, pname == GL_LINK_STATUS ? GL_TRUE : 0); }

	@Override
	public String glGetProgramInfoLog(int p0) { return ""; }

	@Override
	public void glGetRenderbufferParameteriv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glGetShaderiv(int shader, int pname, IntBuffer params) { fill(params, pname == GL_COMPILE_STATUS ? GL_TRUE : 0); }

	@Override
	public String glGetShaderInfoLog(int p0) { return ""; }

	@Override
	public void glGetShaderPrecisionFormat(int p0, int p1, IntBuffer p2, IntBuffer p3) {}

	@Override
	public void glGetTexParameterfv(int p0, int p1, FloatBuffer p2) {}

	@Override
	public void glGetTexParameteriv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glGetUniformfv(int p0, int p1, FloatBuffer p2) {}

	@Override
	public void glGetUniformiv(int p0, int p1, IntBuffer p2) {}

	@Override
	public int glGetUniformLocation(int program, String name) { return locationOf(name); }

	@Override
	public void glGetVertexAttribfv(int p0, int p1, FloatBuffer p2) {}

	@Override
	public void glGetVertexAttribiv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glGetVertexAttribPointerv(int p0, int p1, Buffer p2) {}

	@Override
	public boolean glIsBuffer(int buffer) { return buffer > 0 && buffer <= lastName; }

	@Override
	public boolean glIsEnabled(int p0) { return false; }

	@Override
	public boolean glIsFramebuffer(int framebuffer) { return framebuffer > 0 && framebuffer <= lastName; }

	@Override
	public boolean glIsProgram(int program) { return program > 0 && program <= lastName; }

	@Override
	public boolean glIsRenderbuffer(int renderbuffer) { return renderbuffer > 0 && renderbuffer <= lastName; }

	@Override
	public boolean glIsShader(int shader) { return shader > 0 && shader <= lastName; }

	@Override
	public boolean glIsTexture(int texture) { return texture > 0 && texture <= lastName; }

	@Override
	public void glLinkProgram(int p0) {}

	@Override
	public void glReleaseShaderCompiler() {}

	@Override
	public void glRenderbufferStorage(int p0, int p1, int p2, int p3) {}

	@Override
	public void glSampleCoverage(float p0, boolean p1) {}

	@Override
	public void glShaderBinary(int p0, IntBuffer p1, int p2, Buffer p3, int p4) {}

	@Override
	public void glShaderSource(int p0, String p1) {}

	@Override
	public void glStencilFuncSeparate(int p0, int p1, int p2, int p3) {}

	@Override
	public void glStencilMaskSeparate(int p0, int p1) {}

	@Override
	public void glStencilOpSeparate(int p0, int p1, int p2, int p3) {}

	@Override
	public void glTexParameterfv(int p0, int p1, FloatBuffer p2) {}

	@Override
	public void glTexParameteri(int p0, int p1, int p2) {}

	@Override
	public void glTexParameteriv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glUniform1f(int p0, float p1) {}

	@Override
	public void glUniform1fv(int p0, int p1, FloatBuffer p2) {}

	@Override
	public void glUniform1fv(int p0, int p1, float[] p2, int p3) {}

	@Override
	public void glUniform1i(int p0, int p1) {}

	@Override
	public void glUniform1iv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glUniform1iv(int p0, int p1, int[] p2, int p3) {}

	@Override
	public void glUniform2f(int p0, float p1, float p2) {}

	@Override
	public void glUniform2fv(int p0, int p1, FloatBuffer p2) {}

	@Override
	public void glUniform2fv(int p0, int p1, float[] p2, int p3) {}

	@Override
	public void glUniform2i(int p0, int p1, int p2) {}

	@Override
	public void glUniform2iv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glUniform2iv(int p0, int p1, int[] p2, int p3) {}

	@Override
	public void glUniform3f(int p0, float p1, float p2, float p3) {}

	@Override
	public void glUniform3fv(int p0, int p1, FloatBuffer p2) {}

	@Override
	public void glUniform3fv(int p0, int p1, float[] p2, int p3) {}

	@Override
	public void glUniform3i(int p0, int p1, int p2, int p3) {}

	@Override
	public void glUniform3iv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glUniform3iv(int p0, int p1, int[] p2, int p3) {}

	@Override
	public void glUniform4f(int p0, float p1, float p2, float p3, float p4) {}

	@Override
	public void glUniform4fv(int p0, int p1, FloatBuffer p2) {}

	@Override
	public void glUniform4fv(int p0, int p1, float[] p2, int p3) {}

	@Override
	public void glUniform4i(int p0, int p1, int p2, int p3, int p4) {}

	@Override
	public void glUniform4iv(int p0, int p1, IntBuffer p2) {}

	@Override
	public void glUniform4iv(int p0, int p1, int[] p2, int p3) {}

	@Override
	public void glUniformMatrix2fv(int p0, int p1, boolean p2, FloatBuffer p3) {}

	@Override
	public void glUniformMatrix2fv(int p0, int p1, boolean p2, float[] p3, int p4) {}

	@Override
	public void glUniformMatrix3fv(int p0, int p1, boolean p2, FloatBuffer p3) {}

	@Override
	public void glUniformMatrix3fv(int p0, int p1, boolean p2, float[] p3, int p4) {}

	@Override
	public void glUniformMatrix4fv(int p0, int p1, boolean p2, FloatBuffer p3) {}

	@Override
	public void glUniformMatrix4fv(int p0, int p1, boolean p2, float[] p3, int p4) {}

	@Override
	public void glUseProgram(int p0) {}

	@Override
	public void glValidateProgram(int p0) {}

	@Override
	public void glVertexAttrib1f(int p0, float p1) {}

	@Override
	public void glVertexAttrib1fv(int p0, FloatBuffer p1) {}

	@Override
	public void glVertexAttrib2f(int p0, float p1, float p2) {}

	@Override
	public void glVertexAttrib2fv(int p0, FloatBuffer p1) {}

	@Override
	public void glVertexAttrib3f(int p0, float p1, float p2, float p3) {}

	@Override
	public void glVertexAttrib3fv(int p0, FloatBuffer p1) {}

	@Override
	public void glVertexAttrib4f(int p0, float p1, float p2, float p3, float p4) {}

	@Override
	public void glVertexAttrib4fv(int p0, FloatBuffer p1) {}

	@Override
	public void glVertexAttribPointer(int p0, int p1, int p2, boolean p3, int p4, Buffer p5) {}

	@Override
	public void glVertexAttribPointer(int p0, int p1, int p2, boolean p3, int p4, int p5) {}
}
