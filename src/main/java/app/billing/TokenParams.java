package app.billing;

/**
 * The parameters of a request about one owned purchase, named by its token: kind 1 acknowledges
 * it, kind 2 consumes it.
 */
public final class TokenParams {
    public final int kind;
    public String purchaseToken;

    public TokenParams(int kind) {
        this.kind = kind;
    }
}
