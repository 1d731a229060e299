/*
 * Wraps one search hit, either a track or an album, and exposes it as a flat String map: setting
 * the track or album adopts that object's own map, then adds the hit type and a display remark.
 */
package com.ixvirex.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能描述:搜索结果vo,处理搜索结果
 * 
 */
public class SearchVO {
	/**音乐搜索**/
	public static final String SEARCH_MUSIC="1";
	/***专辑搜索**/
	public static final String SEARCH_SPECIAL="2";
	
	private String pagecount;//总数
	private Map<String, String> searchMap = new HashMap<String, String>();//返回map
	private String tType;//搜索标志
	private MusicVO musicvo;//音乐实体
	private SpecialVO specialvo;//专辑实体

	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}

	public Map<String, String> getSearchMap() {
		return searchMap;
	}

	public void setSearchMap(Map<String, String> searchMap) {
		this.searchMap = searchMap;
	}

	public String gettType() {
		return tType;
	}

	public void settType(String tType) {
		this.tType = tType;
	}

	public MusicVO getMusicvo() {
		return musicvo;
	}

	public void setMusicvo(MusicVO musicvo) {
		this.musicvo = musicvo;
		this.searchMap = musicvo.getMusicMap();
		// tType is read here, so settType must run first; otherwise the stored entry is null.
		this.searchMap.put("tType", this.tType);
		// Example: 12 listens and time 03:20 give the play label, 12, the duration label, then
		// 03:20, with the fixed spacing; a null field shows as the text null.
		this.searchMap.put("remark", "播放   "+musicvo.gettListentimes()+"           时长   "+musicvo.gettTime());
	}

	public SpecialVO getSpecialvo() {
		return specialvo;
	}

	public void setSpecialvo(SpecialVO specialvo) {
		this.specialvo = specialvo;
		this.searchMap = specialvo.getSpecialMap();
		this.searchMap.put("tType", this.tType);
		this.searchMap.put("remark", "播放  "+specialvo.gettListentimes()+"           节目数  "+specialvo.gettNum());
	}
}
