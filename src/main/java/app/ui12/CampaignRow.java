package app.ui12;

import app.model4.AlignedWidget;
import binding.ItemBinding;
import widget.Element;

/**
 * A row of the campaign list; binding holds the campaign file, the list, this row, the more button, the listed files and the paging state (null while the row is not bound).
 */
public final class CampaignRow extends AlignedWidget {
	public ItemBinding binding;

	public CampaignRow(Element content) {
		super(content);
	}
}
