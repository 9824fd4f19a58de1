/*
 * Returns the whole parameter string URL-encoded as UTF-8 behind para=; for example, a=1&b=2
 * becomes para=a%3D1%26b%3D2.
 */
package com.bravalor.hsh.anyouphone.md5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把请求参数放进url：整串参数编码后作为一个参数para传给服务器，服务器解码后按原样读取。
 */
public class CommUtils {

	public static String GetEncryptPara(String para) {
		try {
			return "para=" + URLEncoder.encode(para, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not reached.
			throw new IllegalStateException(e);
		}
	}
}
