/*
 * Has setters only; instances are passed as the ddjh list of a SendApprovalRequest.
 */
package cn.fenritor.android.commonly.entity.b2gentity;

import java.io.Serializable;

/**
 * 送审的单据：单据编号、单据类型
 */
public class RelatedOrderInfo implements Serializable {
	private String ono;
	private String otp;

	public void setOno(String ono) {
		this.ono = ono;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
}
