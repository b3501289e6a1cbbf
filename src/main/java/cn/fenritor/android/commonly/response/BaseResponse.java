/*
 * success defaults to false, so the empty instance PraseUtils returns on a parse failure reads as
 * failed, with rtp holding its message.
 */
package cn.fenritor.android.commonly.response;

import java.io.Serializable;

/**
 * 所有响应的父类
 */
public class BaseResponse implements Serializable {
	private boolean success;
	/** 提示信息 */
	private String rtp;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getRtp() {
		return rtp;
	}

	public void setRtp(String rtp) {
		this.rtp = rtp;
	}
}
