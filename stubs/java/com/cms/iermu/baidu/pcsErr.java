// Stand-in for the iermu cloud-camera SDK (not served by any registry): the result of a call,
// an error code (0 = success) and a message.
package com.cms.iermu.baidu;

public class pcsErr {

	private int errCode;
	private String errMsg;

	public pcsErr(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void set(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
}
