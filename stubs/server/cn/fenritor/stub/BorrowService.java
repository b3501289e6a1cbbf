// Part of the stand-in for the company's travel backend: borrow reasons, borrows and yearly totals.
package cn.fenritor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class BorrowService {
	static final String[] STATUS = {"未送审", "审批中", "审批通过", "审批不通过", "已中止"};

	static void register(final StubServer server) {
		// The borrow reasons ("jzsy").
		server.on("getBaseData", (req, s) -> {
			JsonObject answer = new JsonObject();
			answer.add("jzsy", server.table("jzsy").deepCopy());
			return answer;
		});
		// New ("I") or changed ("U") borrow of the session member.
		server.on("modifyAdvanceRequest", (req, s) -> {
			JsonObject member = s.member();
			if (member == null) return StubServer.fail("请先登录");
			JsonObject doc;
			if ("U".equals(StubServer.str(req, "czlx"))) {
				doc = server.findBy("borrows", "jzid", StubServer.str(req, "jzid"));
				if (doc == null) return StubServer.fail("没有找到借支单");
				if (!"1".equals(editable(doc, member))) return StubServer.fail("当前借支单不可修改");
			} else {
				doc = new JsonObject();
				doc.addProperty("jzid", server.nextId("JZ"));
				doc.addProperty("jkr", StubServer.str(req, "jkr") != null ? StubServer.str(req, "jkr") : StubServer.str(member, "clkid"));
				doc.addProperty("applicant", StubServer.str(member, "yhm"));
				doc.addProperty("spzt", "0");
				doc.addProperty("djztmc", STATUS[0]);
				doc.addProperty("djztzw", STATUS[0]);
				doc.add("approvers", new JsonArray());
				doc.addProperty("current", 0);
				doc.add("handled", new JsonArray());
				doc.add("records", new JsonArray());
				doc.addProperty("sfyfk", "0");
				doc.addProperty("cjsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				server.table("borrows").add(doc);
			}
			for (String key : new String[] {"jzlx", "jzsy", "jkje", "jzsm", "clsx", "sqdh"}) {
				doc.addProperty(key, StubServer.str(req, key));
			}
			JsonArray fjjh = new JsonArray();
			for (JsonElement e : StubServer.arr(req, "fjjh")) {
				JsonObject pic = e.getAsJsonObject();
				if ("2".equals(StubServer.str(pic, "opt"))) continue;
				JsonObject stored = new JsonObject();
				stored.addProperty("id", StubServer.str(pic, "id") != null ? StubServer.str(pic, "id") : server.nextId("FJ"));
				for (String key : new String[] {"fjlx", "fjrealname", "scdz"}) {
					stored.addProperty(key, StubServer.str(pic, key));
				}
				fjjh.add(stored);
			}
			doc.add("fjjh", fjjh);
			JsonObject answer = new JsonObject();
			answer.addProperty("jzid", StubServer.str(doc, "jzid"));
			return answer;
		});
		// One borrow, with names, budget and the flags for the session member.
		server.on("getAdvanceRequestDetail", (req, s) -> {
			if (s.member() == null) return StubServer.fail("请先登录");
			JsonObject doc = server.findBy("borrows", "jzid", StubServer.str(req, "jzid"));
			return doc == null ? StubServer.fail("没有找到借支单") : detail(server, doc, s.member());
		});
		// The session member's borrows.
		server.on("getAdvanceRequestList", (req, s) -> {
			if (s.member() == null) return StubServer.fail("请先登录");
			JsonArray list = new JsonArray();
			for (JsonElement e : server.table("borrows")) {
				if (StubServer.str(s.member(), "yhm").equals(StubServer.str(e.getAsJsonObject(), "applicant"))) {
					list.add(detail(server, e.getAsJsonObject(), s.member()));
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("jzjh", list);
			return answer;
		});
		// The session member's borrow total and reimbursement total of the year nyear.
		server.on("getBorrowReimburseTotal", (req, s) -> {
			if (s.member() == null) return StubServer.fail("请先登录");
			String yhm = StubServer.str(s.member(), "yhm");
			String nyear = StubServer.str(req, "nyear");
			JsonObject answer = new JsonObject();
			answer.addProperty("jzze", total(server.table("borrows"), yhm, nyear, "jkje"));
			answer.addProperty("bxze", total(server.table("reimbursements"), yhm, nyear, "sqbxzje"));
			return answer;
		});
	}

	/** sfkxg / sfkss: "1" for the applicant while the borrow is not sent, rejected or stopped. */
	static String editable(JsonObject doc, JsonObject member) {
		String spzt = StubServer.str(doc, "spzt");
		boolean own = StubServer.str(member, "yhm").equals(StubServer.str(doc, "applicant"));
		return own && ("0".equals(spzt) || "3".equals(spzt) || "4".equals(spzt)) ? "1" : "0";
	}

	static JsonObject detail(StubServer server, JsonObject doc, JsonObject member) {
		JsonObject d = doc.deepCopy();
		String spzt = StubServer.str(doc, "spzt");
		d.addProperty("jzlxmc", "99005".equals(StubServer.str(doc, "jzlx")) ? "日常费用借支单" : "差旅费用借支单");
		d.addProperty("jzsymc", StubServer.str(server.findBy("jzsy", "sjbh", StubServer.str(doc, "jzsy")), "sjmc"));
		d.addProperty("jkrxm", StubServer.str(server.findBy("members", "yhm", StubServer.str(doc, "applicant")), "xm"));
		d.addProperty("djztzw", STATUS[Integer.parseInt(spzt)]);
		d.addProperty("djztmc", STATUS[Integer.parseInt(spzt)]);
		d.addProperty("fyys", StubServer.str(server.findBy("applications", "sqdh", StubServer.str(doc, "sqdh")), "fyys"));
		d.addProperty("sfkss", editable(doc, member));
		d.addProperty("sfkxg", editable(doc, member));
		d.addProperty("sfkzz", "1".equals(spzt) ? "1" : "0");
		return d;
	}

	/** Sum of the amount field of the documents of applicant yhm made in year nyear (those without a date count as this year's). */
	static String total(JsonArray docs, String yhm, String nyear, String amount) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement e : docs) {
			JsonObject doc = e.getAsJsonObject();
			String cjsj = StubServer.str(doc, "cjsj");
			String value = StubServer.str(doc, amount);
			if (yhm.equals(StubServer.str(doc, "applicant")) && (cjsj == null || cjsj.startsWith(nyear + "-"))
					&& value != null && !value.isEmpty()) {
				sum = sum.add(new BigDecimal(value));
			}
		}
		return sum.stripTrailingZeros().toPlainString();
	}
}
