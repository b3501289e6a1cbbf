/*
 * Turns a service name and an XML string into a request for one backend service. The constructor
 * fixes the apptype for the instance, url() joins the server_url string resource, the lower-cased
 * apptype and the service name, and post() puts the XML into the request body. Each public service
 * method is a one-line call to post() with its own name as the service segment, so adding a
 * service means adding one such line. modifyExpenseAccount differs: it returns a plain URL string
 * with the XML URL-encoded into an xml query parameter and builds no request body.
 */
package cn.fenritor.android.libary.httputils;

import org.xutils.http.RequestParams;
import org.xutils.x;

import cn.fenritor.vip.ui.gdsy.R;

/**
 * 各服务的请求地址：服务器地址 + 差旅类型 + 服务名，请求 XML 为请求体
 */
public class RequestForJson {
	/**
	 * Fixed per instance; it becomes a path segment of every URL this object builds.
	 */
	private final String apptype;

	public RequestForJson(String apptype) {
		this.apptype = apptype;
	}

	/**
	 * String.valueOf turns a null apptype into the segment "null" instead of throwing. For
	 * example, apptype "B2G" with service "memberLogin" gives server_url + "b2g/memberLogin". No
	 * separator is added after server_url, so any slash there comes from the resource value
	 * itself.
	 */
	private String url(String service) {
		return x.app().getString(R.string.server_url) + String.valueOf(apptype).toLowerCase() + "/" + service;
	}

	private RequestParams post(String service, String xml) {
		RequestParams params = new RequestParams(url(service));
		// The XML becomes the body unchanged; callers such as MemberLoginLogic pass
		// request.toXML().
		params.setBodyContent(xml);
		return params;
	}

	public RequestParams memberLogin(String xml) { return post("memberLogin", xml); }
	public RequestParams memberLoginOut(String xml) { return post("memberLoginOut", xml); }
	public RequestParams sendVerificationCode(String xml) { return post("sendVerificationCode", xml); }
	public RequestParams registration(String xml) { return post("registration", xml); }
	public RequestParams modifyPassword(String xml) { return post("modifyPassword", xml); }
	public RequestParams frequentPassengerSearch(String xml) { return post("frequentPassengerSearch", xml); }
	public RequestParams frequentPassengerAddOrModify(String xml) { return post("frequentPassengerAddOrModify", xml); }
	public RequestParams deleteFrequentPassenger(String xml) { return post("deleteFrequentPassenger", xml); }
	public RequestParams getBaseData(String xml) { return post("getBaseData", xml); }
	public RequestParams uploadPhoto(String xml) { return post("uploadPhoto", xml); }
	public RequestParams modifyAdvanceRequest(String xml) { return post("modifyAdvanceRequest", xml); }
	public RequestParams getAdvanceRequestDetail(String xml) { return post("getAdvanceRequestDetail", xml); }
	public RequestParams getAdvanceRequestList(String xml) { return post("getAdvanceRequestList", xml); }
	public RequestParams getTravelApplyList(String xml) { return post("getTravelApplyList", xml); }
	public RequestParams getBorrowReimburseTotal(String xml) { return post("getBorrowReimburseTotal", xml); }
	public RequestParams getReimburseOrderList(String xml) { return post("getReimburseOrderList", xml); }
	public RequestParams getExpenseAccountDetail(String xml) { return post("getExpenseAccountDetail", xml); }
	public RequestParams getExpenseAccountList(String xml) { return post("getExpenseAccountList", xml); }
	public RequestParams sendApproval(String xml) { return post("sendApproval", xml); }
	public RequestParams approveOrder(String xml) { return post("approveOrder", xml); }
	public RequestParams stopApproveOrder(String xml) { return post("stopApproveOrder", xml); }
	public RequestParams cancelApproval(String xml) { return post("cancelApproval", xml); }
	public RequestParams addApprover(String xml) { return post("addApprover", xml); }
	public RequestParams getOrderApprovalRecords(String xml) { return post("getOrderApprovalRecords", xml); }
	public RequestParams getApprovalList(String xml) { return post("getApprovalList", xml); }
	public RequestParams collectionCostList(String xml) { return post("collectionCostList", xml); }
	public RequestParams collectionCostDetail(String xml) { return post("collectionCostDetail", xml); }
	public RequestParams getTravelChangeListService(String xml) { return post("getTravelChangeListService", xml); }
	public RequestParams getTravelChangeDetail(String xml) { return post("getTravelChangeDetail", xml); }

	/** 报销单保存：XML 作为 xml 参数拼在地址上 */
	public String modifyExpenseAccount(String xml) {
		try {
			// URLEncoder.encode escapes the XML for a query string, e.g. "<" becomes %3C and a
			// space becomes "+". The Java platform always supports UTF-8, so the catch is not
			// expected to run; it rethrows unchecked so callers need no try.
			return url("modifyExpenseAccount") + "?xml=" + java.net.URLEncoder.encode(xml, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
