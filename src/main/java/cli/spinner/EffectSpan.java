/*
 * Wraps a parent style so that each metric, the color and the strikethrough flag of one character
 * pass through the owner's TextEffect. Each call reads the owner's elapsed and total ticks at that
 * moment, along with this span's position. The owner holds a single span and repoints its parent
 * and position on every styleAt call, so values read from it belong to the last character
 * requested.
 */
package cli.spinner;

import app.font.SparseByteMap;
import app.font.TextLayout;
import gradient.ValueMapper;
import text.markup2.ChainedStyle;

public final class EffectSpan extends ChainedStyle implements ValueMapper {
	public final EffectText owner;

	/**
	 * Index of the character this span currently styles.
	 */
	public int position;

	public ValueMapper next;

	public EffectSpan(EffectText owner) {
		this.owner = owner;
	}

	@Override
	public boolean isStrikethrough() {
		EffectText _this = owner;
		return _this.effect.keepLit(super.isStrikethrough(),
			_this.elapsedTicks(), _this.totalTicks(),
			position);
	}

	@Override
	public float getWidth(TextLayout metrics, SparseByteMap font) {
		EffectText _this = owner;
		return _this.effect.brightenIn(super.getWidth(metrics,
			font),
			_this.elapsedTicks(), _this.totalTicks(),
			position,
			metrics);
	}

	@Override
	public ValueMapper resolve(ValueMapper mapper) {
		// The mapper is kept rather than used now; apply later resolves the parent style with it
		// and then runs the resulting color through the effect.
		next = mapper;
		return this;
	}

	@Override
	public int apply(float f, float h, float s, float l, float sat, float lit) {
		int color = super.resolve(next)
			.apply(f, h, s, l, sat, lit);
		EffectText _this = owner;
		return _this.effect.applyEffect(color, _this.elapsedTicks(),
			_this.totalTicks(), position);
	}

	@Override
	public float getHeight(TextLayout metrics, SparseByteMap font) {
		EffectText _this = owner;
		return _this.effect.waveOffset(super.getHeight(metrics,
			font),
			_this.elapsedTicks(), _this.totalTicks(),
			position,
			metrics);
	}

	@Override
	public float getAscent(TextLayout metrics, SparseByteMap font) {
		EffectText _this = owner;
		return _this.effect.brightenOut(super.getAscent(metrics,
			font),
			_this.elapsedTicks(), _this.totalTicks(),
			position,
			metrics);
	}

	@Override
	public float getDescent(TextLayout metrics, SparseByteMap font) {
		EffectText _this = owner;
		return _this.effect.dimOut(super.getDescent(metrics,
			font),
			_this.elapsedTicks(), _this.totalTicks(),
			position,
			metrics);
	}
}
