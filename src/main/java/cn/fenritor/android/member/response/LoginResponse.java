/*
 * Read-only result of memberLogin: five string fields filled when PraseUtils.parseJson builds it,
 * with isSuccess and getRtp inherited from BaseResponse.
 */
package cn.fenritor.android.member.response;

import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 登录会员信息
 */
public class LoginResponse extends BaseResponse {
	private String xm;
	private String bmmc;
	private String clkid;
	private String sjh;
	private String yggh;

	public String getXm() {
		return xm;
	}

	public String getBmmc() {
		return bmmc;
	}

	public String getClkid() {
		return clkid;
	}

	public String getSjh() {
		return sjh;
	}

	public String getYggh() {
		return yggh;
	}
}
