/*
 * Holds one track's attributes as Strings and keeps a parallel map keyed by field name, so each
 * mirrored setter stores its value twice: in the field and in musicMap. Callers such as SearchVO
 * hand the map on. It holds only what went through mirrored setters, so a getter can return a
 * value the map lacks. Setters run in any order, and a later call for the same key overwrites the
 * earlier map entry.
 */
package com.ixvirex.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐实体
 */

public class MusicVO {

	/**
	 * 1.tListenid:收听ID
	 * 2.tId:音乐ID
	 * 3.tTitle:标题
	 * 4.tListentimes:收听次数
	 * 5.tTime:时长
	 * 6.tPath:存放路径
	 * 7.tFilename:文件名
	 * 8.tCount:时长（总数以秒为准）
	 * 9.tKey:音乐关键字
	 * 10.tPic:图片
	 * 11.tInfo:音乐属性
	 * 12.tUpload:是否上传
	 * 13.tAlbumid:所属专辑ID
	 * 14.tAlbumname:所属专辑名字
	 */

	private String tId;
	private String tListenid;
	private String tTitle;
	private String tListentimes;
	private String tTime;
	private String tPath;
	private String tFilename;
	private String tCount;
	private String tKey;
	private String tPic;
	private String tInfo;
	private String tUpload;
	private String tAlbumid;
	private String tAlbumname;
	private String tIsfinish;//是否为整体
	/**
	 * Page total for a listing; setPagecount does not copy it into musicMap, so it is read only
	 * through the getter.
	 */
	private String pagecount;//返回总页数
	/**
	 * Live map filled by the setters; HashMap accepts null, so setting a field to null stores its
	 * key with a null value rather than removing it.
	 */
	private Map<String, String> musicMap = new HashMap<String, String>();
	private String tScheduled;//是否为精排
	private String tJson;//精排拼装JSON返回专辑
	public String gettScheduled() {
		return tScheduled;
	}

	public void settScheduled(String tScheduled) {
		this.tScheduled = tScheduled;
		musicMap.put("tScheduled", tScheduled);
	}

	public String gettIsfinish() {
		return tIsfinish;
	}

	public void settIsfinish(String tIsfinish) {
		this.tIsfinish = tIsfinish;
			  musicMap.put("tIsfinish",tIsfinish);
	}
	
	public String gettJson() {
		return tJson;
	}

	public void settJson(String tJson) {
		this.tJson = tJson;
		musicMap.put("tJson", tJson);
	}

	
	
	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}

	public String gettListenid() {
		return tListenid;
	}

	public void settListenid(String tListenid) {
		this.tListenid = tListenid;
		musicMap.put("tListenid", tListenid);
	}

	public String gettInfo() {
		return tInfo;
	}

	/**
	 * Unlike settTitle and the other mirrored setters, this leaves musicMap unchanged, so tInfo
	 * reaches callers only through gettInfo.
	 */
	public void settInfo(String tInfo) {
		this.tInfo = tInfo;
	}

	/**
	 * Returns the map itself, not a copy; SearchVO.setMusicvo adds tType and remark to it, and
	 * those entries then show up here too.
	 */
	public Map<String, String> getMusicMap() {
		return musicMap;
	}

	/**
	 * Swaps in a new map: entries already set stay in the old one and are not carried over, and
	 * later mirrored setters write into this one. A null argument makes each later mirrored setter
	 * throw NullPointerException.
	 */
	public void setMusicMap(Map<String, String> musicMap) {
		this.musicMap = musicMap;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
		musicMap.put("tId", tId);
	}

	public String gettTitle() {
		return tTitle;
	}

	public void settTitle(String tTitle) {
		this.tTitle = tTitle;
		musicMap.put("tTitle", tTitle);
	}

	public String gettListentimes() {
		return tListentimes;
	}

	public void settListentimes(String tListentimes) {
		this.tListentimes = tListentimes;
		musicMap.put("tListentimes", tListentimes);
	}

	public String gettTime() {
		return tTime;
	}

	public void settTime(String tTime) {
		this.tTime = tTime;
		musicMap.put("tTime", tTime);
	}

	public String gettPath() {
		return tPath;
	}

	public void settPath(String tPath) {
		this.tPath = tPath;
		musicMap.put("tPath", tPath);
	}

	public String gettFilename() {
		return tFilename;
	}

	public void settFilename(String tFilename) {
		this.tFilename = tFilename;
		musicMap.put("tFilename", tFilename);
	}

	public String gettCount() {
		return tCount;
	}

	public void settCount(String tCount) {
		this.tCount = tCount;
		musicMap.put("tCount", tCount);
	}

	public String gettKey() {
		return tKey;
	}

	public void settKey(String tKey) {
		this.tKey = tKey;
		musicMap.put("tKey", tKey);
	}

	public String gettPic() {
		return tPic;
	}

	public void settPic(String tPic) {
		this.tPic = tPic;
		musicMap.put("tPic", tPic);
	}

	public String gettUpload() {
		return tUpload;
	}

	public void settUpload(String tUpload) {
		this.tUpload = tUpload;
		musicMap.put("tUpload", tUpload);
	}

	public String gettAlbumid() {
		return tAlbumid;
	}

	public void settAlbumid(String tAlbumid) {
		this.tAlbumid = tAlbumid;
		musicMap.put("tAlbumid", tAlbumid);
	}

	public String gettAlbumname() {
		return tAlbumname;
	}

	public void settAlbumname(String tAlbumname) {
		this.tAlbumname = tAlbumname;
		musicMap.put("tAlbumname", tAlbumname);
	}

}
