package app.codec;

import app.collect.OrderedStore;
import app.model.WriteContext;
import app.stream.ModelOutput;

/**
 * Writes the records of a model snapshot. The header of a record is its place in the order of
 * the records' keys; the body is the record's hash, which the reader checks against the record
 * it rebuilt from that place.
 */
public final class RecordCodec {

	public static final RecordCodec INSTANCE = new RecordCodec();

	private RecordCodec() {
	}

	public void writeHeader(ModelOutput out, WriteContext context, Object record) {
		OrderedStore records = context.snapshot.records;
		int index = -1;
		for (int i = 0; i < records.getCount(); i++) {
			if (records.getValue(i) == record) {
				index = i;
				break;
			}
		}
		out.writeInt(index);
	}

	public void writeBody(ModelOutput out, WriteContext context, Object record) {
		out.writeInt(record != null ? record.hashCode() : 0);
	}
}
