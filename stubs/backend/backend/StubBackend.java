// Stand-in for the app's HTTP backend (see shared/api.md): an in-memory server on 127.0.0.1 that
// every request reaches through the JVM proxy settings; it routes by path and ignores the host.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Serves the app's API from memory: start makes one HttpServer per JVM on a free port and sets
 * http.proxyHost and http.proxyPort so that the app's plain-HTTP requests reach it. handle answers
 * any /img/ path with the same generated 8x8 PNG. For other paths it merges the query and, on
 * POST, the form body into one map, where a body value replaces a query value with the same key;
 * it then records the URL and calls route under the instance lock, which the test accessors also
 * take. route returns a status and data pair that env wraps as {"status", "data"} JSON: 200 for
 * success, or 201 with a message for a refusal; an unknown path gives HTTP 404 with status 201,
 * and a RuntimeException gives HTTP 500. reset clears all state and counters and seeds mobile
 * 13800138000 as uid 1001 with a card holding 100000 fen.
 */
public class StubBackend {
	private static StubBackend instance;

	private static final String[] PETS = { "泰迪", "金毛", "哈士奇", "萨摩耶", "博美", "比熊", "拉布拉多", "柯基" };
	private static final String[] TECHS = { "王丽", "张敏", "李娜" };
	private static final String HOST = "http://api.service.example/img/";

	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final byte[] png;

	private final Map<String, String> codes = new LinkedHashMap<String, String>();
	private final Map<String, String> uids = new LinkedHashMap<String, String>(); // mobile -> uid
	private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, Object>> cards = new LinkedHashMap<String, Map<String, Object>>(); // by uid
	private final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();
	private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	private final List<String> urls = new ArrayList<String>();
	private int nextUid, nextOid, nextCoupon, nextAddress;

	private StubBackend() throws IOException {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				img.setRGB(x, y, 0xD85A7F);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		png = bytes.toByteArray();
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the one shared server of this JVM (later calls return it) and points http.proxyHost/Port at it. */
	public static synchronized StubBackend start() {
		try {
			if (instance == null)
				instance = new StubBackend();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	/** The port the server listens on. */
	public int port() {
		return server.getAddress().getPort();
	}

	/** Restores the start data (tests call it before each test). */
	public synchronized void reset() {
		codes.clear();
		uids.clear();
		orders.clear();
		cards.clear();
		coupons.clear();
		addresses.clear();
		feedbacks.clear();
		urls.clear();
		nextUid = 1001;
		nextOid = 1;
		nextCoupon = 1;
		nextAddress = 1;
		String uid = newUser("13800138000");
		cards.put(uid, map("user_card_id", "1", "balance", "100000", "frsused", 1, "password", "123456"));
	}

	/** The last code sent to that mobile, or null. */
	public synchronized String code(String mobile) {
		return codes.get(mobile);
	}

	/** The uid of that mobile, or null when it never logged in. */
	public synchronized String uidOf(String mobile) {
		return uids.get(mobile);
	}

	/** The order's fields as text (plus "uid", its owner), or null when unknown. */
	public synchronized Map<String, String> order(String oid) {
		return orders.containsKey(oid) ? text(orders.get(oid)) : null;
	}

	/** The card password of that user, or null when no card. */
	public synchronized String cardPassword(String uid) {
		return cards.containsKey(uid) ? (String) cards.get(uid).get("password") : null;
	}

	/** The card balance in fen of that user, or -1 when no card. */
	public synchronized long cardBalance(String uid) {
		return cards.containsKey(uid) ? Long.parseLong((String) cards.get(uid).get("balance")) : -1;
	}

	/** True when that user coupon exists and is used. */
	public synchronized boolean couponUsed(String userCouponId) {
		for (Map<String, Object> c : coupons)
			if (c.get("user_coupon_id").equals(userCouponId))
				return (Boolean) c.get("used");
		return false;
	}

	/** That user's addresses (user_address_id, name, mobile, address) in the order added. */
	public synchronized List<Map<String, String>> addresses(String uid) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, Object> a : addresses)
			if (a.get("uid").equals(uid))
				list.add(text(pub(a)));
		return list;
	}

	/** The last feedback (uid, Content, Contact_way), or null when none. */
	public synchronized Map<String, String> lastFeedback() {
		return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1);
	}

