/*
 * Process-wide static B2G settings: password length limits and composition rule, all kept as
 * strings, plus the logged-in member's card. Nothing here validates them. getMmjmfs just returns
 * the shared field.
 */
package cn.fenritor.android.cache.commoncache;

/**
 * 企业(B2G)数据: 密码规则与登录卡
 */
public class CacheB2GData {
	/** 密码最小、最大长度 */
	public static String ygmmcd_min = "6";
	public static String ygmmcd_max = "20";
	/** 密码组成: 0 不限, 1 数字和字母组合, 2 纯数字, 3 纯字母 */
	public static String mmjmfs = "0";
	public static MemberCard loginMemberCard;

	public static String getMmjmfs() {
		return mmjmfs;
	}

	public static class MemberCard {
		private String clkh;

		public MemberCard(String clkh) {
			this.clkh = clkh;
		}

		public String getClkh() {
			return clkh;
		}
	}
}
