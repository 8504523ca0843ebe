/*
 * A view of a mod's pack, name, icons, size, code and version context, implemented by
 * ModDescriptor and ModRecord.
 */
package app.modpack;

import app.account.ValueSerializer;
import app.time.DateTime;
import app.version.SemanticVersion;

public interface ModInfo {

	static final ValueSerializer CREATOR = new ValueSerializer(26);
	
	PackLocator getPack();

	String getName();
	
	DateTime getLargeIcon();
	
	long getSize();

	String getCode();
	
	DateTime getIcon();
	
	SemanticVersion getContext();
}
