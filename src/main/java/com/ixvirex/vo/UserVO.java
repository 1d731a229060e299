/*
 * Carries a user's account data, status flags, notice counts, server connection settings and
 * points, all as Strings, through plain getters and setters. Unlike the other value objects here
 * it keeps no map. No setter validates, converts or cross-checks its input, so any conversion,
 * such as of dates or port numbers, is left to the caller.
 */
package com.ixvirex.vo;

public class UserVO {
	/**
	 * Codes for tSitejoin; settSitejoin accepts any String, so a value outside these two is stored
	 * as is.
	 */
	public static final String TSITEJOIN_BINGD = "0";// 已加入移动Mm1导流模式
	public static final String TSITEJOIN_NOBINGD = "1";// 未加入移动Mm1导流模式
	/**
	 * Codes for a listen status; no field in this class is typed to them, and nothing here
	 * compares against them.
	 */
	public static final String LISTENSTATUS_DAOQI = "0";// 微听到期
	public static final String LISTENSTATUS_WEIDAOQI = "1";// 微听未到期
	private String tId;
	private String tMobile;
	private String tUsername;
	/**
	 * Stop date and current time are plain Strings, so comparing them to find expiry needs both
	 * parsed in one agreed format.
	 */
	private String tStopdate;
	private String tNowTime;
	private String tSitejoin;// 判断用户是否开通微听标识
	private String noticeInfo;// 公告数量
	private String notice;// 公告
	private String xmppHost;
	/**
	 * Kept as a String; connecting needs Integer.parseInt, which throws NumberFormatException on
	 * text that is not a whole number.
	 */
	private String xmppPort;
	private String apiKey;
	private String fileUrl;
	private String mobilestr;
	private String tShareNum;//分享
	private String tEmail;//邮箱
	private String tServicetype;//商务伙伴
	private String tListentime;//听档
	/**
	 * Points values are Strings too, so any arithmetic across tJifen, tThismonthJifen and
	 * tLastmonthJifen needs parsing first.
	 */
	private String tJifen;//积分数
	private String tMobcode;
	private String tQq;
	/**
	 * Monthly points, stored apart from tJifen; nothing here keeps the total in step with them.
	 */
	private String tThismonthJifen;//本月积分
	private String tLastmonthJifen;//上月积分
	
	public String gettThismonthJifen() {
		return tThismonthJifen;
	}

	public void settThismonthJifen(String tThismonthJifen) {
		this.tThismonthJifen = tThismonthJifen;
	}

	public String gettLastmonthJifen() {
		return tLastmonthJifen;
	}

	public void settLastmonthJifen(String tLastmonthJifen) {
		this.tLastmonthJifen = tLastmonthJifen;
	}

	public String gettEmail() {
		return tEmail;
	}
	
	public void settEmail(String tEmail) {
		this.tEmail = tEmail;
	}

	public String gettServicetype() {
		return tServicetype;
	}

	public void settServicetype(String tServicetype) {
		this.tServicetype = tServicetype;
	}

	public String gettListentime() {
		return tListentime;
	}

	public void settListentime(String tListentime) {
		this.tListentime = tListentime;
	}

	
	public String gettShareNum() {
		return tShareNum;
	}
	
	public void settShareNum(String tShareNum) {
		this.tShareNum = tShareNum;
	}

    
	
	public String gettJifen() {
		return tJifen;
	}

	/**
	 * Stores the value as given; a null clears it, and nothing derives it from the monthly values.
	 */
	public void settJifen(String tJifen) {
		this.tJifen = tJifen;
	}

	public String getMobilestr() {
		return mobilestr;
	}

	public void setMobilestr(String mobilestr) {
		this.mobilestr = mobilestr;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public void setXmppHost(String xmppHost) {
		this.xmppHost = xmppHost;
	}

	public String getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(String xmppPort) {
		this.xmppPort = xmppPort;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getNoticeInfo() {
		return noticeInfo;
	}

	public void setNoticeInfo(String noticeInfo) {
		this.noticeInfo = noticeInfo;
	}

	public String gettSitejoin() {
		return tSitejoin;
	}

	public void settSitejoin(String tSitejoin) {
		this.tSitejoin = tSitejoin;
	}

	public String gettNowTime() {
		return tNowTime;
	}

	public void settNowTime(String tNowTime) {
		this.tNowTime = tNowTime;
	}

	public String gettMobcode() {
		return tMobcode;
	}

	public void settMobcode(String tMobcode) {
		this.tMobcode = tMobcode;
	}

	public String gettQq() {
		return tQq;
	}

	public void settQq(String tQq) {
		this.tQq = tQq;
	}

	public String gettId() {
		return tId;
	}

	/**
	 * Setting tId does not reset the other fields, so reusing one instance for another user keeps
	 * the previous user's values until each is set again.
	 */
	public void settId(String tId) {
		this.tId = tId;
	}

	public String gettMobile() {
		return tMobile;
	}

	public void settMobile(String tMobile) {
		this.tMobile = tMobile;
	}

	public String gettUsername() {
		return tUsername;
	}

	public void settUsername(String tUsername) {
		this.tUsername = tUsername;
	}

	public String gettStopdate() {
		return tStopdate;
	}

	public void settStopdate(String tStopdate) {
		this.tStopdate = tStopdate;
	}

}
