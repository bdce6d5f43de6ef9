/*
 * Part of the stand-in feed server: the subscriptions an SBS connection makes and the live
 * broadcasts it gets for them (issue 4 fills this in).
 */
package stubs;

public final class FeedSubscriptions
{
	private FeedSubscriptions()
	{
	}

	/** A message (decompressed, header included) the client sent on a logged-on SBS connection, other than a keep-alive. */
	public static void received(FeedServer.Client f_objClient, byte[] f_btMessage)
	{
	}

	/** The client's SBS connection closed. */
	public static void closed(FeedServer.Client f_objClient)
	{
	}
}
