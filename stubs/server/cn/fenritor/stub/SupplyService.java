// Part of the stand-in for the company's travel backend: cost supplements and change records of travel applications.
package cn.fenritor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SupplyService {

	static void register(final StubServer server) {
		// The cost-supplement records ("supplies").
		server.on("collectionCostList", (req, s) -> {
			if (s.member() == null) return StubServer.fail("请先登录");
			JsonObject answer = new JsonObject();
			answer.add("fybljh", server.table("supplies").deepCopy());
			return answer;
		});
		// One supplement record by fybldh.
		server.on("collectionCostDetail", (req, s) -> {
			if (s.member() == null) return StubServer.fail("请先登录");
			JsonObject supply = server.findBy("supplies", "fybldh", StubServer.str(req, "fybldh"));
			return supply == null ? StubServer.fail("没有找到费用补录单") : supply.deepCopy();
		});
		// One page (start, count) of the change records of application sqdh, with the count of all of them.
		server.on("getTravelChangeListService", (req, s) -> {
			if (s.member() == null) return StubServer.fail("请先登录");
			JsonArray records = StubServer.arr(server.findBy("changes", "sqdh", StubServer.str(req, "sqdh")), "records");
			int start = Integer.parseInt(StubServer.str(req, "start"));
			int end = Math.min(records.size(), start + Integer.parseInt(StubServer.str(req, "count")));
			JsonArray page = new JsonArray();
			for (int i = start; i < end; i++) {
				JsonObject row = new JsonObject();
				for (String key : new String[] {"bgid", "bgdh", "spztmc", "bgsj"}) {
					row.add(key, records.get(i).getAsJsonObject().get(key));
				}
				page.add(row);
			}
			JsonObject answer = new JsonObject();
			answer.add("bgdjh", page);
			answer.addProperty("sjzts", records.size());
			return answer;
		});
		// One change record by bgid, with its changed items and its application.
		server.on("getTravelChangeDetail", (req, s) -> {
			if (s.member() == null) return StubServer.fail("请先登录");
			for (JsonElement e : server.table("changes")) {
				JsonObject apply = e.getAsJsonObject();
				for (JsonElement r : StubServer.arr(apply, "records")) {
					if (r.getAsJsonObject().get("bgid").getAsString().equals(StubServer.str(req, "bgid"))) {
						JsonObject answer = r.getAsJsonObject().deepCopy();
						answer.add("sqdh", apply.get("sqdh"));
						answer.add("ccsqddx", apply.get("ccsqddx").deepCopy());
						return answer;
					}
				}
			}
			return StubServer.fail("没有找到变更记录");
		});
	}
}
