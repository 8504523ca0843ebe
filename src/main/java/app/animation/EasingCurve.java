package app.animation;

import animation.EaseCurve;

/**
 * The easing curves. The order is the stored order: a curve is saved as its ordinal.
 */
public enum EasingCurve implements EaseCurve {

	/** Progress as it is. */
	LINEAR {
		@Override
		public float apply(float progress) {
			return progress;
		}
	},

	/** Starts and ends slowly (smoothstep). */
	SMOOTH {
		@Override
		public float apply(float progress) {
			return progress * progress * (3f - 2f * progress);
		}
	},

	/** Overshoots the end a little and settles back, so the target pops into place. */
	POPPER {
		@Override
		public float apply(float progress) {
			return overshoot(progress, 1.70158f);
		}
	},

	/** Like POPPER with a smaller overshoot. */
	POPPER_LIM {
		@Override
		public float apply(float progress) {
			return overshoot(progress, 0.6f);
		}
	},

	/** Quarter circles: starts slowly, is steepest at the middle and ends slowly. */
	CIRCLE {
		@Override
		public float apply(float progress) {
			if (progress <= 0.5f) {
				float t = progress * 2f;
				return (1f - (float) Math.sqrt(1f - t * t)) / 2f;
			}
			float t = progress * 2f - 2f;
			return ((float) Math.sqrt(1f - t * t) + 1f) / 2f;
		}
	},

	/** Exponential: barely moves at first, then sweeps through the middle and settles. */
	EXPOSE {
		@Override
		public float apply(float progress) {
			if (progress <= 0f) return 0f;
			if (progress >= 1f) return 1f;
			if (progress < 0.5f) return (float) Math.pow(2, 20f * progress - 10f) / 2f;
			return (2f - (float) Math.pow(2, -20f * progress + 10f)) / 2f;
		}
	};

	/** Ease-out that passes the end by an amount that grows with tension, then comes back to 1. */
	static float overshoot(float progress, float tension) {
		float t = progress - 1f;
		return t * t * ((tension + 1f) * t + tension) + 1f;
	}
}
