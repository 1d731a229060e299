/*
 * Describes one recommended app with five String fields, each setter also copying its value into
 * suggestplicationMap under the field's own name for callers that want a flat map.
 */
package com.ixvirex.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能描述:推荐应用
 * 
 */
public class SuggestplicationVO {
	/**
	 * Two codes exposed as constants; setApptype stores whatever String it gets without checking
	 * it against them.
	 */
	public static final String JDTJ="1";
	public static final String ZJBB="2";
	private String apptype;//应用类型
	private String appname;//应用名字
	private String appurl;//应用链接
	private String appphoto;//应用图标
	private String appcompany;//应用开发者公司
	
	private Map<String, String> suggestplicationMap = new HashMap<String, String>();
	
	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
		this.suggestplicationMap.put("apptype", this.apptype);
	}
	
	/**
	 * Returns the live map, so caller changes to it affect this object.
	 */
	public Map<String, String> getSuggestplicationMap() {
		return suggestplicationMap;
	}

	/**
	 * Later setters write into the new map; values set before the swap stay in the old one.
	 */
	public void setSuggestplicationMap(Map<String, String> suggestplicationMap) {
		this.suggestplicationMap = suggestplicationMap;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
		this.suggestplicationMap.put("appname", this.appname);

	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
		this.suggestplicationMap.put("appurl", this.appurl);
	}

	public String getAppphoto() {
		return appphoto;
	}

	public void setAppphoto(String appphoto) {
		this.appphoto = appphoto;
		this.suggestplicationMap.put("appphoto", this.appphoto);
	}

	public String getAppcompany() {
		return appcompany;
	}

	public void setAppcompany(String appcompany) {
		this.appcompany = appcompany;
		this.suggestplicationMap.put("appcompany", this.appcompany);
		
	}
	
}
