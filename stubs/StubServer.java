/*
 * Stand-in for the trade-information server the app talks to (see ../shared/PROTOCOL.md).
 * It is not part of the app: a small replacement that speaks the app's binary protocol over
 * HTTP POST and does the real work on its own small data set in stubs/data (users, cards,
 * offers, categories, shops, products, business services, ads). Users, cards, certification
 * applications and feedback it is sent are kept in memory while it runs. It never grants
 * membership (approve state 2) by itself: that comes only from users.tsv.
 *
 * Run: java stubs/StubServer.java            (listens on 127.0.0.1:12366)
 * Settings (system properties): -Dport=N, -Ddata=DIR, -DnewVersionUrl=URL -DnewVersionText=TEXT
 * (a login reply then announces a new version).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {

	static final byte ORDINARY = 0x51, MEMBER = 0x58;

	static class User { String id, name, password, mobile, email, company; byte approve; int tradeIndex;
		String[] card = {"", "", "", "", "", ""}; }
	static class Offer { int id; boolean supply; String name, area, company, date, price, units; int city, trades, category;
		byte member; String contact, mobile, phone, detail, image; }
	static class Shop { int id; String name, info; int city; byte member; int volume; String date, profile;
		String[] contact; }
	static class Product { int id, shop; String name, spec, detail, image; }
	static class Service { int id, kind, city; String title, company, contact, mobile, phone, detail; }
	static class Category { int id, parent; String name; }

	final Path dir;
	final Map<String, User> users = new LinkedHashMap<>();
	final List<Offer> offers = new ArrayList<>();
	final List<Shop> shops = new ArrayList<>();
	final List<Product> products = new ArrayList<>();
	final List<Service> services = new ArrayList<>();
	final List<Category> categories = new ArrayList<>();
	final List<String[]> ads = new ArrayList<>();
	final List<String> feedback = new ArrayList<>();
	int nextUserId = 1000;

	StubServer(Path dir) throws IOException {
		this.dir = dir;
		for (String[] r : rows("users.tsv")) {
			User u = new User();
			u.id = r[0]; u.name = r[1]; u.password = r[2]; u.mobile = r[3]; u.email = r[4]; u.company = r[5];
			u.approve = Byte.parseByte(r[6]); u.tradeIndex = Integer.parseInt(r[7]);
			users.put(u.name, u);
		}
		for (String[] r : rows("cards.tsv")) {
			for (User u : users.values()) if (u.id.equals(r[0])) u.card = new String[] {r[1], r[2], r[3], r[4], r[5], r[6]};
		}
		for (String[] r : rows("offers.tsv")) {
			Offer o = new Offer();
			o.id = Integer.parseInt(r[0]); o.supply = r[1].equals("S"); o.name = r[2]; o.city = Integer.parseInt(r[3]);
			o.area = r[4]; o.company = r[5]; o.date = r[6]; o.price = r[7]; o.units = r[8]; o.trades = Integer.parseInt(r[9]);
			o.category = Integer.parseInt(r[10]); o.member = r[11].equals("M") ? MEMBER : ORDINARY; o.contact = r[12];
			o.mobile = r[13]; o.phone = r[14]; o.detail = r[15]; o.image = r[16];
			offers.add(o);
		}
		for (String[] r : rows("categories.tsv")) {
			Category c = new Category();
			c.id = Integer.parseInt(r[0]); c.parent = Integer.parseInt(r[1]); c.name = r[2];
			categories.add(c);
		}
		for (String[] r : rows("shops.tsv")) {
			Shop s = new Shop();
			s.id = Integer.parseInt(r[0]); s.name = r[1]; s.info = r[2]; s.city = Integer.parseInt(r[3]);
			s.member = r[4].equals("M") ? MEMBER : ORDINARY; s.volume = Integer.parseInt(r[5]); s.date = r[6];
			s.profile = r[7]; s.contact = new String[] {r[8], r[9], r[10], r[11], r[12]};
			shops.add(s);
		}
		for (String[] r : rows("products.tsv")) {
			Product p = new Product();
			p.id = Integer.parseInt(r[0]); p.shop = Integer.parseInt(r[1]); p.name = r[2]; p.spec = r[3];
			p.detail = r[4]; p.image = r[5];
			products.add(p);
		}
		for (String[] r : rows("services.tsv")) {
			Service s = new Service();
			s.id = Integer.parseInt(r[0]); s.kind = Integer.parseInt(r[1]); s.city = Integer.parseInt(r[2]);
			s.title = r[3]; s.company = r[4]; s.contact = r[5]; s.mobile = r[6]; s.phone = r[7]; s.detail = r[8];
			services.add(s);
		}
		ads.addAll(rows("ads.tsv"));
	}

	/** Tab-separated rows of a data file; lines starting with # are comments. */
	List<String[]> rows(String file) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) out.add(line.split("\t", -1));
		}
		return out;
	}

	byte[] image(String name) throws IOException {
		return name.equals("-") ? new byte[0] : Files.readAllBytes(dir.resolve(name));
	}

	/** A city code matches itself, the cities of a province (code / 1000), and everything for 101 or -1. */
	static boolean inCity(int code, int city) {
		return code == -1 || code == 101 || code == city || city / 1000 == code;
	}

	Set<Integer> categoryAndBelow(int id) {
		Set<Integer> ids = new LinkedHashSet<>();
		ids.add(id);
		for (int n = 0; n != ids.size();) {
			n = ids.size();
			for (Category c : categories) if (ids.contains(c.parent)) ids.add(c.id);
		}
		return ids;
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	synchronized byte[] handle(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		short code = in.readShort();
		out.writeShort(code);
		String error = reply(code, in, out);
		if (error != null) {
			baos.reset();
			out.writeShort(code);
			out.writeBoolean(false);
			out.writeUTF(error);
		}
		return baos.toByteArray();
	}

	/** Writes the success reply after the code, or returns the error text. */
	String reply(short code, DataInputStream in, DataOutputStream out) throws IOException {
		switch (code) {
		case 1001: return register(in, out);
		case 1002: return login(in, out);
		case 2001: case 2009: case 2012: case 2014: case 2015: case 2017: case 2019: case 2021:
			return supplyList(code, in, out);
		case 2002: case 2013: case 2016: case 2018: case 2020: case 2022:
			return purchaseList(code, in, out);
		case 2003: return quickMatch(in, out);
		case 2006: case 2010: {
			in.readUTF();
			return categoryList(0, out);
		}
		case 2007: case 2008: case 2011: {
			in.readUTF();
			return categoryList(in.readInt(), out);
		}
		case 3001: case 3002: return offerDetail(code == 3001, in, out);
		case 4001: case 4003: case 4005: case 4007: case 4009: return shopList(code, in, out);
		case 4011: case 4013: case 4014: case 4015: return shopDetail(code, in, out);
		case 9001: case 9003: case 9004: case 9007: case 9008: return member(code, in, out);
		case 9005: return serviceList(in, out);
		case 9006: return serviceDetail(in, out);
		default: return "未知的请求：" + code;
		}
	}

	User user(String id) {
		for (User u : users.values()) if (u.id.equals(id)) return u;
		return null;
	}

	String register(DataInputStream in, DataOutputStream out) throws IOException {
		User u = new User();
		u.name = in.readUTF(); u.password = in.readUTF(); u.company = in.readUTF(); u.mobile = in.readUTF();
		u.email = in.readUTF();
		if (users.containsKey(u.name)) return "该用户名已被注册";
		u.id = String.valueOf(nextUserId++);
		u.card = new String[] {u.company, "", "", "", "", u.mobile};
		users.put(u.name, u);
		out.writeBoolean(true);
		return null;
	}

	String login(DataInputStream in, DataOutputStream out) throws IOException {
		String name = in.readUTF(), password = in.readUTF();
		in.readShort(); in.readInt(); in.readInt(); in.readByte();
		User u = users.get(name);
		if (!name.isEmpty() && (u == null || !u.password.equals(password))) return "用户名或密码错误";
		out.writeBoolean(true);
		String url = System.getProperty("newVersionUrl");
		out.writeBoolean(url != null);
		if (url != null) {
			out.writeUTF(url);
			out.writeUTF(System.getProperty("newVersionText", ""));
		}
		out.writeByte(ads.size());
		for (String[] ad : ads) {
			byte[] img = image(ad[0]);
			out.writeInt(img.length);
			out.write(img);
			out.writeUTF(ad[1]);
		}
		out.writeUTF(name.isEmpty() ? "0" : u.id);
		out.writeByte(name.isEmpty() ? 0 : u.approve);
		out.writeInt(name.isEmpty() ? 0 : u.tradeIndex);
		return null;
	}

	List<Offer> find(boolean supply, Predicate<Offer> filter, Comparator<Offer> order) {
		List<Offer> list = offers.stream().filter(o -> o.supply == supply).filter(filter).collect(Collectors.toList());
		if (order != null) list.sort(order);
		return list;
	}

	static Predicate<Offer> keyword(String k) {
		return o -> o.name.contains(k) || o.company.contains(k);
	}

	String supplyList(short code, DataInputStream in, DataOutputStream out) throws IOException {
		in.readUTF();
		int city = in.readInt();
		byte userType = code == 2019 ? in.readByte() : -1;
		String keywords = in.readUTF().trim();
		String ad = code == 2012 || code == 2021 ? in.readUTF().trim() : "";
		byte price = code == 2014 ? in.readByte() : 0;
		int page = in.readInt(), size = in.readInt();
		Predicate<Offer> filter;
		if (code == 2009) {
			Set<Integer> ids = categoryAndBelow(city);
			filter = o -> ids.contains(o.category);
		} else {
			filter = keyword(keywords).and(o -> inCity(city, o.city)).and(keyword(ad))
					.and(o -> price != 2 || !o.price.isEmpty())
					.and(o -> userType == -1 || o.member == userType);
		}
		Comparator<Offer> order = code == 2015 ? Comparator.comparingInt((Offer o) -> -o.trades)
				: code == 2017 ? Comparator.comparing((Offer o) -> o.date).reversed() : null;
		List<Offer> all = find(true, filter, order);
		out.writeBoolean(true);
		out.writeInt(all.size());
		List<Offer> part = page(all, page, size);
		out.writeInt(part.size());
		for (Offer o : part) writeSupply(o, out);
		if (code == 2001 || code == 2009 || code == 2021) {
			// Related words: the other offer names among the matches.
			List<String> related = all.stream().map(o -> o.name).filter(n -> !n.equals(keywords)).distinct()
					.limit(5).collect(Collectors.toList());
			out.writeInt(related.size());
			for (String r : related) out.writeUTF(r);
			out.writeByte(ads.isEmpty() ? 0 : 1);
			if (!ads.isEmpty()) {
				int n = Math.min(3, ads.size());
				out.writeByte(n);
				for (String[] a : ads.subList(0, n)) {
					byte[] img = image(a[0]);
					out.writeInt(img.length);
					out.write(img);
					out.writeUTF(a[1]);
				}
			}
		}
		return null;
	}

	void writeSupply(Offer o, DataOutputStream out) throws IOException {
		out.writeInt(o.id); out.writeUTF(o.name); out.writeUTF(o.area); out.writeUTF(o.company);
		out.writeUTF(o.date); out.writeUTF(o.price); out.writeUTF(o.units);
		byte[] img = image(o.image);
		out.writeInt(img.length);
		out.write(img);
	}

	void writePurchase(Offer o, DataOutputStream out) throws IOException {
		out.writeInt(o.id); out.writeUTF(o.name); out.writeUTF(o.date);
		out.writeInt(o.price.isEmpty() ? 0 : Integer.parseInt(o.price)); out.writeUTF(o.units);
	}

	String purchaseList(short code, DataInputStream in, DataOutputStream out) throws IOException {
		in.readUTF();
		int city = in.readInt();
		byte userType = code == 2020 ? in.readByte() : -1;
		String keywords = in.readUTF().trim();
		String ad = code == 2013 || code == 2022 ? in.readUTF().trim() : "";
		int page = in.readInt(), size = in.readInt();
		Comparator<Offer> order = code == 2016 ? Comparator.comparingInt((Offer o) -> -o.trades)
				: code == 2018 ? Comparator.comparing((Offer o) -> o.date).reversed() : null;
		List<Offer> all = find(false, keyword(keywords).and(o -> inCity(city, o.city)).and(keyword(ad))
				.and(o -> userType == -1 || o.member == userType), order);
		out.writeBoolean(true);
		out.writeInt(all.size());
		List<Offer> part = page(all, page, size);
		out.writeInt(part.size());
		for (Offer o : part) writePurchase(o, out);
		return null;
	}

	String quickMatch(DataInputStream in, DataOutputStream out) throws IOException {
		in.readUTF();
		int city = in.readInt();
		byte type = in.readByte();
		String keywords = in.readUTF().trim();
		List<Offer> all = find(type == 1, keyword(keywords).and(o -> inCity(city, o.city)), null);
		out.writeBoolean(true);
		out.writeInt(all.size());
		for (Offer o : all) {
			if (type == 1) writeSupply(o, out);
			else writePurchase(o, out);
		}
		return null;
	}

	String categoryList(int parent, DataOutputStream out) throws IOException {
		List<Category> list = categories.stream().filter(c -> c.parent == parent).collect(Collectors.toList());
		out.writeBoolean(true);
		out.writeInt(list.size());
		for (Category c : list) {
			out.writeInt(c.id);
			out.writeUTF(c.name);
		}
		return null;
	}

	String offerDetail(boolean supply, DataInputStream in, DataOutputStream out) throws IOException {
		in.readUTF();
		int id = in.readInt();
		for (Offer o : find(supply, x -> x.id == id, null)) {
			out.writeBoolean(true);
			out.writeUTF(o.contact); out.writeUTF(o.mobile); out.writeUTF(o.phone); out.writeUTF(o.detail);
			if (supply) {
				byte[] img = image(o.image);
				out.writeInt(img.length);
				out.write(img);
			}
			return null;
		}
		return "该信息不存在";
	}

	String shopList(short code, DataInputStream in, DataOutputStream out) throws IOException {
		in.readUTF();
		int city = code == 4003 ? in.readInt() : -1;
		byte member = code == 4007 ? in.readByte() : -1;
		String keywords = in.readUTF().trim();
		int page = in.readInt(), size = in.readInt();
		List<Shop> all = shops.stream().filter(s -> s.name.contains(keywords) || s.info.contains(keywords))
				.filter(s -> inCity(city, s.city)).filter(s -> member == -1 || s.member == member)
				.collect(Collectors.toList());
		if (code == 4005) all.sort(Comparator.comparingInt((Shop s) -> -s.volume));
		if (code == 4009) all.sort(Comparator.comparing((Shop s) -> s.date).reversed());
		out.writeBoolean(true);
		out.writeInt(all.size());
		List<Shop> part = page(all, page, size);
		out.writeInt(part.size());
		for (Shop s : part) {
			out.writeInt(s.id); out.writeUTF(s.name); out.writeUTF(s.info);
		}
		return null;
	}

	String shopDetail(short code, DataInputStream in, DataOutputStream out) throws IOException {
		in.readUTF();
		int id = in.readInt();
		if (code == 4014) {
			for (Product p : products) if (p.id == id) {
				out.writeBoolean(true);
				out.writeUTF(p.detail);
				return null;
			}
			return "该产品不存在";
		}
		Shop shop = shops.stream().filter(s -> s.id == id).findFirst().orElse(null);
		if (shop == null) return "该店铺不存在";
		out.writeBoolean(true);
		if (code == 4011) out.writeUTF(shop.profile);
		if (code == 4015) for (String c : shop.contact) out.writeUTF(c);
		if (code == 4013) {
			int page = in.readInt(), size = in.readInt();
			List<Product> all = products.stream().filter(p -> p.shop == id).collect(Collectors.toList());
			List<Product> part = page(all, page, size);
			out.writeInt(all.size());
			out.writeInt(part.size());
			for (Product p : part) {
				out.writeInt(p.id); out.writeUTF(p.name); out.writeUTF(p.spec);
				byte[] img = image(p.image);
				out.writeInt(img.length);
				out.write(img);
			}
		}
		return null;
	}

	String member(short code, DataInputStream in, DataOutputStream out) throws IOException {
		User u = user(in.readUTF());
		if (u == null) return code == 9004 ? "此功能只限于注册用户！" : "请先登录";
		switch (code) {
		case 9001:
			String name = in.readUTF();
			in.readInt();
			u.card = new String[] {name, in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF()};
			break;
		case 9003:
			if (u.approve == 0) u.approve = 1;
			break;
		case 9004:
			String text = in.readUTF();
			feedback.add(u.name + ": " + text);
			System.out.println("feedback from " + u.name + ": " + text);
			break;
		case 9007:
			u.card[3] = in.readUTF(); u.card[4] = in.readUTF(); u.card[5] = in.readUTF();
			break;
		case 9008:
			out.writeBoolean(true);
			for (String s : u.card) out.writeUTF(s);
			return null;
		}
		out.writeBoolean(true);
		return null;
	}

	String serviceList(DataInputStream in, DataOutputStream out) throws IOException {
		in.readUTF();
		int city = in.readInt();
		byte kind = in.readByte();
		int page = in.readInt(), size = in.readInt();
		List<Service> all = services.stream().filter(s -> s.kind == kind && inCity(city, s.city))
				.collect(Collectors.toList());
		out.writeBoolean(true);
		out.writeInt(all.size());
		List<Service> part = page(all, page, size);
		out.writeInt(part.size());
		for (Service s : part) {
			out.writeInt(s.id); out.writeUTF(s.title); out.writeUTF(s.company);
		}
		return null;
	}

	String serviceDetail(DataInputStream in, DataOutputStream out) throws IOException {
		in.readUTF();
		int id = in.readInt();
		for (Service s : services) if (s.id == id) {
			out.writeBoolean(true);
			out.writeUTF(s.contact); out.writeUTF(s.mobile); out.writeUTF(s.phone); out.writeUTF(s.detail);
			return null;
		}
		return "该服务不存在";
	}

	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(System.getProperty("data", Paths.get("stubs", "data").toString()));
		StubServer stub = new StubServer(dir);
		int port = Integer.getInteger("port", 12366);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", (HttpExchange ex) -> {
			byte[] reply;
			try {
				reply = stub.handle(ex.getRequestBody().readAllBytes());
			} catch (Exception e) {
				e.printStackTrace();
				ex.sendResponseHeaders(400, -1);
				ex.close();
				return;
			}
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		System.out.println("stub server listening on 127.0.0.1:" + port);
	}
}
