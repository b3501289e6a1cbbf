// Part of the stand-in for the company's travel backend: members (login, logout, registration, password reset) and SMS codes.
package cn.fenritor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Random;

class MemberService {

	static void register(final StubServer server) {
		// Login by user name or phone with the MD5 of the password; the session is the member's from now on.
		server.on("memberLogin", (req, s) -> {
			String yhm = StubServer.str(req, "yhm");
			JsonObject member = server.findBy("members", "yhm", yhm);
			if (member == null) member = server.findBy("members", "sjhm", yhm);
			if (member == null || !StubServer.str(member, "yhmm").equals(StubServer.str(req, "yhmm"))) {
				return StubServer.fail("用户名或密码错误");
			}
			s.login(member);
			return memberAnswer(member);
		});
		server.on("memberLoginOut", (req, s) -> {
			s.logout();
			return new JsonObject();
		});
		// SMS gateway: a new code per phone and template, kept in "codes" and printed to the log.
		server.on("sendVerificationCode", (req, s) -> {
			String sjhm = StubServer.str(req, "sjhm"), mbdm = StubServer.str(req, "mbdm");
			String yzm = String.format("%06d", new Random().nextInt(1000000));
			JsonObject code = findCode(server, sjhm, mbdm);
			if (code == null) {
				code = new JsonObject();
				code.addProperty("sjhm", sjhm);
				code.addProperty("mbdm", mbdm);
				server.table("codes").add(code);
			}
			code.addProperty("yzm", yzm);
			server.log("短信 " + sjhm + " 模板 " + mbdm + " 验证码 " + yzm);
			return new JsonObject();
		});
		// Registration with the code of template COMM-0060: a new member, logged in.
		server.on("registration", (req, s) -> {
			String sjh = StubServer.str(req, "sjh");
			if (!useCode(server, sjh, "COMM-0060", StubServer.str(req, "yzm"))) return StubServer.fail("验证码错误");
			String yhm = StubServer.str(req, "yhm");
			if (server.findBy("members", "yhm", yhm) != null || server.findBy("members", "sjhm", sjh) != null) {
				return StubServer.fail("该账号已注册");
			}
			JsonObject member = new JsonObject();
			member.addProperty("yhm", yhm);
			member.addProperty("yhmm", md5(StubServer.str(req, "yhmm")));
			member.addProperty("xm", yhm);
			member.addProperty("bmmc", "");
			member.addProperty("clkid", server.nextId("M"));
			member.addProperty("sjhm", sjh);
			server.table("members").add(member);
			s.login(member);
			return memberAnswer(member);
		});
		// Password reset with the code of template COMM-0061.
		server.on("modifyPassword", (req, s) -> {
			String sjhm = StubServer.str(req, "sjhm");
			if (!useCode(server, sjhm, "COMM-0061", StubServer.str(req, "yzm"))) return StubServer.fail("验证码错误");
			JsonObject member = server.findBy("members", "sjhm", sjhm);
			if (member == null) return StubServer.fail("该手机号未注册");
			member.addProperty("yhmm", md5(StubServer.str(req, "xmm")));
			return new JsonObject();
		});
	}

	private static JsonObject memberAnswer(JsonObject member) {
		JsonObject answer = new JsonObject();
		for (String key : new String[] {"xm", "bmmc", "clkid"}) {
			answer.add(key, member.get(key));
		}
		answer.add("sjh", member.get("sjhm"));
		return answer;
	}

	private static JsonObject findCode(StubServer server, String sjhm, String mbdm) {
		for (JsonElement e : server.table("codes")) {
			JsonObject code = e.getAsJsonObject();
			if (String.valueOf(sjhm).equals(StubServer.str(code, "sjhm")) && String.valueOf(mbdm).equals(StubServer.str(code, "mbdm"))) {
				return code;
			}
		}
		return null;
	}

	/** True when yzm is the code last sent to the phone for the template; a used code is gone. */
	private static boolean useCode(StubServer server, String sjhm, String mbdm, String yzm) {
		JsonObject code = findCode(server, sjhm, mbdm);
		if (code == null || !StubServer.str(code, "yzm").equals(yzm)) return false;
		server.table("codes").remove(code);
		return true;
	}

	private static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
