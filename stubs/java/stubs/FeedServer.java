/*
 * Stand-in for the realtime feed server: the LBS logon on ports 7778 and 443, which names
 * the SBS, and the SBS that logs the user on and broadcasts the records subscribed to.
 */
package stubs;

final class FeedServer
{
	private FeedServer()
	{
	}

	static void start() throws Exception
	{
	}
}
