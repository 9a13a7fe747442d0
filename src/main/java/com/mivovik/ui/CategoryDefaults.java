/*
 * Twelve category labels, kept in one static array that any class in this package can read.
 */
package com.mivovik.ui;

// 服务器没有返回分类时使用的默认电台分类
class CategoryDefaults {

	static String[] categories = { "新闻", "音乐", "交通", "经济", "文艺", "体育",
			"娱乐", "故事", "综合", "教育", "生活", "戏曲" };
}
