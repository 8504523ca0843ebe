/*
 * Receives the ComponentProvider that TemplateEditDialog builds from its fields when the user
 * confirms.
 */
package app.editor4;

import app.daemon.ComponentProvider;

public interface TemplateCallback
{
	
	void accept(ComponentProvider info);
}
