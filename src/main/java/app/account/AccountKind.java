package app.account;

/**
 * The kind of an account as its codec stores it: one of the {@link UserType} constants, written as
 * its ordinal.
 */
public interface AccountKind {

	AccountKind[] VALUES = UserType.ALL;

	int ordinal();
}
