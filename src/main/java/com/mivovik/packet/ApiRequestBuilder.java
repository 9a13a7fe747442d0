/*
 * Builds every request body the client sends: each public method names a request_type and passes
 * its fields as alternating name and value strings to build, which wraps them in a JSON object and
 * encodes it as UTF-8. The builder keeps no state, so one instance can build any number of
 * packets, and NetUtils.post sends the bytes.
 */
package com.mivovik.packet;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 组装请求包：一个 JSON 对象（request_type 加各字段），按 UTF-8 编码成字节。
 */
public class ApiRequestBuilder {

	// fields 依次为字段名、字段值
	private byte[] build(String requestType, String... fields) {
		// fields must have an even length, or fields[i + 1] runs past the end. Example:
		// build("search_channel", "request_key", "广东", "request_key_type", "type_local") gives
		// {"request_type":"search_channel","request_key":"广东","request_key_type":"type_local"},
		// with key order not fixed because a HashMap is used.
		HashMap packet = new HashMap();
		packet.put("request_type", requestType);
		for (int i = 0; i < fields.length; i += 2) {
			// A field named request_type would overwrite the type put above, and a repeated name
			// keeps its last value.
			packet.put(fields[i], fields[i + 1]);
		}
		return new JSONObject(packet).toString().getBytes(Charset.forName("UTF-8"));
	}

	// 地区列表
	public byte[] buildAreaRequest() {
		return build("search_area");
	}

	// 电台分类列表
	public byte[] buildChannelCategoryRequest() {
		return build("search_channel_category");
	}

	// 播客分类列表
	public byte[] buildCategoryRequest() {
		return build("search_category");
	}

	// 按关键字和类型查电台
	public byte[] buildChannelRequest(String key, String keyType) {
		return build("search_channel", "request_key", key, "request_key_type", keyType);
	}

	// 按类型查播客（type_local：全部）
	public byte[] buildKeyTypeQueryRequest(String keyType) {
		return build("search_audio", "request_key_type", keyType);
	}

	// 按关键字和类型查播客
	public byte[] buildKeySearchRequest(String key, String keyType) {
		return build("search_audio", "request_key", key, "request_key_type", keyType);
	}

	// 播客详情（服务器记一次赞）
	public byte[] buildAudioDetailRequest(String audioId) {
		return build("audio_detail", "audio_id", audioId);
	}

	// 关注列表
	public byte[] buildFollowListRequest() {
		// The same request as a search with an empty key.
		return buildFollowSearchRequest("");
	}

	// 按关键字搜关注的人
	public byte[] buildFollowSearchRequest(String key) {
		return build("search_attention", "request_key", key);
	}

	// 最新消息
	public byte[] buildTopRecordsRequest() {
		return build("top_records");
	}

	// 登录
	public byte[] buildLoginRequest(String accountName, String password) {
		return build("login", "account_name", accountName, "account_password", password);
	}

	// 注册（头像数据为 ISO-8859-1 文本）
	public byte[] buildRegisterRequest(String accountName, String nickname, String password,
			String email, String phone, String imageData) {
		String[] fields = { "account_name", accountName, "account_nickname", nickname, "account_password", password,
				"account_email", email, "account_phone", phone, "account_image_data", imageData };
		// 没选头像时不发头像
		return build("register", imageData == null ? Arrays.copyOf(fields, 10) : fields);
	}

	// 某账号的播客
	public byte[] buildAccountAudioRequest(String accountName) {
		return build("account_audio", "account_name", accountName);
	}

	// 删除账号的一个播客
	public byte[] buildDeleteAudioRequest(String accountName, String audioId) {
		return build("delete_audio", "account_name", accountName, "audio_id", audioId);
	}

	// 上传录音（录音数据为 ISO-8859-1 文本）
	public byte[] buildUploadRecordRequest(String accountName, String recordName,
			String recordFile, String recordLength) {
		return build("upload_record", "account_name", accountName, "record_name", recordName,
				"record_file", recordFile, "record_length", recordLength);
	}
}
