/*
 * Standard normal helpers: a cumulative probability and, built on it, the chance that one normal
 * score exceeds another.
 */
package app.pair;

public final class NormalMath {

    /**
     * Sums x + x³/3 + x⁵/(3·5) + …, each term being the previous one times x²/(2k+1), until a term
     * reaches 1e-30. The sum is scaled by exp(−x²/2)/√(2π) and 0.5 is added. Negative x uses
     * symmetry, and x above 12 returns 1.
     */
    public static double normalCdf(double x) {
        if (x == 0.0) {
            return 0.5;
        }
        if (x < 0.0) {
            return 1.0 - NormalMath.normalCdf(-x);
        }
        if (x > 12.0) {
            return 1.0;
        }
        double term = x;
        double sum = term;
        int k = 0b1;
        // Series expansion of the integral of the standard normal density
        while ((term >= 0.0 ? term : -term) > 1.0E-30) {
            term = term * x * x / ((double) k * 2.0 + 1.0);
            sum += term;
            ++k;
        }
        double sqrt = Math.sqrt(6.283185307179586);
        double normalizer = 1.0 / (Math.exp(x * x / 2.0) * sqrt);
        return normalizer * sum + 0.5;
    }

    /**
     * The returned value equals cdf((winnerMean − loserMean)/√(winnerSigma² + loserSigma²)), so
     * equal means give 0.5.
     */
    public static double tailProbability(double winnerMean, double winnerSigma, double loserMean, double loserSigma) {
        double combinedVariance = (loserSigma * loserSigma + winnerSigma * winnerSigma) * 2.0;
        double z = (loserMean - winnerMean) / Math.sqrt(combinedVariance);
        double halfErf = NormalMath.normalCdf(Math.sqrt(2.0) * z) * 2.0 - 1.0;
        return 1.0 - (halfErf + 1.0) * 0.5;
    }
}
