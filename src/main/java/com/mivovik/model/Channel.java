/*
 * Immutable radio channel value: all eight fields are set by the positional constructor and read
 * only through getters, while the no-argument constructor leaves every field null.
 */
package com.mivovik.model;

/**
 * 接口返回的一个电台：编号、台标地址、名称、标签、节目名、频率、播放地址、在线人数。
 */
public class Channel {

	private String id;
	private String logo;
	private String name;
	private String tag;
	private String programe;
	private String fm;
	private String url;
	private String peak;

	public Channel() {
	}

	/**
	 * All arguments are Strings in a fixed order, so swapping two still compiles; tag and programe
	 * are stored but have no getter.
	 */
	public Channel(String id, String logo, String name, String tag,
			String programe, String fm, String url, String peak) {
		this.id = id;
		this.logo = logo;
		this.name = name;
		this.tag = tag;
		this.programe = programe;
		this.fm = fm;
		this.url = url;
		this.peak = peak;
	}

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getFm() {
		return fm;
	}

	public String getUrl() {
		return url;
	}

	public String getPeak() {
		return peak;
	}
}
