// Stand-in for the iermu cloud-camera SDK (not served by any registry): helpers.
package com.cms.iermu;

public class cmsUtils {

	public static boolean isNumeric(String s) {
		return s != null && s.matches("-?[0-9]+");
	}
}
