/*
 * Builds a contact for the current member from the login cache, and holds a shared static contact
 * list that any code can read or change.
 */
package cn.fenritor.android.cache.commoncache;

import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.member.response.LoginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人缓存
 */
public class CacheData {
	public static List<Contact> Contacts = new ArrayList<Contact>();

	/** 当前会员作为联系人(类型 lx),未登录为 null */
	public static Contact getVipContact(int lx) {
		// The member is read before the login check. isLogin() also requires a non-null member, so
		// member is non-null whenever the fields below are copied.
		LoginResponse member = CacheLoginMemberInfo.getVipMember();
		if (!CacheLoginMemberInfo.isLogin()) {
			return null;
		}
		Contact contact = new Contact();
		contact.setClkid(member.getClkid());
		contact.setXm(member.getXm());
		contact.setSjhm(member.getSjh());
		contact.setBmmc(member.getBmmc());
		// The int type is stored as its decimal string; for example, 2 becomes "2".
		contact.setLx(String.valueOf(lx));
		return contact;
	}
}
