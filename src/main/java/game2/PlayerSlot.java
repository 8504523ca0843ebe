/*
 * Creates the account, id and Player for one slot, and ties the account's renderer to this slot so
 * drawing follows handle. equals, hashCode, id and toString all delegate to that account.
 */
package game2;

import app.account.Account;

import app.account.UserId;

import app.film.PictBase;

import app.ids.ByteCode;

import app.ids.SlotFactory;

import app.ids.Suid;

import app.ids.Value;

import app.ui13.GameBase;

public final class PlayerSlot implements SlotFactory {

	public Account info;
	public PictBase handle;
	public Player player;
	
	public static PlayerSlot create(final PlayerInfo player, final int index) {
		PlayerSlot slot = new PlayerSlot();
		String name = player.name;
		// The index is split into its top byte and its low 24 bits; index 5 gives parts 0 and 5.
		UserId id = new UserId(Suid.fromParts(1422725900000L, (index >> 24) & 255, index & 16777215, ByteCode.cache[0], Suid.MAX_NODE));
		
		Account account = Account.create(id, GameBase.translateNoContext(name), name, null);
		account.renderer = new AccountRendererProxy(account);
		slot.info = account;
		account.extra3 = player.team;
		account.extra4 = player.difficulty;
		// Must follow the first renderer assignment: that AccountRendererProxy becomes the
		// fallback drawn while handle is null.
		account.renderer = new LazyWrapper(slot, slot.info.renderer);
		slot.handle = player.controller;
		slot.player = new Player(name, id, index);
		 return slot;
	}

	@Override
	public final boolean equals(final Object that) {
		if (that instanceof PlayerSlot) {
			PlayerSlot other = (PlayerSlot)that;
			return this.info.equals(other.info);
		} 
		
		return false;
	}

	@Override
	public final int hashCode() {
		return this.info.hashCode();
	}

	@Override
	public final Value id() {
		return this.info.key;
	}

	@Override
	public final String toString() {
		return this.info.displayName;
	}

}
