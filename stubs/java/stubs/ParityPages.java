/*
 * Part of the stand-in web server: the parity page (Parity).
 */
package stubs;

import java.util.Map;

final class ParityPages
{
	private ParityPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
	}
}
