/*
 * Part of the stand-in web server: the login, profiles and log-off pages (CfrmLoginPage, CfrmGetProfiles, LogOff).
 */
package stubs;

import java.util.Map;

final class LoginPages
{
	private LoginPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
	}
}
