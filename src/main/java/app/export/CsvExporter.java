/*
 * Builds CSV text from a DownloadQueue whose lock2 list holds the columns and whose parent list
 * holds the rows, read through getIx and getPiece. A first pass over rows and columns decides
 * whether leading code and name columns are needed and whether the header carries column labels.
 * Then one header line and one line per row are written. Every field is wrapped in double quotes,
 * after a leading formula character gets a tab prefix and embedded quotes are doubled.
 */
package app.export;

import app.client.DownloadQueue;
import app.collect.ObjectList;
import app.collect.TextBuilder;
import app.table.CellEntry;
import app.table.Table;

public final class CsvExporter {
	// Prefixes values that a spreadsheet would otherwise read as a formula.
	public static String escapeFormula(String value) {
		// Only the first character matters, e.g. "=SUM(A1)" and "-5" become "\t=SUM(A1)" and
		// "\t-5"; null and empty strings come back unchanged.
		if (value != null && value.length() >= 1
				&& (value.charAt(0) == '=' || value.charAt(0) == '+' || value.charAt(0) == '-' || value.charAt(0) == '@')) {
			return "\t" + value;
		}
		return value;
	}

	// Doubles embedded quote characters so a value stays inside its quoted field.
	public static String escapeQuotes(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	public static String toCsv(DownloadQueue chart) {
		ObjectList columns = (ObjectList) chart.lock2;
		ObjectList rows = (ObjectList) chart.parent;
		// Capacity guesses 16 characters per cell, e.g. 10 rows by 4 columns reserves 640.
		TextBuilder builder = new TextBuilder(rows.size * columns.size * 16);
		boolean hasValues = false;
		boolean hasLabels = false;
		for (int rowIndex = 0; rowIndex < rows.size; rowIndex++) {
			Table row = chart.getPiece(rowIndex);
			if (row.value != null) {
				hasValues = true;
			}
			if (row.label != null) {
				hasLabels = true;
			}
		}
		boolean hasXlabels = false;
		for (int columnIndex = 0; columnIndex < columns.size; columnIndex++) {
			if (chart.getIx(columnIndex).text != null) {
				hasXlabels = true;
			}
		}
		// When any column has a label, the extra header cells above the code and name columns stay
		// blank; otherwise they read Code and Name.
		if (hasValues) {
			if (hasXlabels)
				builder.append("\"\"");
			else
				builder.append("\"Code\"");
			builder.append(",");
		}
		if (hasLabels) {
			if (hasXlabels)
				builder.append("\"\"");
			else
				builder.append("\"Name\"");
			builder.append(",");
		}
		for (int columnIndex = 0; columnIndex < columns.size; columnIndex++) {
			CellEntry column = chart.getIx(columnIndex);
			builder.append("\"");
			builder.append(column.text == null ? "" : escapeQuotes(escapeFormula(column.text)));
			builder.append("\"");
			// The comma is only written between fields, so no line ends in a separator.
			if (columnIndex < columns.size - 1)
				builder.append(",");
		}
		builder.append("\n");
		for (int rowIndex = 0; rowIndex < rows.size; rowIndex++) {
			Table row = chart.getPiece(rowIndex);
			if (hasValues) {
				builder.append("\"");
				builder.append(row.value == null ? "" : escapeQuotes(escapeFormula(row.value)));
				builder.append("\"");
				builder.append(",");
			}
			if (hasLabels) {
				builder.append("\"");
				builder.append(row.label == null ? "" : escapeQuotes(escapeFormula(row.label)));
				builder.append("\"");
				builder.append(",");
			}
			// Cell strings are escaped and quoted, like the header, value and label fields.
			for (int columnIndex = 0; columnIndex < columns.size; columnIndex++) {
				builder.append("\"");
				builder.append(escapeQuotes(escapeFormula(row.getString(columnIndex))));
				builder.append("\"");
				if (columnIndex < columns.size - 1)
					builder.append(",");
			}
			builder.append("\n");
		}
		return builder.toString();
	}
}
