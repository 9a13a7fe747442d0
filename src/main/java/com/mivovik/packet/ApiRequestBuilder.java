package com.mivovik.packet;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 组装请求包：一个 JSON 对象（request_type 加各字段），按 UTF-8 编码成字节。
 */
public class ApiRequestBuilder {

	private byte[] build(String requestType, HashMap fields) {
		fields.put("request_type", requestType);
		return new JSONObject(fields).toString().getBytes(Charset.forName("UTF-8"));
	}

	// 地区列表
	public byte[] buildAreaRequest() {
		return build("search_area", new HashMap());
	}

	// 电台分类列表
	public byte[] buildChannelCategoryRequest() {
		return build("search_channel_category", new HashMap());
	}

	// 播客分类列表
	public byte[] buildCategoryRequest() {
		return build("search_category", new HashMap());
	}

	// 按关键字和类型查电台
	public byte[] buildChannelRequest(String key, String keyType) {
		HashMap fields = new HashMap();
		fields.put("request_key", key);
		fields.put("request_key_type", keyType);
		return build("search_channel", fields);
	}

	// 按类型查播客（type_local：全部）
	public byte[] buildKeyTypeQueryRequest(String keyType) {
		HashMap fields = new HashMap();
		fields.put("request_key_type", keyType);
		return build("search_audio", fields);
	}

	// 按关键字和类型查播客
	public byte[] buildKeySearchRequest(String key, String keyType) {
		HashMap fields = new HashMap();
		fields.put("request_key", key);
		fields.put("request_key_type", keyType);
		return build("search_audio", fields);
	}

	// 播客详情（服务器记一次赞）
	public byte[] buildAudioDetailRequest(String audioId) {
		HashMap fields = new HashMap();
		fields.put("audio_id", audioId);
		return build("audio_detail", fields);
	}

	// 关注列表
	public byte[] buildEmptyRequest() {
		return buildKeyRequest("");
	}

	// 按关键字搜关注的人
	public byte[] buildKeyRequest(String key) {
		HashMap fields = new HashMap();
		fields.put("request_key", key);
		return build("search_attention", fields);
	}

	// 最新消息
	public byte[] buildTopRecordsRequest() {
		return build("top_records", new HashMap());
	}

	// 登录
	public byte[] buildLoginRequest(String accountName, String password) {
		HashMap fields = new HashMap();
		fields.put("account_name", accountName);
		fields.put("account_password", password);
		return build("login", fields);
	}

	// 注册（头像数据为 ISO-8859-1 文本）
	public byte[] buildRegisterRequest(String accountName, String password,
			String email, String phone, String info, String imageData) {
		HashMap fields = new HashMap();
		fields.put("account_name", accountName);
		fields.put("account_password", password);
		fields.put("account_email", email);
		fields.put("account_phone", phone);
		fields.put("account_info", info);
		fields.put("account_image_data", imageData);
		return build("register", fields);
	}

	// 某账号的播客
	public byte[] buildAccountAudioRequest(String accountName) {
		HashMap fields = new HashMap();
		fields.put("account_name", accountName);
		return build("account_audio", fields);
	}

	// 删除账号的一个播客
	public byte[] buildDeleteAudioRequest(String accountName, String audioId) {
		HashMap fields = new HashMap();
		fields.put("account_name", accountName);
		fields.put("audio_id", audioId);
		return build("delete_audio", fields);
	}

	// 上传录音（录音数据为 ISO-8859-1 文本）
	public byte[] buildUploadRecordRequest(String accountName, String recordName,
			String recordFile, String recordLength) {
		HashMap fields = new HashMap();
		fields.put("account_name", accountName);
		fields.put("record_name", recordName);
		fields.put("record_file", recordFile);
		fields.put("record_length", recordLength);
		return build("upload_record", fields);
	}
}
