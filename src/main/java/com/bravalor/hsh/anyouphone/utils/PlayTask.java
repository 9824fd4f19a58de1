/*
 * On a background thread, asks pcs for the live play address of share_id and uk and turns the
 * result into a status code. That code goes to the Message's target, with the address or the error
 * text in obj.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cms.iermu.baidu.pcs.pcs;
import com.cms.iermu.baidu.pcsErr;
import com.cms.iermu.cmsUtils;

public class PlayTask extends AsyncTask<String, String, Integer> {
	private Message msg;
	private String share_id, uk;

	public PlayTask(String share_id, String uk, Message msg) {
		this.share_id = share_id;
		this.uk = uk;
		this.msg = msg;
	}

	@Override
	protected Integer doInBackground(String... params) {
		boolean bPlay = false;
		int status = 0;
		msg.obj = "";

		pcsErr err = new pcsErr(-1, "");
		String ret = pcs.getLivePlayAddr(null, share_id + "," + uk, err);

		if (err.getErrCode() == 0) {
			if (cmsUtils.isNumeric(err.getErrMsg())) {
				int iStatus = Integer.parseInt(err.getErrMsg());
				// 第2位为1时摄像机已开启，可以播放
				if (iStatus > 0) {
					// Bit 2 of the status marks the camera as playable: 4 (binary 100) gives true
					// and 3 (011) gives false. Zero or a negative status stays false.
					bPlay = ((iStatus >> 2) & 1) == 1;
				}
				if (!bPlay) {
					status = 0;
				} else {
					status = 1;
					msg.obj = ret;
				}
			}
		} else {
			// With a nonzero error code, status is -2 and obj holds the error text when text is
			// present, otherwise -1. A non-numeric message under code 0 leaves status 0.
			if (!TextUtils.isEmpty(err.getErrMsg())
					&& (!("").equals(err.getErrMsg()))
					&& !("null").equals(err.getErrMsg())
					&& null != err.getErrMsg()) {
				status = -2;
				msg.obj = err.getErrMsg();

			} else {
				status = -1;
			}
		}
		return status;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		Log.d("qws", "" + result);
		// The status (1, 0, -1 or -2) becomes what; sendToTarget needs msg to carry a target
		// Handler.
		msg.what = result;
		msg.sendToTarget();

	}
}
