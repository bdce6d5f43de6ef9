/*
 * Part of the stand-in web server: the watch-list pages (SymbolLookup, CfrmAddScripPage, SaveProfile, CfrmRemoveScripPage, CfrmDeleteProfile, CfrmDefaultProfile).
 */
package stubs;

import java.util.Map;

final class ProfilePages
{
	private ProfilePages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
	}
}
