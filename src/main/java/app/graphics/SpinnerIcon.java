package app.graphics;

import app.editor.BaseNode;

/**
 * The icon that stands in a list while its rows load: a ring of eight dots, one of which is lit
 * and moves on round the ring every 100 ms of the time it is drawn at.
 */
public final class SpinnerIcon extends BaseNode {
	/** Dots in the ring. */
	private static final int DOTS = 8;
	/** Milliseconds that each dot stays lit. */
	private static final long STEP = 100L;

	public final int size;
	/** ARGB colour of the lit dot; the others are drawn in it at a quarter of its alpha. */
	public final int color;

	public SpinnerIcon(int size, int color) {
		this.size = size;
		this.color = color;
	}

	@Override
	public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
		int lit = (int) ((t / STEP) % DOTS);
		float dot = Math.min(w, h) / 5.0F;
		float centerX = x + w / 2.0F;
		float centerY = y + h / 2.0F;
		float radius = Math.min(w, h) / 2.0F - dot / 2.0F;
		int dim = (((this.color >>> 24) / 4) << 24) | (this.color & 0xFFFFFF);
		for (int i = 0; i < DOTS; i++) {
			double angle = 2.0 * Math.PI * i / DOTS;
			float dotX = centerX + (float) (Math.sin(angle) * radius) - dot / 2.0F;
			float dotY = centerY - (float) (Math.cos(angle) * radius) - dot / 2.0F;
			batch.drawEllipse(dotX, dotY, dot, dot, i == lit ? this.color : dim);
		}
	}

	@Override
	public final int getWidth() {
		return this.size;
	}

	@Override
	public final int getHeight() {
		return this.size;
	}

	@Override
	public final void run() {
	}

	@Override
	public final void pause() {
	}
}
