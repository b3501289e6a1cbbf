// Part of the stand-in for the company's travel backend: approvals of stored borrows and reimbursements.
package cn.fenritor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A document ("borrows" / "reimbursements") carries spzt, djztmc/djztzw, approvers (yhm in order), current
 * (index of the approver now due), handled (yhm who acted), records and bpmid.
 */
class ApprovalService {
	private static final String[] STATUS = { "未送审", "审批中", "审批通过", "审批不通过", "已中止" };

	private final StubServer server;

	private ApprovalService(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		ApprovalService a = new ApprovalService(server);
		server.on("sendApproval", a::sendApproval);
		server.on("approveOrder", a::approveOrder);
		server.on("stopApproveOrder", (req, s) -> a.stop(req, s, false));
		server.on("cancelApproval", (req, s) -> a.stop(req, s, true));
		server.on("addApprover", a::addApprover);
		server.on("getOrderApprovalRecords", a::getOrderApprovalRecords);
		server.on("getApprovalList", a::getApprovalList);
		server.on("getExpenseAccountList", a::getExpenseAccountList);
	}

	/** Starts the approval of each document in ddjh with the approvers of sprjh, in order. */
	private JsonObject sendApproval(JsonObject req, StubServer.Session s) {
		JsonObject me = s.member();
		if (me == null) {
			return StubServer.fail("请先登录");
		}
		JsonArray approvers = new JsonArray();
		for (JsonElement e : StubServer.arr(req, "sprjh")) {
			JsonObject member = approver(StubServer.str(e.getAsJsonObject(), "spr"));
			if (member == null) {
				return StubServer.fail("审批人不存在");
			}
			approvers.add(StubServer.str(member, "yhm"));
		}
		JsonArray orders = StubServer.arr(req, "ddjh");
		if (approvers.size() == 0) {
			return StubServer.fail("请选择审批人");
		}
		if (orders.size() == 0) {
			return StubServer.fail("没有送审的单据");
		}
		for (JsonElement e : orders) {
			JsonObject order = e.getAsJsonObject();
			JsonObject doc = server.findDocument(StubServer.str(order, "otp"), StubServer.str(order, "ono"));
			if (doc == null) {
				return StubServer.fail("单据不存在");
			}
			if (!StubServer.str(me, "yhm").equals(StubServer.str(doc, "applicant"))) {
				return StubServer.fail("只有申请人可以送审");
			}
			if ("1".equals(StubServer.str(doc, "spzt")) || "2".equals(StubServer.str(doc, "spzt"))) {
				return StubServer.fail("单据已送审");
			}
		}
		for (JsonElement e : orders) {
			JsonObject order = e.getAsJsonObject();
			JsonObject doc = server.findDocument(StubServer.str(order, "otp"), StubServer.str(order, "ono"));
			doc.add("approvers", approvers.deepCopy());
			doc.addProperty("current", 0);
			doc.addProperty("bpmid", server.nextId("BPM"));
			setStatus(doc, 1);
			record(doc, me, "送审");
		}
		return new JsonObject();
	}

	/** The current approver approves (sftg "1": next approver or status 2) or rejects (status 3). */
	private JsonObject approveOrder(JsonObject req, StubServer.Session s) {
		JsonObject me = s.member();
		JsonObject doc = server.findDocument(StubServer.str(req, "djlx"), StubServer.str(req, "djbh"));
		String error = checkCurrent(doc, me);
		if (error != null) {
			return StubServer.fail(error);
		}
		handled(doc, me);
		if ("1".equals(StubServer.str(req, "sftg"))) {
			record(doc, me, "通过");
			int next = doc.get("current").getAsInt() + 1;
			doc.addProperty("current", next);
			if (next >= StubServer.arr(doc, "approvers").size()) {
				setStatus(doc, 2);
			}
		} else {
			record(doc, me, "不通过");
			setStatus(doc, 3);
		}
		return new JsonObject();
	}

