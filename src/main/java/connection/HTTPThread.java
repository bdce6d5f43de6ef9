/*
 * Runs one HTTP POST per call to run, chosen by the request type given at construction. Type 1
 * posts the text body and passes the reply, or an error message in its place, to
 * AppConstants.process.ProcessHTTPResponse. Type 3 posts the same way and posts a Message to the
 * chart handler: what 0 with the reply bytes, or what 1 with a notice when no bytes came back. Any
 * other type makes run do nothing. Both request paths read the reply body through readBody.
 */
package connection;

import android.os.Message;
import android.util.Log;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class HTTPThread implements Runnable {

	private String strURLName = "";
	private StringBuffer sbuffResult;
	private StringBuffer sbuffData = new StringBuffer();
	/**
	 * Defaults to 1 when the two-argument constructor is used, so that form always makes a text
	 * request.
	 */
	private int iRequestType = 1;

	public HTTPThread(String strURLName, StringBuffer sbuffData) {

		this.strURLName = strURLName;
		this.sbuffData = sbuffData;
	}

	public HTTPThread(String strURLName, StringBuffer sbuffData,
			int iRequestType) {

		this.strURLName = strURLName;
		this.sbuffData = sbuffData;
		this.iRequestType = iRequestType;
	}

	/**
	 * Failures never escape as exceptions here; each is turned into a short message that is
	 * returned in place of the reply text.
	 */
	private StringBuffer getViaStreamConnection() {
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		int len = 0, actual = 0, bytesread = 0;
		OutputStreamWriter wr;
		sbuffResult = new StringBuffer();
		try {

			Utilities.printLog("Page: " + strURLName);
			Utilities.printLog("Data: " + sbuffData.toString());
			URL url = new URL(strURLName);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);

			// The session cookie is added only once a user id has been set, so the first request
			// goes out without it.
			if (!"".equals(AppConstants.strUserId)) {
				conn.setRequestProperty("cookie", "ASP.NET_SessionId="
						+ AppConstants.strUserId);
			}

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Length", Integer
					.toString(sbuffData.length()));
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			os = conn.getOutputStream();

			wr = new OutputStreamWriter(os);
			wr.write(sbuffData.toString());

			wr.flush();
			wr.close();

			// Reading the response code is what sends the request and waits for the server's
			// reply.
			int rc = conn.getResponseCode();

			// For a 404 with message "Not Found" this returns "HTTP Error:404 Not Found"; the
			// finally block still closes the streams and the connection.
			if (rc != HttpURLConnection.HTTP_OK) {
				sbuffResult = new StringBuffer();
				sbuffResult.append("HTTP Error:").append(
						conn.getResponseCode()).append(" ").append(
						conn.getResponseMessage());
				return sbuffResult;
			}

			is = conn.getInputStream();
			len = conn.getContentLength();

			Utilities.printLog("Resp-Len: " + len);

			// The reply, read to its length or, with the length unknown, to the end of the stream,
			// is decoded as UTF-8, falling back to the platform charset if decoding throws.
			byte[] data = readBody(is, len > 0 ? len : Integer.MAX_VALUE);
			try {
				sbuffResult = new StringBuffer(new String(data, "UTF-8"));
			} catch (Exception e) {
				sbuffResult = new StringBuffer(new String(data));
			}

		} catch (ProtocolException pe) {

			sbuffResult = new StringBuffer("Protocol Error");
		} catch (SecurityException se) {
			sbuffResult = new StringBuffer(
					"Permission not granted. Please select 'Yes' to download");
		} catch (IOException ioe) {
			sbuffResult = new StringBuffer(
					"Please check the network connection or settings");
		} catch (Exception ex) {
			sbuffResult = new StringBuffer("Error in downloading ");
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				if (conn != null)
					conn.disconnect();
			} catch (Exception ex11) {
				Utilities.printLog("Error closing connection");
			}
		}
		return sbuffResult;
	}

	@Override
	public void run() {
		
		if (iRequestType == 1) {
			Utilities.updateProgressMsg("Fetching Data...");
			StringBuffer strOutput = getViaStreamConnection();
			AppConstants.process.ProcessHTTPResponse(strOutput);
		} else if (iRequestType == 3) {
			byte[] baImageData = DownloadImage(strURLName);
			if (baImageData == null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "Chart is not available for this script";
				MVMConstants.staticchart.networkCallTask.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = baImageData;
				MVMConstants.staticchart.networkCallTask.sendMessage(msg);
			}
		}
	} 

	private byte[] DownloadImage(String strURLName) {
		HttpURLConnection conn = null;  
		InputStream is = null;
		int len = 0, actual = 0, bytesread = 0;
		try {
			Utilities.printLog("URL " + strURLName);
			URL url = new URL(strURLName);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);

			// run calls this method only for type 3, so the body is always posted on this path.
			if (iRequestType == 3) {
				Utilities.printLog("Data: " + sbuffData.toString());

				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Length", Integer
						.toString(sbuffData.length()));
				conn.setRequestProperty("Content-Type",
						"application/octet-stream");

				OutputStreamWriter wr = new OutputStreamWriter(conn
						.getOutputStream());
				wr.write(sbuffData.toString());

				wr.flush();
				wr.close();
			}

			if (conn.getResponseCode() != 200)
				return null;

			len = conn.getContentLength();

			is = conn.getInputStream();

			// Unlike the text path, a missing length (-1) or a zero length gives null here instead
			// of reading to the end of the stream.
			if (len > 0) {
				byte[] data = readBody(is, len);

				return data;

			} else {
				return null;
			}

		} catch (Exception ex) {

			Log.d("MVM", ex.toString());
			System.out.println(ex.toString());

		} finally {
			try {
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (Exception ex2) {
			}
		}
		return null;
	}

	private void SaveBrokerImage(byte[] baImage) { 
	}

	/**
	 * Reads in chunks of at most 4096 bytes until len bytes are read or the stream ends, so it may
	 * return fewer than len. With len 10000 the reads ask for 4096, 4096 and then 1808 bytes; if
	 * the stream ends after 5000 bytes, 5000 are returned. A len of Integer.MAX_VALUE reads to the
	 * end of the stream.
	 */
	private static byte[] readBody(InputStream is, int len) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int remaining = len;
		while (remaining > 0) {
			int n = is.read(buf, 0, Math.min(buf.length, remaining));
			if (n == -1)
				break;
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
