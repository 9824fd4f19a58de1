// Stand-in for the iermu cloud-camera service (not served by any registry). It knows the shared
// cameras listed in shares.properties beside this file: "<share id>,<uk>=<status>", where bit 2
// of the status means the camera is on. A camera's live address is "live://<share id>", which
// the video player stand-in plays. The cloud's thumbnails can't be had: there are none.
package com.cms.iermu.baidu.pcs;

import android.content.Context;

import com.cms.iermu.baidu.pcsErr;

import java.io.InputStream;
import java.util.Properties;

public class pcs {

	private static Properties shares;

	private static synchronized Properties shares() {
		if (shares == null) {
			shares = new Properties();
			try (InputStream in = pcs.class.getResourceAsStream("shares.properties")) {
				shares.load(in);
			} catch (Exception e) {
				throw new IllegalStateException("shares.properties", e);
			}
		}
		return shares;
	}

	/** share is "<share id>,<uk>". On success err holds code 0 and the camera's status. */
	public static String getLivePlayAddr(Context context, String share, pcsErr err) {
		String status = shares().getProperty(share);
		if (status == null) {
			err.set(2, "分享不存在");
			return null;
		}
		err.set(0, status);
		return "live://" + share.split(",")[0];
	}

	public static String getThumbnailByShare(String shareId, String uk) {
		return null;
	}
}
