// Part of the stand-in for the company's travel backend: the members' common contacts (and the employees, lb "1").
package cn.fenritor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ContactService {

	static void register(final StubServer server) {
		// One page (start, count) of the member's contacts of type lb (default "3"), or of the employees for
		// lb "1", filtered by name or phone (cxtj), with the count of all hits (sjzts).
		server.on("frequentPassengerSearch", (req, s) -> {
			JsonObject member = s.member();
			if (member == null) return StubServer.fail("请先登录");
			String lb = StubServer.str(req, "lb") == null ? "3" : StubServer.str(req, "lb");
			String cxtj = StubServer.str(req, "cxtj") == null ? "" : StubServer.str(req, "cxtj");
			JsonArray hits = new JsonArray();
			for (JsonElement e : server.table("1".equals(lb) ? "members" : "contacts")) {
				JsonObject c = e.getAsJsonObject();
				boolean mine = "1".equals(lb) || (StubServer.str(member, "yhm").equals(StubServer.str(c, "yhm"))
						&& lb.equals(StubServer.str(c, "lx")));
				if (mine && (StubServer.str(c, "xm").contains(cxtj) || String.valueOf(StubServer.str(c, "sjhm")).contains(cxtj))) {
					JsonObject row = new JsonObject();
					for (String key : new String[] {"clkid", "xm", "sjhm", "bmmc"}) {
						row.add(key, c.get(key));
					}
					row.addProperty("lx", lb);
					hits.add(row);
				}
			}
			int start = Integer.parseInt(StubServer.str(req, "start"));
			int end = Math.min(hits.size(), start + Integer.parseInt(StubServer.str(req, "count")));
			JsonArray page = new JsonArray();
			for (int i = start; i < end; i++) {
				page.add(hits.get(i));
			}
			JsonObject answer = new JsonObject();
			answer.add("clksjjh", page);
			answer.addProperty("sjzts", hits.size());
			return answer;
		});
		// Add (I), modify (U) or delete (D) one of the member's contacts.
		server.on("frequentPassengerAddOrModify", (req, s) -> {
			JsonObject member = s.member();
			if (member == null) return StubServer.fail("请先登录");
			String xglx = StubServer.str(req, "xglx");
			if ("I".equals(xglx)) {
				JsonObject c = new JsonObject();
				c.addProperty("yhm", StubServer.str(member, "yhm"));
				c.addProperty("clkid", server.nextId("C"));
				c.addProperty("lx", StubServer.str(req, "lx") == null ? "3" : StubServer.str(req, "lx"));
				c.add("xm", req.get("xm"));
				c.add("sjhm", req.get("sjhm"));
				server.table("contacts").add(c);
				return new JsonObject();
			}
			JsonObject c = own(server, member, StubServer.str(req, "psgid"));
			if (c == null) return StubServer.fail("联系人不存在");
			if ("D".equals(xglx)) {
				server.table("contacts").remove(c);
			} else {
				c.add("xm", req.get("xm"));
				c.add("sjhm", req.get("sjhm"));
			}
			return new JsonObject();
		});
		server.on("deleteFrequentPassenger", (req, s) -> {
			JsonObject member = s.member();
			if (member == null) return StubServer.fail("请先登录");
			JsonObject c = own(server, member, StubServer.str(req, "clkid"));
			if (c == null) return StubServer.fail("联系人不存在");
			server.table("contacts").remove(c);
			return new JsonObject();
		});
	}

	private static JsonObject own(StubServer server, JsonObject member, String clkid) {
		JsonObject c = server.findBy("contacts", "clkid", clkid);
		return c != null && StubServer.str(member, "yhm").equals(StubServer.str(c, "yhm")) ? c : null;
	}
}
