/*
 * Holds a category's name and id and mirrors each one into a map under the same key name.
 */
package com.ixvirex.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * 专辑分类
 */
public class CategoryVO {
	private String categoryName;// 分类名字
	private String categoryId;// 分类id
	/**
	 * Filled only by the setters, so a key is missing until its setter has run; setting null
	 * stores a null value under the key.
	 */
	private Map<String, Object> categoryMap = new HashMap<String, Object>();

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
		this.categoryMap.put("categoryName", this.categoryName);
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
		this.categoryMap.put("categoryId", this.categoryId);
	}

	public Map<String, Object> getCategoryMap() {
		return categoryMap;
	}
}
