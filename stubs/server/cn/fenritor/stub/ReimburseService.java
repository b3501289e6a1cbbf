// Part of the stand-in for the company's travel backend: reimbursements, the orders they are made from and travel applications.
package cn.fenritor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ReimburseService {
	private ReimburseService() {
	}

	static void register(StubServer server) {
		server.on("getReimburseOrderList", (req, s) -> orders(server, req, s));
		server.on("getTravelApplyList", (req, s) -> applications(server, s));
		server.on("modifyExpenseAccount", (req, s) -> modify(server, req, s));
		server.on("getExpenseAccountDetail", (req, s) -> detail(server, req, s));
	}

	/** The member's orders; fylb 1 traffic (01001, 06001, 10001), 2 hotel (03001), 3 the others. */
	private static JsonObject orders(StubServer server, JsonObject req, StubServer.Session s) {
		if (s.member() == null) {
			return StubServer.fail("请先登录");
		}
		String fylb = StubServer.str(req, "fylb");
		JsonArray ddjh = new JsonArray();
		for (JsonElement e : server.table("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (mine(order, s) && (fylb == null || fylb.equals(group(StubServer.str(order, "ddlx"))))) {
				ddjh.add(order.deepCopy());
			}
		}
		JsonObject res = new JsonObject();
		res.add("ddjh", ddjh);
		return res;
	}

	private static String group(String ddlx) {
		if ("01001".equals(ddlx) || "06001".equals(ddlx) || "10001".equals(ddlx)) {
			return "1";
		}
		return "03001".equals(ddlx) ? "2" : "3";
	}

	private static boolean mine(JsonObject o, StubServer.Session s) {
		return StubServer.str(s.member(), "yhm").equals(StubServer.str(o, "yhm"));
	}

	/** The member's travel applications (sqdh, ccsy, fyys, …) with their orders (ddjh). */
	private static JsonObject applications(StubServer server, StubServer.Session s) {
		if (s.member() == null) {
			return StubServer.fail("请先登录");
		}
		JsonArray sqdjh = new JsonArray();
		for (JsonElement e : server.table("applications")) {
			if (mine(e.getAsJsonObject(), s)) {
				sqdjh.add(e.deepCopy());
			}
		}
		JsonObject res = new JsonObject();
		res.add("sqdjh", sqdjh);
		return res;
	}

	/** czlx "I" stores a new reimbursement, "U" replaces the rows and heads of bxdh; the rows' orders are marked reimbursed. */
	private static JsonObject modify(StubServer server, JsonObject req, StubServer.Session s) {
		JsonObject member = s.member();
		if (member == null) {
			return StubServer.fail("请先登录");
		}
		JsonObject doc;
		if ("U".equals(StubServer.str(req, "czlx"))) {
			doc = server.findBy("reimbursements", "bxdh", StubServer.str(req, "bxdh"));
			if (doc == null) {
				return StubServer.fail("报销单不存在");
			}
			if (!"1".equals(canEdit(doc, member))) {
				return StubServer.fail("当前状态不能修改报销单");
			}
			mark(server, doc, "未报销");
		} else {
			doc = new JsonObject();
			doc.addProperty("bxdh", server.nextId("BX"));
			doc.addProperty("bxlx", StubServer.str(req, "bxlx"));
			doc.addProperty("applicant", StubServer.str(member, "yhm"));
			doc.addProperty("cxrxm", StubServer.str(member, "xm"));
			doc.addProperty("bmmc", StubServer.str(member, "bmmc"));
			doc.addProperty("spzt", "0");
			doc.addProperty("djztmc", "未送审");
			doc.addProperty("djztzw", "未送审");
			doc.add("approvers", new JsonArray());
			doc.addProperty("current", 0);
			doc.add("handled", new JsonArray());
			doc.add("records", new JsonArray());
			doc.addProperty("bpmid", server.nextId("BPM"));
			server.table("reimbursements").add(doc);
		}
		doc.addProperty("zfy", StubServer.str(req, "zfy"));
		doc.addProperty("sqbxzje", StubServer.str(req, "sqbxzje"));
		doc.add("bxbtjh", StubServer.arr(req, "bxbtjh"));
		JsonArray rows = new JsonArray();
		for (JsonElement e : StubServer.arr(req, "bxmxjh")) {
			JsonObject row = e.getAsJsonObject().deepCopy();
			row.add("bxfpjh", StubServer.arr(row, "bxfpjh"));
			rows.add(row);
		}
		doc.add("bxmxjh", rows);
		mark(server, doc, "已报销");
		JsonObject res = new JsonObject();
		res.addProperty("bxdbh", StubServer.str(doc, "bxdh"));
		return res;
	}

	/** Sets bxzt of every order (also those of applications) whose mxid is a row's tkno. */
	private static void mark(StubServer server, JsonObject doc, String bxzt) {
		JsonArray orders = new JsonArray();
		orders.addAll(server.table("orders"));
		for (JsonElement e : server.table("applications")) {
			orders.addAll(StubServer.arr(e.getAsJsonObject(), "ddjh"));
		}
		for (JsonElement row : StubServer.arr(doc, "bxmxjh")) {
			String tkno = StubServer.str(row.getAsJsonObject(), "tkno");
			for (JsonElement e : orders) {
				if (tkno != null && tkno.equals(StubServer.str(e.getAsJsonObject(), "mxid"))) {
					e.getAsJsonObject().addProperty("bxzt", bxzt);
				}
			}
		}
	}

	private static String canEdit(JsonObject doc, JsonObject member) {
		String spzt = StubServer.str(doc, "spzt");
		boolean applicant = StubServer.str(member, "yhm").equals(StubServer.str(doc, "applicant"));
		return applicant && ("0".equals(spzt) || "3".equals(spzt) || "4".equals(spzt)) ? "1" : "0";
	}

	/** The stored reimbursement with its rows (bxmxjh) and heads (bxbtjh), and the flags for the session member. */
	private static JsonObject detail(StubServer server, JsonObject req, StubServer.Session s) {
		JsonObject doc = server.findBy("reimbursements", "bxdh", StubServer.str(req, "bxdh"));
		if (doc == null) {
			return StubServer.fail("报销单不存在");
		}
		JsonObject res = doc.deepCopy();
		String flag = s.member() == null ? "0" : canEdit(doc, s.member());
		res.addProperty("sfkss", flag);
		res.addProperty("sfkxg", flag);
		res.addProperty("sfkzz", "1".equals(StubServer.str(doc, "spzt")) ? "1" : "0");
		return res;
	}
}
