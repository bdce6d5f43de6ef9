/*
 * Stand-in for the realtime feed server: the LBS logon on ports 7778 and 443 (443 is the
 * unified gateway, for unified users only), which names the SBS (127.0.0.1:7779), and the SBS
 * logon, which checks the user's password and takes a new one; after it every message the
 * client sends, keep-alives aside, goes to FeedSubscriptions. Frames: "<DATA>\r\n", 5 digits,
 * a zlib stream, "\r\n</DATA>" (spec feed.md §1); users from UserState.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class FeedServer
{
	public static final int SBS_PORT = 7779;
	private static final byte[] START = "<DATA>\r\n".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] END = "\r\n</DATA>".getBytes(StandardCharsets.US_ASCII);

	/** A logged-on SBS connection. */
	public static final class Client
	{
		public final String user;
		private final OutputStream m_objOut;

		Client(String f_strUser, OutputStream f_objOut)
		{
			user = f_strUser;
			m_objOut = f_objOut;
		}

		/** Sends one frame holding f_btMessage: one or more complete messages, at most 3072 bytes; the frame must stay within 1024 bytes. */
		public synchronized void send(byte[] f_btMessage)
		{
			Deflater l_objDeflater = new Deflater();
			l_objDeflater.setInput(f_btMessage);
			l_objDeflater.finish();
			byte[] l_btZip = new byte[f_btMessage.length + 64];
			int l_nZip = l_objDeflater.deflate(l_btZip);
			l_objDeflater.end();
			if(l_nZip > 1024 - START.length - 5 - END.length || f_btMessage.length > 3072)
			{
				throw new IllegalArgumentException("feed frame too long: " + f_btMessage.length + " bytes");
			}
			ByteBuffer l_objFrame = ByteBuffer.allocate(START.length + 5 + l_nZip + END.length);
			l_objFrame.put(START).put(String.format("%05d", l_nZip).getBytes(StandardCharsets.US_ASCII)).put(l_btZip, 0, l_nZip).put(END);
			try
			{
				m_objOut.write(l_objFrame.array());
				m_objOut.flush();
			}
			catch(IOException e)
			{
				// the client went away; its reader sees the close
			}
		}
	}

	private FeedServer()
	{
	}

	static void start() throws Exception
	{
		for(int l_nPort : new int[] {7778, 443, SBS_PORT})
		{
			final ServerSocket l_objServer = new ServerSocket(l_nPort, 50, InetAddress.getByName("127.0.0.1"));
			daemon(() -> {
				while(true)
				{
					try
					{
						final Socket l_objSocket = l_objServer.accept();
						daemon(() -> serve(l_objSocket));
					}
					catch(IOException e)
					{
						return;
					}
				}
			});
		}
	}

	private static void daemon(Runnable f_objRun)
	{
		Thread l_objThread = new Thread(f_objRun, "stub feed");
		l_objThread.setDaemon(true);
		l_objThread.start();
	}

	private static void serve(Socket f_objSocket)
	{
		Client l_objClient = null;
		try(Socket l_objSocket = f_objSocket)
		{
			DataInputStream l_objIn = new DataInputStream(l_objSocket.getInputStream());
			OutputStream l_objOut = l_objSocket.getOutputStream();
			byte[] l_btLogon = readFrame(l_objIn);
			if(l_btLogon == null)
			{
				return;
			}
			ByteBuffer l_objLogon = ByteBuffer.wrap(l_btLogon);
			int l_nCode = l_objLogon.getInt(10);
			String l_strUser = text(l_btLogon, 34, 16);
			String l_strPassword = text(l_btLogon, 50, 16);
			UserState l_objUser = UserState.of(l_strUser);
			String l_strRefusal = l_objUser == null || !l_objUser.password.equals(l_strPassword) ? "Invalid User Id or Password"
					: l_objSocket.getLocalPort() == 443 && !l_objUser.unified ? l_objUser.user + " is not a unified user" : null;
			Client l_objReplier = new Client(l_strUser, l_objOut);
			if(l_nCode == 10042)
			{
				l_objReplier.send(logonReply(10043, l_strRefusal, l_strUser, l_strRefusal == null ? "127.0.0.1" : "", l_strRefusal == null ? SBS_PORT : 0));
				return;
			}
			if(l_nCode != 10000)
			{
				return;
			}
			if(l_strRefusal == null)
			{
				synchronized(l_objUser)
				{
					String l_strNewPassword = text(l_btLogon, 66, 16);
					if(l_strNewPassword.length() > 0)
					{
						l_objUser.password = l_strNewPassword;
					}
					l_objUser.logonPassword = l_strPassword;
				}
			}
			l_objReplier.send(logonReply(10001, l_strRefusal, l_strUser, "", 0));
			if(l_strRefusal != null)
			{
				return;
			}
			l_objClient = new Client(l_objUser.user, l_objOut);
			for(byte[] l_btMessage = readFrame(l_objIn); l_btMessage != null; l_btMessage = readFrame(l_objIn))
			{
				if(l_btMessage.length < 14 || ByteBuffer.wrap(l_btMessage).getInt(10) != 10007)
				{
					FeedSubscriptions.received(l_objClient, l_btMessage);
				}
			}
		}
		catch(IOException e)
		{
			// connection gone
		}
		finally
		{
			if(l_objClient != null)
			{
				FeedSubscriptions.closed(l_objClient);
			}
		}
	}

	/** The 365-byte LBS (10043) or SBS (10001) logon reply: error code and text, user, SBS address. */
	private static byte[] logonReply(int f_nCode, String f_strRefusal, String f_strUser, String f_strIp, int f_nPort)
	{
		ByteBuffer l_objReply = ByteBuffer.allocate(365);
		l_objReply.putInt(1).putShort((short) 1).putInt(1).putInt(f_nCode).putInt(0).put(new byte[12]).putInt(365);
		l_objReply.putInt(f_strRefusal == null ? 0 : 1);
		put(l_objReply, f_strRefusal == null ? "" : f_strRefusal, 256);
		put(l_objReply, f_strUser, 16);
		put(l_objReply, f_strIp, 51);
		l_objReply.putInt(f_nPort);
		return l_objReply.array();
	}

	private static void put(ByteBuffer f_objBuffer, String f_strText, int f_nWidth)
	{
		byte[] l_btText = f_strText.getBytes(StandardCharsets.US_ASCII);
		f_objBuffer.put(l_btText, 0, Math.min(l_btText.length, f_nWidth)).put(new byte[Math.max(0, f_nWidth - l_btText.length)]);
	}

	/** A NUL-padded text field, or "" where the message is too short for it. */
	private static String text(byte[] f_btMessage, int f_nOffset, int f_nWidth)
	{
		if(f_btMessage.length < f_nOffset + f_nWidth)
		{
			return "";
		}
		String l_strText = new String(f_btMessage, f_nOffset, f_nWidth, StandardCharsets.US_ASCII);
		return l_strText.indexOf('\0') < 0 ? l_strText.trim() : l_strText.substring(0, l_strText.indexOf('\0')).trim();
	}

	/** The next frame's message, decompressed; null at the end of the stream. Bytes before a frame's start are skipped. */
	private static byte[] readFrame(DataInputStream f_objIn) throws IOException
	{
		for(int l_nMatched = 0; l_nMatched < START.length;)
		{
			int l_nByte = f_objIn.read();
			if(l_nByte < 0)
			{
				return null;
			}
			l_nMatched = l_nByte == START[l_nMatched] ? l_nMatched + 1 : l_nByte == START[0] ? 1 : 0;
		}
		byte[] l_btLength = new byte[5];
		f_objIn.readFully(l_btLength);
		byte[] l_btZip = new byte[Integer.parseInt(new String(l_btLength, StandardCharsets.US_ASCII))];
		f_objIn.readFully(l_btZip);
		f_objIn.readFully(new byte[END.length]);
		Inflater l_objInflater = new Inflater();
		l_objInflater.setInput(l_btZip);
		byte[] l_btOut = new byte[4096];
		int l_nOut = 0;
		try
		{
			while(!l_objInflater.finished() && !l_objInflater.needsInput())
			{
				if(l_nOut == l_btOut.length)
				{
					l_btOut = java.util.Arrays.copyOf(l_btOut, l_nOut * 2);
				}
				l_nOut += l_objInflater.inflate(l_btOut, l_nOut, l_btOut.length - l_nOut);
			}
		}
		catch(java.util.zip.DataFormatException e)
		{
			throw new IOException(e);
		}
		finally
		{
			l_objInflater.end();
		}
		return java.util.Arrays.copyOf(l_btOut, l_nOut);
	}
}
