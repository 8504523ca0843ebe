package app.inventory;

import app.asset.Serializer;
import app.error.IoError;
import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * A sheet of the inventory that a play is entered on: its id, the category it is filed under, and
 * the template it was made from.
 */
public final class PlaySheet implements SlotFactory {
	public final Value key;
	public final Category category;
	public final SheetTemplate template;

	/** A sheet as the store's requests list it: its id, its category's number, its template's name. */
	public static final Serializer CODEC = new Serializer(1) {
		@Override
		public void writeBody(TaggedWriter out, Object data) throws IoError {
			PlaySheet sheet = (PlaySheet) data;
			SuidValue.KEY.writeValue(out, sheet.key);
			out.writeInt(sheet.category.id);
			out.writeString(sheet.template.name);
		}

		@Override
		public Object readBody(FlowControlReader in, int version) {
			return new PlaySheet((Value) SuidValue.KEY.readValue(in), new Category(in.readInt()), new SheetTemplate(in.readString()));
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	public PlaySheet(Value key, Category category, SheetTemplate template) {
		this.key = key;
		this.category = category;
		this.template = template;
	}

	@Override
	public Value id() {
		return key;
	}

	/**
	 * The category a sheet is filed under, by number; bundle sheets are filed under -100.
	 */
	public static final class Category {
		public final int id;

		public Category(int id) {
			this.id = id;
		}
	}
}
