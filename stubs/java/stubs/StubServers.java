/*
 * Stand-in for the app's two servers, which cannot be had here: starts the web server
 * (WebServer) and the realtime feed server (FeedServer) on this machine, once per JVM.
 * stubs/hosts points the app's host names at 127.0.0.1.
 */
package stubs;

public final class StubServers
{
	private static boolean m_bStarted = false;

	private StubServers()
	{
	}

	public static synchronized void start()
	{
		if(m_bStarted)
		{
			return;
		}
		try
		{
			WebServer.start();
			FeedServer.start();
		}
		catch(Exception e)
		{
			throw new IllegalStateException("stand-in servers did not start", e);
		}
		m_bStarted = true;
	}
}
