/*
 * Holds one album's attributes as Strings and mirrors each set value, except pagecount, into
 * specialMap under the field's name. SearchVO.setSpecialvo adopts that map directly and reads
 * tListentimes and tNum for its remark.
 */
package com.ixvirex.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能描述:专辑封装
 * 
 */
public class SpecialVO {
	private String tId;
	private String tTitle;
	private String tListentimes;
	private String tNum;
	private String tPic;
	private String tTags;
	private String tInfo;
	/**
	 * Page total, kept out of specialMap; read it through getPagecount.
	 */
	private String pagecount;

	private Map<String, String> specialMap = new HashMap<String, String>();
	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}
	
	/**
	 * Returns the live map; entries added by SearchVO land in this same object.
	 */
	public Map<String, String> getSpecialMap() {
		return specialMap;
	}

	/**
	 * Replacing the map leaves earlier entries behind in the old one: later setters write only
	 * into the new map, and a null map makes them throw NullPointerException.
	 */
	public void setSpecialMap(Map<String, String> specialMap) {
		this.specialMap = specialMap;
	}

	public String gettTitle() {
		return tTitle;
	}

	public void settTitle(String tTitle) {
		this.tTitle = tTitle;
		this.specialMap.put("tTitle", this.tTitle);
	}

	public String gettListentimes() {
		return tListentimes;
	}

	public void settListentimes(String tListentimes) {
		this.tListentimes = tListentimes;
		this.specialMap.put("tListentimes", this.tListentimes);
	}

	public String gettNum() {
		return tNum;
	}

	public void settNum(String tNum) {
		this.tNum = tNum;
		this.specialMap.put("tNum", this.tNum);
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
		this.specialMap.put("tId", this.tId);
	}

	public String gettPic() {
		return tPic;
	}

	public void settPic(String tPic) {
		this.tPic = tPic;
		this.specialMap.put("tPic", this.tPic);
	}

	public String gettInfo() {
		return tInfo;
	}

	public void settInfo(String tInfo) {
		this.tInfo = tInfo;
		this.specialMap.put("tInfo", this.tInfo);
	}

	public String gettTags() {
		return tTags;
	}

	public void settTags(String tTags) {
		this.tTags = tTags;
		this.specialMap.put("tTags", this.tTags);
	}

}
