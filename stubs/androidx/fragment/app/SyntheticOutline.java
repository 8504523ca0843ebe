package androidx.fragment.app;

/** Stand-in for a shared code sequence of the fragment library's namespace (see e_2.e). */
public final class SyntheticOutline {

	private SyntheticOutline() {
	}

	/** a * b / c + d */
	public static int combine(int a, int b, int c, int d) {
		return e_2.e(a, b, c, d);
	}
}
