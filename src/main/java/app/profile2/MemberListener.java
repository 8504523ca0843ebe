/*
 * Single-method callback interface that is handed one Account per onMember call.
 */
package app.profile2;

import app.account.Account;

public interface MemberListener {
	void onMember(Account account);
}
