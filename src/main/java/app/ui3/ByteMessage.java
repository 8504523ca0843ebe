package app.ui3;

import app.menu2.MenuItemBase;

public final class ByteMessage extends MenuItemBase {
	public final int kind;
	public final byte[] data;

	@Override
	public final boolean isEnabled() {
		switch (kind) {
			case 0 -> {
				return data != null;
			}
			default -> {
				return data != null;
			}
		}
	}

	public ByteMessage(int kind, String label0, byte[] data) {
		super(label0, kind == 1 ? '\u0010' : '\u000e');
		this.kind = kind;
		this.data = data;
	}
}
