/*
 * Mutable holder for one local recording, with every field a String, a plain getter and setter
 * each, and no checks.
 */
package com.mivovik.model;

/**
 * 一条录音，对应 record_info 表的一行。
 */
public class RecordInfo {

	private String recordId;
	private String recordName;
	private String recordPath;
	/**
	 * Kept as text, the same type ApiRequestBuilder.buildUploadRecordRequest sends as
	 * record_length.
	 */
	private String recordLength;
	private String isUpload;
	private String addTime;

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getRecordPath() {
		return recordPath;
	}

	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	public String getRecordLength() {
		return recordLength;
	}

	public void setRecordLength(String recordLength) {
		this.recordLength = recordLength;
	}

	public String getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