	/** Status 4: by an approver of the chain (stopApproveOrder) or by the applicant (cancelApproval). */
	private JsonObject stop(JsonObject req, StubServer.Session s, boolean byApplicant) {
		JsonObject me = s.member();
		JsonObject doc = server.findDocument(StubServer.str(req, "djlx"), StubServer.str(req, "djbh"));
		if (me == null || doc == null) {
			return StubServer.fail(me == null ? "请先登录" : "单据不存在");
		}
		if (!"1".equals(StubServer.str(doc, "spzt"))) {
			return StubServer.fail("单据不在审批中");
		}
		if (byApplicant ? !StubServer.str(me, "yhm").equals(StubServer.str(doc, "applicant"))
				: !StubServer.arr(doc, "approvers").contains(me.get("yhm"))) {
			return StubServer.fail(byApplicant ? "只有申请人可以中止审批" : "您不是该单据的审批人");
		}
		if (!byApplicant) {
			handled(doc, me);
		}
		record(doc, me, "中止审批");
		setStatus(doc, 4);
		return new JsonObject();
	}

	/** The current approver adds people before ("0", they become due) or after ("1") themself. */
	private JsonObject addApprover(JsonObject req, StubServer.Session s) {
		JsonObject me = s.member();
		JsonObject doc = server.findDocument(StubServer.str(req, "djlx"), StubServer.str(req, "djbh"));
		String error = checkCurrent(doc, me);
		if (error != null) {
			return StubServer.fail(error);
		}
		JsonArray old = StubServer.arr(doc, "approvers");
		int at = doc.get("current").getAsInt() + ("0".equals(StubServer.str(req, "zjfs")) ? 0 : 1);
		JsonArray chain = new JsonArray();
		for (int i = 0; i < at; i++) {
			chain.add(old.get(i));
		}
		StringBuilder names = new StringBuilder();
		for (JsonElement e : StubServer.arr(req, "sprjh")) {
			JsonObject member = approver(StubServer.str(e.getAsJsonObject(), "spr"));
			if (member == null) {
				return StubServer.fail("审批人不存在");
			}
			chain.add(StubServer.str(member, "yhm"));
			names.append(names.length() == 0 ? "" : "、").append(StubServer.str(member, "xm"));
		}
		if (names.length() == 0) {
			return StubServer.fail("请选择审批人");
		}
		for (int i = at; i < old.size(); i++) {
			chain.add(old.get(i));
		}
		doc.add("approvers", chain);
		record(doc, me, "追加审批人：" + names);
		return new JsonObject();
	}

	private JsonObject getOrderApprovalRecords(JsonObject req, StubServer.Session s) {
		JsonObject doc = server.findDocument(StubServer.str(req, "ddlx"), StubServer.str(req, "ddbh"));
		if (doc == null) {
			return StubServer.fail("单据不存在");
		}
		JsonObject res = new JsonObject();
		res.add("spjljh", StubServer.arr(doc, "records"));
		return res;
	}

	/** lx "0": documents now due with the member; otherwise those the member has acted on. */
	private JsonObject getApprovalList(JsonObject req, StubServer.Session s) {
		JsonObject me = s.member();
		if (me == null) {
			return StubServer.fail("请先登录");
		}
		String yhm = StubServer.str(me, "yhm");
		boolean pending = "0".equals(StubServer.str(req, "lx"));
		JsonArray list = new JsonArray();
		for (String table : new String[] { "borrows", "reimbursements" }) {
			for (JsonElement e : server.table(table)) {
				JsonObject doc = e.getAsJsonObject();
				boolean due = yhm.equals(currentApprover(doc));
				boolean acted = StubServer.arr(doc, "handled").contains(new JsonPrimitive(yhm));
				if (pending ? due : acted) {
					list.add(item(doc, yhm, due));
				}
			}
		}
		JsonObject res = new JsonObject();
		res.add("djjh", list);
		return res;
	}