	/** The URLs of the requests served since the last reset, in the order they came. */
	public synchronized List<String> urls() {
		return new ArrayList<String>(urls);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png);
				return;
			}
			Map<String, String> p = new LinkedHashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			Object[] r;
			synchronized (this) {
				urls.add(ex.getRequestURI().toString());
				r = route(path, p);
			}
			if (r == null) {
				send(ex, 404, "application/json; charset=utf-8", env(201, "没有这个接口"));
				return;
			}
			send(ex, 200, "application/json; charset=utf-8", env((Integer) r[0], r[1]));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", env(500, "服务器错误"));
		} finally {
			ex.close();
		}
	}

	private Object[] route(String path, Map<String, String> p) {
		String uid = p("uid", p);
		switch (path) {
		case "/user/sendCode": {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(p("mobile", p), code);
			return ok(code);
		}
		case "/user/login": {
			String mobile = p("mobile", p);
			return ok(uids.containsKey(mobile) ? uids.get(mobile) : newUser(mobile));
		}
		case "/advert/getAdvert": {
			int num = p("num", p).isEmpty() ? 4 : Math.min(4, Integer.parseInt(p("num", p)));
			List<Object> list = new ArrayList<Object>();
			for (int i = 1; i <= num; i++)
				list.add(map("picture", HOST + "ad" + i + ".png"));
			return ok(list);
		}
		case "/pet/getPetCategory": {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < PETS.length; i++)
				list.add(map("pet_cate_id", i + 1, "name", PETS[i]));
			return ok(list);
		}
		case "/pet/getPetTech": {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < TECHS.length; i++)
				list.add(map("tech_id", String.valueOf(i + 1), "name", TECHS[i], "thumb", HOST + "tech" + (i + 1) + ".png"));
			return ok(list);
		}
		case "/pet/getTechTime": {
			TreeSet<Integer> slots = new TreeSet<Integer>();
			for (Map<String, Object> o : orders.values())
				if (o.get("tech_id").equals(p("tech_id", p)) && o.get("order_time").equals(p("order_time", p))
						&& !o.get("status").equals(-2))
					slots.add(Integer.valueOf((String) o.get("time_point")));
			StringBuilder sb = new StringBuilder();
			for (Integer s : slots)
				sb.append(sb.length() == 0 ? "" : ",").append(s);
			return ok(sb.toString());
		}
		case "/order/subOrder": {
			for (String k : new String[] { "uid", "cid", "pet_cate_id", "user_address", "tech_id", "order_time", "time_point" })
				if (p(k, p).isEmpty())
					return no("订单信息不完整");
			String cid = p("cid", p);
			if (!cid.equals("1") && !cid.equals("2"))
				return no("服务类型无效");
			int tech = Arrays.asList("1", "2", "3").indexOf(p("tech_id", p));
			if (tech < 0)
				return no("美容师不存在");
			if (slotTaken(p("tech_id", p), p("order_time", p), p("time_point", p)))
				return no("该时段已被预约");
			int pets = 0;
			for (String s : p("pet_cate_id", p).split(","))
				if (!s.trim().isEmpty())
					pets++;
			String money = String.valueOf((cid.equals("1") ? 5000 : 10000) * pets);
			String oid = String.valueOf(nextOid++);
			Map<String, Object> o = map("oid", oid, "order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + oid,
					"cid", cid, "cateName", cid.equals("1") ? "洗澡" : "美容", "pet_cate_id", p("pet_cate_id", p),
					"user_address", p("user_address", p), "tech_id", p("tech_id", p), "techName", TECHS[tech],
					"order_time", p("order_time", p), "time_point", p("time_point", p), "note", p("note", p),
					"order_money", money, "reduce_money", "0", "pay_money", money, "status", 0, "pay_status", 0,
					"pay_type", 0, "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
					"user_card_id", "", "uid", uid);
			orders.put(oid, o);
			return ok(oid);
		}
		case "/order/getOrder": {
			Map<String, Object> o = orders.get(p("oid", p));
			return o == null ? no("订单不存在") : ok(pub(o));
		}
		case "/order/getOrderList": {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> o : orders.values())
				if (o.get("uid").equals(uid))
					list.add(pub(o));
			Collections.reverse(list);
			return ok(list);
		}
		case "/order/cancelOrder": {
			Map<String, Object> o = orders.get(p("oid", p));
			if (o == null || !o.get("uid").equals(uid) || !o.get("status").equals(0))
				return no("订单无法取消");
			o.put("status", -2);
			return ok("取消成功");
		}
		case "/order/getCardOrder": {
			Map<String, Object> o = orders.get(p("oid", p));
			if (o == null)
				return no("订单不存在");
			Map<String, Object> card = cards.get(o.get("uid"));
			if (card == null)
				return no("没有激活美宠卡");
			Map<String, Object> d = pub(o);
			d.put("user_card_id", card.get("user_card_id"));
			return ok(d);
		}
		case "/order/pay":
			return pay(p, uid);
		case "/center/getUserCard": {
			Map<String, Object> c = cards.get(uid);
			return c == null ? no("没有激活美宠卡") : ok(pub(c, "password"));
		}
		case "/center/checkCardPwd": {
			Map<String, Object> c = cards.get(uid);
			return c != null && c.get("password").equals(p("password", p)) ? ok("密码正确") : no("密码错误");
		}
		case "/center/repwd": {
			Map<String, Object> c = cards.get(p("Uid", p));
			if (c == null)
				return no("没有激活美宠卡");
			if (!c.get("password").equals(p("Password", p)))
				return no("原密码错误");
			c.put("password", p("Newpwd", p));
			return ok("修改成功");
		}
		case "/center/forgotPwd": {
			Map<String, Object> c = cards.get(uid);
			if (c == null)
				return no("没有激活美宠卡");
			if (p("password", p).isEmpty())
				return no("密码为空");
			c.put("password", p("password", p));
			return ok("设置成功");
		}
		case "/center/getInformation": {
			String mobile = null;
			for (Map.Entry<String, String> e : uids.entrySet())
				if (e.getValue().equals(uid))
					mobile = e.getKey();
			if (mobile == null)
				return no("用户不存在");
			int count = 0;
			for (Map<String, Object> c : coupons)
				if (c.get("uid").equals(uid) && !(Boolean) c.get("used"))
					count++;
			Map<String, Object> card = cards.get(uid);
			return ok(map("mobile", mobile, "balance", card == null ? "0" : card.get("balance"), "coupon_count", count));
		}
		case "/center/getCoupon": {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> c : coupons)
				if (c.get("uid").equals(uid) && !(Boolean) c.get("used"))
					list.add(pub(c, "used", "code"));
			return ok(list);
		}
		case "/center/addCoupon": {
			String code = p("code", p);
			int worth = code.equals("YH10") ? 10 : code.equals("YH20") ? 20 : 0;
			if (worth == 0 || uid.isEmpty())
				return no("兑换码无效");
			for (Map<String, Object> c : coupons)
				if (c.get("uid").equals(uid) && c.get("code").equals(code))
					return no("已兑换过");
			coupons.add(map("user_coupon_id", String.valueOf(nextCoupon++), "name", worth + "元优惠券",
					"price", String.valueOf(worth * 100), "uid", uid, "used", false, "code", code));
			return ok("兑换成功");
		}
		case "/center/getAddress": {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> a : addresses)
				if (a.get("uid").equals(uid))
					list.add(pub(a));
			return ok(list);
		}
		case "/center/addAddress": {
			String area = p("area", p).equals("null") ? "" : p("area", p);
			if (p("name", p).isEmpty() || p("mobile", p).isEmpty() || p("address", p).isEmpty())
				return no("请填写完整的地址信息");
			addresses.add(map("user_address_id", String.valueOf(nextAddress++), "name", p("name", p),
					"mobile", p("mobile", p), "address", area + p("address", p), "uid", uid));
			return ok("添加成功");
		}
		case "/user/address/deladdress":
			for (Map<String, Object> a : addresses)
				if (a.get("user_address_id").equals(p("user_address_id", p))) {
					addresses.remove(a);
					return ok("删除成功");
				}
			return no("地址不存在");
		case "/user/feedback/userFeedBack": {
			if (p("Content", p).isEmpty())
				return no("反馈内容为空");
			Map<String, String> f = new LinkedHashMap<String, String>();
			f.put("uid", uid);
			f.put("Content", p("Content", p));
			f.put("Contact_way", p("Contact_way", p));
			feedbacks.add(f);
			return ok("反馈成功");
		}
		default:
			return null;
		}
	}

	private Object[] pay(Map<String, String> p, String uid) {
		Map<String, Object> o = orders.get(p("oid", p));
		if (o == null || !o.get("uid").equals(uid))
			return no("订单不存在");
		if (!o.get("status").equals(0))
			return no("订单不是待付款状态");
		int type = Integer.parseInt(p("pay_type", p));
		Map<String, Object> coupon = null;
		if (!p("user_coupon_id", p).isEmpty()) {
			for (Map<String, Object> c : coupons)
				if (c.get("user_coupon_id").equals(p("user_coupon_id", p)) && c.get("uid").equals(uid))
					coupon = c;
			if (coupon == null || (Boolean) coupon.get("used"))
				return no("优惠券不可用");
		}
		if (type == 3) {
			Map<String, Object> card = cards.get(uid);
			if (card == null || !card.get("user_card_id").equals(p("user_card_id", p)))
				return no("美宠卡无效");
			long balance = Long.parseLong((String) card.get("balance")) - Long.parseLong(p("pay_money", p));
			if (balance < 0)
				return no("美宠卡余额不足");
			card.put("balance", String.valueOf(balance));
			o.put("pay_status", 1);
			o.put("user_card_id", card.get("user_card_id"));
		}
		if (cards.containsKey(uid))
			cards.get(uid).put("frsused", 0);
		if (coupon != null)
			coupon.put("used", true);
		o.put("pay_type", type);
		o.put("reduce_money", p("reduce_money", p));
		o.put("pay_money", p("pay_money", p));
		o.put("status", 1);
		return ok("支付成功");
	}

	private boolean slotTaken(String tech, String day, String slot) {
		for (Map<String, Object> o : orders.values())
			if (o.get("tech_id").equals(tech) && o.get("order_time").equals(day) && o.get("time_point").equals(slot)
					&& !o.get("status").equals(-2))
				return true;
		return false;
	}

	private String newUser(String mobile) {
		String uid = String.valueOf(nextUid++);
		uids.put(mobile, uid);
		return uid;
	}

	private static Object[] ok(Object data) {
		return new Object[] { 200, data };
	}

	private static Object[] no(String message) {
		return new Object[] { 201, message };
	}

	private byte[] env(int status, Object data) {
		return gson.toJson(map("status", status, "data", data)).getBytes(StandardCharsets.UTF_8);
	}

	private static String p(String key, Map<String, String> p) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			if (!k.isEmpty())
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A copy without the internal keys ("uid" and the named ones). */
	private static Map<String, Object> pub(Map<String, Object> m, String... drop) {
		Map<String, Object> c = new LinkedHashMap<String, Object>(m);
		c.remove("uid");
		c.keySet().removeAll(Arrays.asList(drop));
		return c;
	}

	private static Map<String, String> text(Map<String, Object> m) {
		Map<String, String> t = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> e : m.entrySet())
			t.put(e.getKey(), String.valueOf(e.getValue()));
		return t;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
