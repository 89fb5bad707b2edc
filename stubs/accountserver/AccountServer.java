// Stand-in for the game's account server, written for this project from the SDK's calls (SiJiuSDK).
// It keeps accounts, third-party bindings, phones, SMS codes, real names and orders in memory and
// answers each call from that state. It sends no SMS: it prints each code it "sends". Orders stay
// unpaid: there is no payment here.
// Start: mvn -q compile exec:java -Dexec.mainClass=accountserver.AccountServer [-Dexec.args=PORT]
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sf.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountServer {
	/** Each account's fields: id, name, password, phone, realname, idcard, logintype. */
	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();
	/** "oauthtype:openid" → account name. */
	private final Map<String, String> thirdBindings = new HashMap<String, String>();
	/** "type:phone" → the last code sent; "verified:phone" once a registration code was checked. */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> thirdChannelPays = new ArrayList<Map<String, String>>();
	private final Random random = new SecureRandom();
	private final HttpServer server;
	private int nextId = 10001;

	/** Serves on 127.0.0.1; port 0 takes a free one. */
	public AccountServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
		System.out.println("Account server on http://localhost:" + server.getPort() + "/");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized Map<String, String> account(String name) {
		return accounts.get(name);
	}

	public synchronized String smsCode(String type, String phone) {
		return smsCodes.get(type + ":" + phone);
	}

	public synchronized List<Map<String, String>> orders() {
		return new ArrayList<Map<String, String>>(orders);
	}

	public synchronized List<Map<String, String>> thirdChannelPays() {
		return new ArrayList<Map<String, String>>(thirdChannelPays);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		JSONObject answer;
		synchronized (this) {
			answer = answer(exchange.getRequestURI().getPath().substring(1), form);
		}
		byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject answer(String action, Map<String, String> p) {
		Map<String, String> account = accounts.get(p.get("username"));
		String phone = p.get("phone");
		switch (action) {
		case "login":
			if (account == null) {
				return fail("账号不存在");
			} else if (!account.get("password").equals(p.get("password"))) {
				return fail("密码错误");
			}
			String extra = account.get("realname").isEmpty() ? "" : account.get("realname") + "," + account.get("idcard");
			return named(ok("登录成功"), account).element("phone", account.get("phone")).element("extra_info", extra)
					.element("logintype", account.get("logintype")).element("token", UUID.randomUUID().toString());
		case "register":
			if ("1".equals(p.get("type")) && smsCodes.remove("verified:" + p.get("username")) == null) {
				return fail("手机号未验证");
			}
			return register(p.get("username"), p.get("password"), "0", "1".equals(p.get("type")) ? p.get("username") : "");
		case "third_query":
			Map<String, String> bound = accounts.get(thirdBindings.get(p.get("oauthtype") + ":" + p.get("openid")));
			return bound == null ? fail("未注册") : named(ok("查询成功"), bound);
		case "third_regist":
			if (thirdBindings.containsKey(p.get("oauthtype") + ":" + p.get("openid"))) {
				return fail("已注册");
			}
			JSONObject registered = register(p.get("username"), p.get("password"), p.get("oauthtype"), "");
			if (registered.getBoolean("result")) {
				thirdBindings.put(p.get("oauthtype") + ":" + p.get("openid"), p.get("username"));
			}
			return registered;
		case "change_password":
			if (account == null) {
				return fail("账号不存在");
			} else if (!account.get("password").equals(p.get("oldpassword"))) {
				return fail("原密码错误");
			}
			account.put("password", p.get("newpassword"));
			return ok("密码修改成功");
		case "sms_code":
			if (phone == null || !phone.matches("1\\d{10}")) {
				return fail("手机号格式错误");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(p.get("type") + ":" + phone, code);
			System.out.println("SMS to " + phone + " (" + p.get("type") + "): " + code);
			return ok("验证码已发送");
		case "check_sms":
			if (!checkCode(p.get("type"), phone, p.get("code"))) {
				return fail("验证码错误");
			}
			smsCodes.put("verified:" + phone, "");
			return ok("验证成功");
		case "bind_phone":
		case "rebind_phone":
			if (account == null) {
				return fail("账号不存在");
			} else if (action.equals("bind_phone") != account.get("phone").isEmpty()) {
				return fail(action.equals("bind_phone") ? "已绑定手机" : "未绑定手机");
			} else if (!checkCode("phone_bind_auth", phone, p.get("code"))) {
				return fail("验证码错误");
			}
			account.put("phone", phone);
			return ok("绑定成功");
		case "real_name":
			if (account == null) {
				return fail("账号不存在");
			} else if (p.get("realname") == null || p.get("realname").isEmpty()) {
				return fail("姓名不能为空");
			} else if (p.get("idcard") == null || !p.get("idcard").matches("\\d{17}[\\dXx]")) {
				return fail("身份证号格式错误");
			}
			account.put("realname", p.get("realname"));
			account.put("idcard", p.get("idcard"));
			return ok("实名认证成功");
		case "pay_order":
			Map<String, String> order = new LinkedHashMap<String, String>(p);
			order.put("order_id", "O" + (orders.size() + 1));
			order.put("status", "unpaid");
			orders.add(order);
			return ok("下单成功").element("order_id", order.get("order_id")).element("status", "unpaid");
		case "third_channel_pay":
			thirdChannelPays.add(new LinkedHashMap<String, String>(p));
			for (Map.Entry<String, String> binding : thirdBindings.entrySet()) {
				if (binding.getKey().endsWith(":" + p.get("openid"))) {
					return named(ok("渠道账号"), accounts.get(binding.getValue()));
				}
			}
			return fail("未找到账号");
		default:
			return null;
		}
	}

	private JSONObject register(String name, String password, String loginType, String phone) {
		if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
			return fail("用户名和密码不能为空");
		} else if (accounts.containsKey(name)) {
			return fail("用户名已存在");
		}
		Map<String, String> account = new HashMap<String, String>();
		account.put("id", String.valueOf(nextId++));
		account.put("name", name);
		account.put("password", password);
		account.put("phone", phone);
		account.put("realname", "");
		account.put("idcard", "");
		account.put("logintype", loginType);
		accounts.put(name, account);
		return named(ok("注册成功"), account);
	}

	/** A code is good once: it is dropped when it matches. */
	private boolean checkCode(String type, String phone, String code) {
		String key = type + ":" + phone;
		if (code == null || !code.equals(smsCodes.get(key))) {
			return false;
		}
		smsCodes.remove(key);
		return true;
	}

	private static JSONObject named(JSONObject answer, Map<String, String> account) {
		return answer.element("accountid", account.get("id")).element("accountname", account.get("name"));
	}

	private static JSONObject ok(String message) {
		return new JSONObject().element("result", true).element("message", message);
	}

	private static JSONObject fail(String message) {
		return new JSONObject().element("result", false).element("message", message);
	}
}