	/** The reimbursements the member has filed, as list rows. */
	private JsonObject getExpenseAccountList(JsonObject req, StubServer.Session s) {
		JsonObject me = s.member();
		if (me == null) {
			return StubServer.fail("请先登录");
		}
		String yhm = StubServer.str(me, "yhm");
		JsonArray list = new JsonArray();
		for (JsonElement e : server.table("reimbursements")) {
			if (yhm.equals(StubServer.str(e.getAsJsonObject(), "applicant"))) {
				list.add(item(e.getAsJsonObject(), yhm, false));
			}
		}
		JsonObject res = new JsonObject();
		res.add("djjh", list);
		return res;
	}

	/** What a list row shows and what the detail it opens needs. */
	private JsonObject item(JsonObject doc, String yhm, boolean due) {
		boolean borrow = doc.has("jzid");
		String djlx = StubServer.str(doc, borrow ? "jzlx" : "bxlx");
		JsonObject applicant = server.findBy("members", "yhm", StubServer.str(doc, "applicant"));
		JsonObject item = new JsonObject();
		item.addProperty("djlx", djlx);
		item.addProperty("djbh", StubServer.str(doc, borrow ? "jzid" : "bxdh"));
		item.addProperty("djlxmc", "99003".equals(djlx) ? "差旅费用借支单" : "99005".equals(djlx) ? "日常费用借支单"
				: "99004".equals(djlx) ? "差旅费用报销单" : "日常费用报销单");
		item.addProperty("sqrxm", StubServer.str(applicant, "xm"));
		item.addProperty("je", StubServer.str(doc, borrow ? "jkje" : "sqbxzje"));
		item.addProperty("djztzw", StubServer.str(doc, "djztzw"));
		item.addProperty("bpmid", StubServer.str(doc, "bpmid"));
		item.addProperty("sfdsp", due ? "1" : "0");
		boolean inChain = StubServer.arr(doc, "approvers").contains(new JsonPrimitive(yhm));
		item.addProperty("sfkzz", inChain && "1".equals(StubServer.str(doc, "spzt")) ? "1" : "0");
		return item;
	}

	/** Null when the member may act as the document's current approver, else the reason. */
	private static String checkCurrent(JsonObject doc, JsonObject me) {
		if (me == null) {
			return "请先登录";
		}
		if (doc == null) {
			return "单据不存在";
		}
		if (!StubServer.str(me, "yhm").equals(currentApprover(doc))) {
			return "您不是该单据当前的审批人";
		}
		return null;
	}

	private static String currentApprover(JsonObject doc) {
		JsonArray approvers = StubServer.arr(doc, "approvers");
		if (!"1".equals(StubServer.str(doc, "spzt")) || !doc.has("current")) {
			return null;
		}
		int current = doc.get("current").getAsInt();
		return current < approvers.size() ? approvers.get(current).getAsString() : null;
	}

	/** A member by the approver id the app sends (clkid), or by yhm. */
	private JsonObject approver(String spr) {
		JsonObject member = server.findBy("members", "clkid", spr);
		return member != null ? member : server.findBy("members", "yhm", spr);
	}

	private static void setStatus(JsonObject doc, int spzt) {
		doc.addProperty("spzt", String.valueOf(spzt));
		doc.addProperty("djztmc", STATUS[spzt]);
		doc.addProperty("djztzw", STATUS[spzt]);
	}

	private static void handled(JsonObject doc, JsonObject me) {
		JsonArray handled = StubServer.arr(doc, "handled");
		if (!handled.contains(me.get("yhm"))) {
			handled.add(me.get("yhm"));
		}
		doc.add("handled", handled);
	}

	private static void record(JsonObject doc, JsonObject me, String spjg) {
		JsonObject record = new JsonObject();
		record.addProperty("sprxm", StubServer.str(me, "xm"));
		record.addProperty("spjg", spjg);
		record.addProperty("spsj", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		record.addProperty("spyj", "");
		JsonArray records = StubServer.arr(doc, "records");
		records.add(record);
		doc.add("records", records);
	}
}
