package app.crash;

import diff.Diff;
import java.util.LinkedList;

/**
 * Character difference between two texts: the shortest run of deletions and insertions that turns
 * the first text into the second, with the equal text between them.
 */
public final class DiffEngine {
	private DiffEngine() {
	}

	/**
	 * The difference from text1 to text2, as pieces in text order. The comparison stops at the
	 * deadline (in milliseconds of the system clock); what is still unsolved then is given as one
	 * deletion and one insertion. checkLines allows a coarser, faster result; texts are compared
	 * by character either way.
	 */
	public static LinkedList<Diff> diff(long deadline, String text1, String text2, boolean checkLines) {
		LinkedList<Diff> diffs = new LinkedList<>();
		int prefix = 0;
		int max = Math.min(text1.length(), text2.length());
		while (prefix < max && text1.charAt(prefix) == text2.charAt(prefix)) {
			prefix++;
		}
		int suffix = 0;
		while (suffix < max - prefix
				&& text1.charAt(text1.length() - 1 - suffix) == text2.charAt(text2.length() - 1 - suffix)) {
			suffix++;
		}
		add(diffs, Diff.Operation.EQUAL, text1.substring(0, prefix));
		String a = text1.substring(prefix, text1.length() - suffix);
		String b = text2.substring(prefix, text2.length() - suffix);
		int n = a.length();
		int m = b.length();
		// lcs[i][j]: length of the longest common subsequence of a from i and b from j.
		int[][] lcs = null;
		if (n > 0 && m > 0 && (long) n * m <= 4_000_000L) {
			lcs = new int[n + 1][m + 1];
			for (int i = n - 1; i >= 0 && lcs != null; i--) {
				if (System.currentTimeMillis() > deadline) {
					lcs = null;
					break;
				}
				for (int j = m - 1; j >= 0; j--) {
					lcs[i][j] = a.charAt(i) == b.charAt(j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
				}
			}
		}
		if (lcs == null) {
			add(diffs, Diff.Operation.DELETE, a);
			add(diffs, Diff.Operation.INSERT, b);
		} else {
			int i = 0;
			int j = 0;
			while (i < n || j < m) {
				if (i < n && j < m && a.charAt(i) == b.charAt(j)) {
					add(diffs, Diff.Operation.EQUAL, String.valueOf(a.charAt(i)));
					i++;
					j++;
				} else if (j < m && (i == n || lcs[i][j + 1] >= lcs[i + 1][j])) {
					add(diffs, Diff.Operation.INSERT, String.valueOf(b.charAt(j)));
					j++;
				} else {
					add(diffs, Diff.Operation.DELETE, String.valueOf(a.charAt(i)));
					i++;
				}
			}
		}
		add(diffs, Diff.Operation.EQUAL, text1.substring(text1.length() - suffix));
		return diffs;
	}

	/** Appends the text as a piece, joined to the last piece when that has the same operation. */
	private static void add(LinkedList<Diff> diffs, Diff.Operation op, String text) {
		if (text.isEmpty()) {
			return;
		}
		Diff last = diffs.peekLast();
		if (last != null && last.op == op) {
			diffs.removeLast();
			diffs.add(new Diff(op, last.text + text));
		} else {
			diffs.add(new Diff(op, text));
		}
	}
}
