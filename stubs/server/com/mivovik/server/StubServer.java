// Stand-in for the radio app's server (the app's default address http://203.0.113.28:8080/radio/):
// answers the app's request packets (packet/ApiRequestBuilder: one JSON object POSTed, one JSON object
// back) from data kept in memory, seeded from data.json, and serves by GET the logos, avatars and
// audio files its replies name. Media files are made here: small PNGs and short WAV tones.
package com.mivovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

	// 失败时的错误码（上传直接以 560 / -564 作结果）
	static final int NO_ACCOUNT = 560, WRONG_PASSWORD = 561, NO_AUDIO = 562, BAD_REQUEST = 400;

	private final HttpServer http;
	private final JSONObject data;
	private final List<JSONObject> channels = new ArrayList<JSONObject>();
	private final LinkedHashMap<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> audios = new ArrayList<JSONObject>();
	// 路径（如 files/audio/3.wav）-> 文件内容
	private final HashMap<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextAudioId = 1;

	private StubServer(int port, String dataPath) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8));
		JSONArray list = data.getJSONArray("channels");
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i);
			c.put("logo", putFile("files/channel/" + c.getInt("id") + ".png", png(c.getString("name").hashCode())));
			c.put("url", putFile("files/channel/" + c.getInt("id") + ".wav", wav(300 + 40 * i)));
			channels.add(c);
		}
		list = data.getJSONArray("accounts");
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			a.put("image", putFile("files/account/" + (i + 1) + ".png", png(Integer.parseInt(a.getString("image"), 16))));
			accounts.put(a.getString("name"), a);
		}
		list = data.getJSONArray("audios");
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			int id = a.getInt("id");
			a.put("logo", putFile("files/audio/" + id + ".png", png(a.getString("name").hashCode())));
			a.put("url", putFile("files/audio/" + id + ".wav", wav(440 + 60 * i)));
			audios.add(a);
			nextAudioId = Math.max(nextAudioId, id + 1);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	// port 0 取空闲端口；数据文件取系统属性 mivovik.server.data
	public static StubServer start(int port) throws IOException, JSONException {
		return new StubServer(port, System.getProperty("mivovik.server.data", "stubs/server/data.json"));
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/radio/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.baseUrl());
	}

	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] reply;
		String type = "application/json; charset=utf-8";
		int status = 200;
		synchronized (this) {
			if ("GET".equals(exchange.getRequestMethod())) {
				String path = exchange.getRequestURI().getPath();
				int i = path.indexOf("/files/");
				reply = i < 0 ? null : files.get(path.substring(i + 1));
				type = path.endsWith(".png") ? "image/png" : "audio/x-wav";
				if (reply == null) {
					reply = new byte[0];
					status = 404;
				}
			} else {
				String text;
				try {
					text = answer(new JSONObject(new String(body, StandardCharsets.UTF_8))).toString();
				} catch (JSONException e) {
					text = "{\"response_result\":0,\"response_error_code\":" + BAD_REQUEST + "}";
				}
				reply = text.getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	// 按 request_type 作答
	JSONObject answer(JSONObject req) throws JSONException {
		String type = req.optString("request_type");
		String key = req.optString("request_key");
		JSONObject account = accounts.get(req.optString("account_name"));
		JSONObject res = new JSONObject().put("response_result", 100);
		if (type.equals("search_area")) {
			return res.put("response_search_area_info", names(data.getJSONArray("areas"), "area_key"));
		} else if (type.equals("search_channel_category")) {
			return res.put("response_search_channel_category_info", names(data.getJSONArray("channel_categories"), "channel_category_key"));
		} else if (type.equals("search_category")) {
			return res.put("response_search_category_info", names(data.getJSONArray("audio_categories"), "category_name"));
		} else if (type.equals("search_channel")) {
			return res.put("response_channel_info", searchChannels(key, req.optString("request_key_type")));
		} else if (type.equals("search_audio")) {
			JSONArray found = new JSONArray();
			for (JSONObject a : byPraise()) {
				if (req.optString("request_key_type").equals("type_local")
						|| a.getString("category").equals(key) || a.getString("name").contains(key)) {
					found.put(audioInfo(a));
				}
			}
			return res.put("response_search_audio_info", found);
		} else if (type.equals("audio_detail")) {
			JSONObject a = findAudio(req.optString("audio_id"), null);
			if (a == null) {
				return fail(NO_AUDIO);
			}
			a.put("praise", a.getInt("praise") + 1);
			return res.put("response_search_audio_info", new JSONArray().put(audioInfo(a)));
		} else if (type.equals("search_attention")) {
			JSONArray found = new JSONArray();
			for (JSONObject a : accounts.values()) {
				if (a.getString("name").contains(key) || a.getString("nickname").contains(key)) {
					found.put(new JSONObject().put("account_image", baseUrl() + a.getString("image"))
							.put("account_nickname", a.getString("nickname")).put("account_name", a.getString("name")));
				}
			}
			return res.put(key.length() == 0 ? "response_attention_info" : "response_search_attention_info", found);
		} else if (type.equals("top_records")) {
			JSONObject newest = null;
			for (JSONObject a : audios) {
				if (newest == null || a.getString("create_time").compareTo(newest.getString("create_time")) >= 0) {
					newest = a;
				}
			}
			if (newest == null) {
				return fail(NO_AUDIO);
			}
			String news = nickname(newest) + " 发布了新节目：" + newest.getString("name");
			return res.put("response_message_apn", new JSONObject().put("message_info", news).toString());
		} else if (type.equals("login")) {
			if (account == null) {
				return fail(NO_ACCOUNT);
			}
			if (!account.getString("password").equals(req.optString("account_password"))) {
				return fail(WRONG_PASSWORD);
			}
			return accountReply(res, account);
		} else if (type.equals("register")) {
			String name = req.optString("account_name");
			if (name.length() == 0) {
				return fail(BAD_REQUEST);
			}
			if (account == null) {
				account = new JSONObject().put("name", name).put("password", req.optString("account_password"))
						.put("image", putFile("files/account/" + (accounts.size() + 1) + ".png", png(name.hashCode())));
				accounts.put(name, account);
			} else if (!account.getString("password").equals(req.optString("account_password"))) {
				return fail(WRONG_PASSWORD);
			}
			account.put("nickname", req.optString("account_nickname"));
			// 邮箱、电话、头像只在发来非空时更新
			for (String field : new String[] { "email", "phone" }) {
				if (req.optString("account_" + field).length() > 0) {
					account.put(field, req.optString("account_" + field));
				}
			}
			String image = req.optString("account_image_data");
			if (image.length() > 0) {
				files.put(account.getString("image"), image.getBytes(StandardCharsets.ISO_8859_1));
			}
			return accountReply(res, account);
		} else if (type.equals("account_audio")) {
			if (account == null) {
				return fail(NO_ACCOUNT);
			}
			JSONArray list = new JSONArray();
			int praise = 0;
			for (JSONObject a : audios) {
				if (a.getString("account").equals(account.getString("name"))) {
					list.put(new JSONObject().put("audio_id", a.getInt("id")).put("special_name", a.getString("name"))
							.put("special_url", baseUrl() + a.getString("url")));
					praise += a.getInt("praise");
				}
			}
			return res.put("account_nickname", account.getString("nickname")).put("audio_count", list.length())
					.put("praise_count", praise).put("response_account_audio_info", list);
		} else if (type.equals("delete_audio")) {
			JSONObject a = findAudio(req.optString("audio_id"), req.optString("account_name"));
			if (a == null) {
				return fail(NO_AUDIO);
			}
			audios.remove(a);
			files.remove(a.getString("logo"));
			files.remove(a.getString("url"));
			return res;
		} else if (type.equals("upload_record")) {
			if (account == null) {
				return new JSONObject().put("response_result", NO_ACCOUNT);
			}
			byte[] record = req.optString("record_file").getBytes(StandardCharsets.ISO_8859_1);
			if (record.length == 0) {
				return new JSONObject().put("response_result", -564);
			}
			int id = nextAudioId++;
			String name = req.optString("record_name");
			audios.add(new JSONObject().put("id", id).put("name", name).put("account", account.getString("name"))
					.put("category", data.getString("upload_category")).put("praise", 0).put("hot", 0)
					.put("lock", 0).put("password", "").put("length", req.optString("record_length"))
					.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("logo", putFile("files/audio/" + id + ".png", png(name.hashCode())))
					.put("url", putFile("files/audio/" + id + ".mp3", record)));
			return new JSONObject().put("response_result", 999);
		}
		return fail(BAD_REQUEST);
	}

	// type_local：地址里含的地区；type_other：该地区；type_tag：该分类或名字含关键字
	private JSONArray searchChannels(String key, String keyType) throws JSONException {
		JSONArray found = new JSONArray();
		for (JSONObject c : channels) {
			boolean match;
			if (keyType.equals("type_local")) {
				match = key.contains(c.getString("area"));
			} else if (keyType.equals("type_other")) {
				match = c.getString("area").equals(key);
			} else {
				match = c.getString("category").equals(key) || c.getString("name").contains(key);
			}
			if (match) {
				found.put(new JSONObject().put("channel_id", String.valueOf(c.getInt("id")))
						.put("channel_logo", baseUrl() + c.getString("logo")).put("channel_name", c.getString("name"))
						.put("channel_fm", c.getString("fm")).put("channel_url", baseUrl() + c.getString("url"))
						.put("channel_peak", String.valueOf(c.getInt("peak"))));
			}
		}
		return found;
	}

	// 赞多的在前
	private List<JSONObject> byPraise() {
		List<JSONObject> sorted = new ArrayList<JSONObject>(audios);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("praise") - a.optInt("praise");
			}
		});
		return sorted;
	}

	// accountName 为 null 时不限账号
	private JSONObject findAudio(String id, String accountName) throws JSONException {
		for (JSONObject a : audios) {
			if (String.valueOf(a.getInt("id")).equals(id.trim())
					&& (accountName == null || a.getString("account").equals(accountName))) {
				return a;
			}
		}
		return null;
	}

	private String nickname(JSONObject audio) throws JSONException {
		JSONObject owner = accounts.get(audio.getString("account"));
		return owner == null ? audio.getString("account") : owner.getString("nickname");
	}

	private JSONObject audioInfo(JSONObject a) throws JSONException {
		return new JSONObject().put("audio_id", a.getInt("id")).put("audio_name", a.getString("name"))
				.put("audio_logo", baseUrl() + a.getString("logo")).put("audio_url", baseUrl() + a.getString("url"))
				.put("account_nickname", nickname(a)).put("audio_category_name", a.getString("category"))
				.put("audio_password", a.getString("password")).put("audio_lock", a.getInt("lock"))
				.put("audio_hot", a.getInt("hot")).put("audio_length", a.getString("length"))
				.put("account_praise", String.valueOf(a.getInt("praise"))).put("audio_create_time", a.getString("create_time"));
	}

	// 一个帐号的数据（name、nickname、password、email、phone、info、image），没有时为 null
	public synchronized JSONObject account(String name) {
		return accounts.get(name);
	}

	private JSONObject accountReply(JSONObject res, JSONObject account) throws JSONException {
		return res.put("account_name", account.getString("name")).put("account_nickname", account.getString("nickname"))
				.put("account_image", baseUrl() + account.getString("image"));
	}

	private static JSONArray names(JSONArray values, String key) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < values.length(); i++) {
			list.put(new JSONObject().put(key, values.getString(i)));
		}
		return list;
	}

	private static JSONObject fail(int code) throws JSONException {
		return new JSONObject().put("response_result", 0).put("response_error_code", code);
	}

	private String putFile(String path, byte[] bytes) {
		files.put(path, bytes);
		return path;
	}

	// 8x8 单色 PNG
	private static byte[] png(int rgb) {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) {
			image.setRGB(i % 8, i / 8, rgb & 0xffffff);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// 0.05 秒 8kHz 8 位单声道正弦音 WAV
	private static byte[] wav(int hz) {
		int n = 400;
		byte[] b = new byte[44 + n];
		String[] tags = { "RIFF", "WAVE", "fmt ", "data" };
		int[] at = { 0, 8, 12, 36 };
		for (int t = 0; t < 4; t++) {
			System.arraycopy(tags[t].getBytes(StandardCharsets.US_ASCII), 0, b, at[t], 4);
		}
		int[][] ints = { { 4, 36 + n, 4 }, { 16, 16, 4 }, { 20, 1, 2 }, { 22, 1, 2 }, { 24, 8000, 4 },
				{ 28, 8000, 4 }, { 32, 1, 2 }, { 34, 8, 2 }, { 40, n, 4 } };
		for (int[] v : ints) {
			for (int k = 0; k < v[2]; k++) {
				b[v[0] + k] = (byte) (v[1] >> (8 * k));
			}
		}
		for (int i = 0; i < n; i++) {
			b[44 + i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000.0));
		}
		return b;
	}
}
