/*
 * Builds a multipart/form-data body by hand over HttpURLConnection: text fields first, then each
 * file streamed in 4 KB chunks, then the closing boundary. It then reads the whole response and
 * decodes it as UTF-8.
 */
package com.bravalor.hsh.anyouphone.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件：multipart/form-data 方式 POST，返回服务器的响应文本，失败时返回空串。
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";

	public static String uploadFile(Map<String, String> params, Map<String, File> files, String url) {
		// A random UUID is used as the boundary so that it is unlikely to occur inside any part's
		// data.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each field part is '--' plus the boundary, a Content-Disposition line naming the
				// field, a blank line, the value and CRLF.
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
						+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> entry : files.entrySet()) {
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ entry.getValue().getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				InputStream in = new FileInputStream(entry.getValue());
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				// This CRLF ends the file's bytes before the next boundary line.
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The final boundary has a trailing '--' to mark the end of the body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			// For status 400 and above the body comes from the error stream, which may be null, so
			// the loop below checks in before reading.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while (in != null && (len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			conn.disconnect();
			// An error status still returns its body text; only an exception gives the empty
			// string.
			return result.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.PST(e);
			return "";
		}
	}
}
