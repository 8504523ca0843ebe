package app.collections;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * A node of a tree of named values, such as the data of a bundle that is sent to the server: a
 * name, a value (null for none) and the child nodes in order.
 */
public final class DataNode {

	public static final Serializer CODEC = new Codec();

	public final String name;

	public final String value;

	public final DataNode[] children;

	public DataNode(String name, String value, DataNode[] children) {
		this.name = name;
		this.value = value;
		this.children = children;
	}

	/**
	 * Writes the name, a presence flag with the value, the child count and each child the same way,
	 * depth first; reads them back in that order. A node may be null.
	 */
	static final class Codec extends Serializer {

		Codec() {
			super(1);
		}

		@Override
		public void writeBody(TaggedWriter out, Object data) throws IoError {
			writeNode(out, (DataNode) data);
		}

		private static void writeNode(TaggedWriter out, DataNode node) throws IoError {
			out.writeString(node.name);
			out.writeBoolean(node.value != null);
			if (node.value != null) {
				out.writeString(node.value);
			}
			out.writeInt(node.children.length);
			for (int i = 0; i < node.children.length; i++) {
				writeNode(out, node.children[i]);
			}
		}

		@Override
		public Object readBody(FlowControlReader in, int dataDesc) {
			return readNode(in);
		}

		private static DataNode readNode(FlowControlReader in) {
			String name = in.readString();
			String value = in.readBoolean() ? in.readString() : null;
			DataNode[] children = new DataNode[in.readInt()];
			for (int i = 0; i < children.length; i++) {
				children[i] = readNode(in);
			}
			return new DataNode(name, value, children);
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	}
}
