/*
 * Turns JSON text from a server into the app's value objects (MusicVO, SpecialVO, SearchVO,
 * SuggestplicationVO, UserVO, CategoryVO), or into small maps and message strings, and reads the
 * device ID and line number from the telephony service. Every parser catches JSONException, prints
 * it and returns a default or whatever it built before the failure, so callers get partial or
 * empty results instead of exceptions. getPrograminfoJson differs: it returns null whenever
 * parsing fails or finds nothing. Several parsers read items only when an "error" field equals
 * "0", and they copy a shared "pagecount" onto each item. getDownPlay rebuilds a program-info
 * document from the JSON stored on MusicVO objects and feeds it back through getPrograminfoJson.
 */
package com.ixvirex.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixvirex.vo.CategoryVO;
import com.ixvirex.vo.MusicVO;
import com.ixvirex.vo.SearchVO;
import com.ixvirex.vo.SpecialVO;
import com.ixvirex.vo.SuggestplicationVO;
import com.ixvirex.vo.UserVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具
 */
public class IxvirexUtil {
	
	/**
	 * 获取欢迎图片路径
	 */
	public static String getWelcomePicture(String msg){
		// getString throws when "welcome" is absent, so a missing key lands in the catch and
		// yields the empty string.
		String str = "";
		try {
			JSONObject jsonObj=new JSONObject(msg);
			str = jsonObj.getString("welcome");
			if(str==null) str = "";
		} catch (JSONException e) {
			str = "";
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * @return 热点推荐
	 */
	public static List<MusicVO> getTuijianJson(String msg){
		List<MusicVO> musicvoList = new ArrayList<MusicVO>();
		try {
			// pagecount stays "0" when the key is absent, and the same value is copied onto every
			// item, whichever of the three sections it came from.
			String pagecount = "0";
			JSONObject jsonObj=new JSONObject(msg);//抛出异常
			// Presence is tested with a substring search on the raw text rather than a key lookup.
			if(msg.contains("pagecount")){//判断是否存在
				pagecount = jsonObj.getString("pagecount");
			}
			if(msg.contains("important")){//判断是否存在
				// The result order is fixed: the single "important" item first, then each "normal"
				// entry, then each "info" entry. A getString on a missing field throws and ends
				// the parse, keeping the items added so far.
				JSONObject important = jsonObj.getJSONObject("important");//抛出异常
				if(important!=null){
					MusicVO m1=new MusicVO();
					m1.settId(important.getString("t_id"));
					m1.settTitle(important.getString("t_title"));
					m1.settListentimes(important.getString("t_listentimes"));
					m1.settTime(important.getString("t_time"));
					m1.settPic(important.getString("t_pic"));
					m1.setPagecount(pagecount);
					musicvoList.add(m1);
				}
			}
			// optJSONArray returns null when "normal" is missing or is not an array, so such a
			// value is skipped instead of aborting the parse.
			if(msg.contains("normal")&&jsonObj.optJSONArray("normal")!=null){//判断是否存在
				JSONArray albumlist = jsonObj.getJSONArray("normal");//抛出异常
				if(albumlist!=null){
					for(int i=0;i<albumlist.length();i++){
						MusicVO m2=new MusicVO();
						JSONObject normal = albumlist.getJSONObject(i);//抛出异常
						m2.settId(normal.getString("t_id"));
						m2.settTitle(normal.getString("t_title"));
						m2.settListentimes(normal.getString("t_listentimes"));
						m2.settPic(normal.getString("t_pic"));
						m2.settTime(normal.getString("t_time"));
						m2.setPagecount(pagecount);
						musicvoList.add(m2);
					}
				}
			}
			if(msg.contains("info")&&jsonObj.optJSONArray("info")!=null){
				JSONArray albumlist = jsonObj.getJSONArray("info");
				if(albumlist!=null){
					for(int i=0;i<albumlist.length();i++){
						MusicVO m2=new MusicVO();
						JSONObject normal = albumlist.getJSONObject(i);
						// Only "info" entries carry an extra "id", stored as the listen id; their
						// other fields match the "normal" entries.
						m2.settListenid(normal.getString("id"));
						m2.settId(normal.getString("t_id"));
						m2.settTitle(normal.getString("t_title"));
						m2.settListentimes(normal.getString("t_listentimes"));
						m2.settPic(normal.getString("t_pic"));
						m2.settTime(normal.getString("t_time"));
						m2.setPagecount(pagecount);
						musicvoList.add(m2);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return musicvoList;
	}
	
	/**
	 * 获取分类列表
	 * @param msg
	 * @return
	 */
	public  static List<CategoryVO> getCategoryJson(String msg){
		// Expects a top-level JSON array of objects with "name" and "id". An object or malformed
		// text gives an empty list, and a bad element stops the loop, keeping the categories read
		// before it.
		List<CategoryVO> categoryList=new ArrayList<CategoryVO>();
		try {
			JSONArray jarray=new JSONArray(msg);//抛出异常
			for(int i=0;i<jarray.length();i++){
				CategoryVO c1=new CategoryVO();
				JSONObject jobj=jarray.getJSONObject(i);//抛出异常
				c1.setCategoryName(jobj.getString("name"));
				c1.setCategoryId(jobj.getString("id"));
				categoryList.add(c1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categoryList;
	}
	
	/**
	 * 获取轮播图信息json转换
	 * @param msg
	 * @return
	 */
	public static List<MusicVO> getLooppicJson(String msg){
		// Reads the same item shape as the "normal" section of getTuijianJson, but from a bare
		// array and without setting a page count.
		List<MusicVO> musicvoList=new ArrayList<MusicVO>();
		try {
			JSONArray jarray=new JSONArray(msg);//抛出异常
			for(int i=0;i<jarray.length();i++){
				MusicVO m1=new MusicVO();
				JSONObject jobj=jarray.getJSONObject(i);//抛出异常
				m1.settId(jobj.getString("t_id"));
				m1.settTitle(jobj.getString("t_title"));
				m1.settListentimes(jobj.getString("t_listentimes"));
				m1.settTime(jobj.getString("t_time"));
				m1.settPic(jobj.getString("t_pic"));
				musicvoList.add(m1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return musicvoList;
	}
	
	/**
	 * 获取推荐应用列表
	 * @param msg
	 * @return
	 */
	public  static List<SuggestplicationVO> getJdyyJson(String msg){
		List<SuggestplicationVO> suggestplicationList=new ArrayList<SuggestplicationVO>();
		try {
			// Each array element must have all four app fields; the first element missing one ends
			// parsing, leaving only the apps read before it.
			JSONArray jsonarray=new JSONArray(msg);//抛出异常
			for(int i=0;i<jsonarray.length();i++){
				SuggestplicationVO s1=new SuggestplicationVO();
				JSONObject jobj=jsonarray.getJSONObject(i);//抛出异常
				s1.setAppcompany(jobj.getString("appcompany"));
				s1.setAppname(jobj.getString("appname"));
				s1.setAppphoto(jobj.getString("appphoto"));
				s1.setAppurl(jobj.getString("appurl"));
				
				suggestplicationList.add(s1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return suggestplicationList;
	}
	
	/**
	 * 获取按类型分组的推荐应用列表
	 * @param msg
	 * @return
	 */
	public static Map<String,List<SuggestplicationVO>> getZjbbJson(String msg){
		Map<String,List<SuggestplicationVO>> suggest = new HashMap<String,List<SuggestplicationVO>>();
		List<SuggestplicationVO> suggestplicationList=new ArrayList<SuggestplicationVO>();
		// The same type-header objects go into both lists. "list" holds each header followed by
		// its apps, while "listtag" holds only the headers. Example:
		// [{type:A,arr_info:[x,y]},{type:B,arr_info:[z]}] gives list [A,x,y,B,z] and listtag
		// [A,B].
		List<SuggestplicationVO> suggestplicationListTag=new ArrayList<SuggestplicationVO>();
		try {
			JSONArray jsonarray=new JSONArray(msg);//抛出异常
			for(int i=0;i<jsonarray.length();i++){
				SuggestplicationVO s1=new SuggestplicationVO();
				JSONObject jobj1=jsonarray.getJSONObject(i);//抛出异常
				s1.setApptype(jobj1.getString("type"));
				suggestplicationList.add(s1);
				suggestplicationListTag.add(s1);
				JSONArray yyArray = jobj1.getJSONArray("arr_info");
				if(yyArray!=null){
					for(int y=0;y<yyArray.length();y++){
						JSONObject jobj2=yyArray.getJSONObject(y);//抛出异常
						SuggestplicationVO s2=new SuggestplicationVO();
						s2.setAppcompany(jobj2.getString("appcompany"));
						s2.setAppname(jobj2.getString("appname"));
						s2.setAppphoto(jobj2.getString("appphoto"));
						s2.setAppurl(jobj2.getString("appurl"));
						suggestplicationList.add(s2);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both keys are put even after a parse failure, so a caller reading either key always gets
		// a list, possibly partial.
		suggest.put("list", suggestplicationList);
		suggest.put("listtag", suggestplicationListTag);
		return suggest;
	}
	
	/**
	 * 获取专辑列表
	 * @param msg
	 * @return
	 */
	public static List<SpecialVO> getSpecialList(String msg){
		List<SpecialVO> specialvoList = new ArrayList<SpecialVO>();
		try {
			String pagecount = "0";
			JSONObject jsonObj=new JSONObject(msg);//抛出异常
			String error = jsonObj.getString("error");
			// Items are read only when "error" is exactly "0"; any other code returns an empty
			// list, and a missing "error" throws into the catch.
			if(error!=null&&error.equals("0")){
				if(msg.contains("pagecount")){//判断是否存在
					pagecount = jsonObj.getString("pagecount");
				}
				// getJSONArray throws if "album_list" is absent, so a success response must
				// include it.
				JSONArray albumlist = jsonObj.getJSONArray("album_list");//抛出异常
				if(albumlist!=null){
					for(int i=0;i<albumlist.length();i++){
						SpecialVO s1=new SpecialVO();
						JSONObject contentlist1 = albumlist.getJSONObject(i);//抛出异常
						s1.settId(contentlist1.getString("t_id"));
						s1.settNum(contentlist1.getString("t_num"));
						s1.settPic(contentlist1.getString("t_pic"));
						s1.settListentimes(contentlist1.getString("t_listentimes"));
						s1.settTitle(contentlist1.getString("t_title"));
						s1.setPagecount(pagecount);
						specialvoList.add(s1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return specialvoList;
	}
	
	/**
	 * 获取专辑详情及节目列表
	 * @param msg
	 * @return
	 */
	public static Map<String,Object> getSpecialInfoList(String msg){
		// "albuminfo" is set only when the album block parsed. "contentlist" is always put at the
		// end, and it is empty when error is not "0" or parsing failed early.
		Map<String,Object> info = new HashMap<String, Object>();
		List<MusicVO> musicvoList = new ArrayList<MusicVO>();
		try {
			JSONObject jsonObj=new JSONObject(msg);//抛出异常
			String error = jsonObj.getString("error");
			if(error!=null&&error.equals("0")){
				JSONObject albumInfo = jsonObj.getJSONObject("album_info");//抛出异常
				if(albumInfo!=null){
					SpecialVO s1=new SpecialVO();
					s1.settId(albumInfo.getString("t_id"));
					s1.settTitle(albumInfo.getString("t_title"));
					s1.settInfo(albumInfo.getString("t_info"));
					s1.settListentimes(albumInfo.getString("t_listentimes"));
					s1.settPic(albumInfo.getString("t_pic"));
					s1.settNum(albumInfo.getString("t_num"));
					s1.settTags(albumInfo.getString("t_tags"));
					info.put("albuminfo", s1);
				}
				// Episodes are parsed after the album info, so a failure inside album_info leaves
				// no episodes either.
				JSONArray albumlist = jsonObj.getJSONArray("content_list");//抛出异常
				if(albumlist!=null){
					for(int i=0;i<albumlist.length();i++){
						MusicVO m2=new MusicVO();
						JSONObject contentlist1 = albumlist.getJSONObject(i);//抛出异常
						m2.settId(contentlist1.getString("t_id"));
						m2.settTitle(contentlist1.getString("t_title"));
						m2.settListentimes(contentlist1.getString("t_listentimes"));
						m2.settTime(contentlist1.getString("t_time"));
						m2.settPic(contentlist1.getString("t_pic"));
						musicvoList.add(m2);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		info.put("contentlist", musicvoList);
		return info;
	}
	
	/**
	 * 返回设备号和手机号
	 * @param context
	 * @return
	 */
	public static Map<String,String> getImeiAndTel(Context context){
		Map<String,String>map = new HashMap<String, String>();
		// Both values fall back to the empty string when the service or the value is unavailable.
		// These telephony calls need the phone-state permission on Android; without it they throw
		// SecurityException, which is not caught here.
		TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei="";
		String tel="";
		if(tm!=null&&tm.getDeviceId()!=null)
			imei=tm.getDeviceId();
		if(tm!=null&&tm.getLine1Number()!=null){
			tel = tm.getLine1Number();
		}
		
		map.put("imei", imei);
		map.put("tel",tel);
		return map;
	}
	
	/**
	 * 获取登录用户信息
	 * @param mobileStr
	 * @return
	 */
	public static UserVO getUserJson(String mobileStr){
		UserVO user=new UserVO();
		try {
			JSONObject jsonObj=new JSONObject(mobileStr);
			String error = jsonObj.getString("error");
			// Codes "0" and "2" both fill in the user; any other code returns a UserVO with
			// nothing set.
			if(error!=null&&(error.equals("0")||error.equals("2"))){
				JSONObject jobj=jsonObj.getJSONObject("info");
				// The fields from "uid" through "t_share_num" are required; the first missing one
				// throws and leaves the user partly filled.
				user.settId(jobj.getString("uid"));
				user.settMobcode(jobj.getString("t_mobcode"));
				user.settUsername(jobj.getString("t_username"));
				user.settEmail(jobj.getString("t_email"));
				user.settQq(jobj.getString("t_qq"));
				user.settMobile(jobj.getString("t_mobile"));
				user.settJifen(jobj.getString("t_jifen"));
				user.settThismonthJifen(jobj.getString("t_thismonth_jifen"));
				user.settLastmonthJifen(jobj.getString("t_lastmonth_jifen"));
				user.settServicetype(jobj.getString("t_servicetype"));
				user.settStopdate(jobj.getString("t_stopdate"));
				user.settListentime(jobj.getString("t_listentime"));
				user.settNowTime(jobj.getString("t_nowtime"));
				user.settSitejoin(jobj.getString("t_sitejoin"));
				user.settShareNum(jobj.getString("t_share_num"));
				
				// isNull is true for a missing key or a JSON null, so these optional fields keep
				// their defaults in both cases.
				if(!jobj.isNull("notice")){
					user.setNotice(jobj.getString("notice"));
				}
				if(!jobj.isNull("notice_info")){
					user.setNoticeInfo(jobj.getString("notice_info"));
				}
				if(!jobj.isNull("file_url")){
					user.setFileUrl(jobj.getString("file_url"));
				}
				// xmppHost gates the whole group: once it is present, xmppPort and apiKey are read
				// with getString and must exist too.
				if(!jobj.isNull("xmppHost")){
					user.setXmppHost(jobj.getString("xmppHost"));
					user.setXmppPort(jobj.getString("xmppPort"));
					user.setApiKey(jobj.getString("apiKey"));
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * 获得综合搜索
	 */
	public static List<SearchVO> getSearchJson(String content){
		List<SearchVO> searchList = new ArrayList<SearchVO>();
		try {
			String pagecount = "0";
			JSONObject jsonObj=new JSONObject(content);//抛出异常
			String error = jsonObj.getString("error");
			if (error != null && error.equals("0")) {
				// The page count is read only on success and, as in the other list parsers, goes
				// onto every result and every nested object.
				if(content.contains("pagecount")){//判断是否存在
					pagecount = jsonObj.getString("pagecount");
				}
				JSONArray albumlist = jsonObj.getJSONArray("info");//抛出异常
				if (albumlist != null) {
					for(int i=0;i<albumlist.length();i++){
						
						JSONObject normal = albumlist.getJSONObject(i);//抛出异常
						
						SearchVO se1 = new SearchVO();
						// Each entry keeps its t_type. A music type gets a nested MusicVO, a
						// special type gets a nested SpecialVO, and any other type carries only
						// the type and the page count.
						se1.settType(normal.getString("t_type"));
						se1.setPagecount(pagecount);
						if(se1.gettType().equals(SearchVO.SEARCH_MUSIC)){
							
							MusicVO m1=new MusicVO();
							m1.settId(normal.getString("t_id"));
							m1.settTitle(normal.getString("t_title"));
							m1.settListentimes(normal.getString("t_listentimes"));
							m1.settTime(normal.getString("t_time"));
							m1.settPic(normal.getString("t_pic"));
							m1.setPagecount(pagecount);
							se1.setMusicvo(m1);
							
						}else if(se1.gettType().equals(SearchVO.SEARCH_SPECIAL)){
							
							SpecialVO s1=new SpecialVO();
							s1.settId(normal.getString("t_id"));
							s1.settNum(normal.getString("t_num"));
							s1.settPic(normal.getString("t_pic"));
							s1.settListentimes(normal.getString("t_listentimes"));
							s1.settTitle(normal.getString("t_title"));
							s1.setPagecount(pagecount);
							se1.setSpecialvo(s1);
						}
						searchList.add(se1);
					}
					
					// Returns the same list as the final return; it only skips the rest of the
					// method.
					return searchList;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return searchList;
	}

	/**
	 * 获取节目详情
	 */
	public static MusicVO[] getPrograminfoJson(String content){
		MusicVO[] music = null;
		try {
			// Returns null instead of an empty array when nothing was parsed. Any JSONException
			// also yields null, because conversion to an array happens inside the try, so items
			// already parsed are dropped.
			List<MusicVO> musicvoList = new ArrayList<MusicVO>();
			JSONObject jsonObj=new JSONObject(content);//抛出异常
			if(content.contains("error")){
				String error = jsonObj.getString("error");
				if (error != null && error.equals("0")) {
					if(content.contains("program_info")){
						JSONObject programinfo = jsonObj.getJSONObject("program_info");//抛出异常
						if (programinfo != null) {
							// When present, the program record becomes element 0 and keeps the raw
							// program_info text via settJson, which getDownPlay later reuses.
							// Items from content_list follow with only five fields and no stored
							// JSON.
							MusicVO m1 = new MusicVO();
							m1.settId(programinfo.getString("t_id"));
							m1.settTitle(programinfo.getString("t_title"));
							m1.settInfo(programinfo.getString("t_info"));
							m1.settListentimes(programinfo.getString("t_listentimes"));
							m1.settTime(programinfo.getString("t_time"));
							m1.settPath(programinfo.getString("t_path"));
							m1.settFilename(programinfo.getString("t_filename"));
							m1.settCount(programinfo.getString("t_count"));
							m1.settKey(programinfo.getString("t_key"));
							m1.settPic(programinfo.getString("t_pic"));
							m1.settUpload(programinfo.getString("t_upload"));
							m1.settAlbumid(programinfo.getString("t_albumid"));
							m1.settAlbumname(programinfo.getString("t_albumname"));
							m1.settJson(programinfo.toString());
							musicvoList.add(m1);
						}
					}
					if(content.contains("content_list")){
						JSONArray normalList = jsonObj.getJSONArray("content_list");//抛出异常
						if (normalList != null) {
							for (int i = 0; i < normalList.length(); i++) {
								MusicVO m2 = new MusicVO();
								JSONObject contentlist1 = normalList
										.getJSONObject(i);//抛出异常
								m2.settId(contentlist1.getString("t_id"));
								m2.settTitle(contentlist1.getString("t_title"));
								m2.settListentimes(contentlist1
										.getString("t_listentimes"));
								m2.settTime(contentlist1.getString("t_time"));
								m2.settPic(contentlist1.getString("t_pic"));
								musicvoList.add(m2);
							}
						}
					}
				}
			}
			if(musicvoList!=null&&musicvoList.size()>0) music = musicvoList.toArray(new MusicVO[musicvoList.size()]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return music;
	}
	
	/**
	 * 收听判断
	 */
	public static Map<String,String> listenmusic(String msg){
		Map<String,String> sharedMap = new HashMap<String,String>();
		String message = "";
		try {
			JSONObject jsonObj=new JSONObject(msg);//抛出异常
			// "listenrecord" is required. Codes 0 to 3 map to fixed messages, and any other code
			// leaves the message empty.
			String error = jsonObj.getString("listenrecord");
			if (error != null ) {//查询是否收听
				if(error.equals("0")){
					message = "正常收听并且插入收听记录成功";
				}
				if(error.equals("1")){
					message = "正常收听并且插入收听记录成功";
				}
				if(error.equals("2")){
					message = "正常收听并且存在收听记录";
				}
				if(error.equals("3")){
					message = "收听服务到期";
				}
			}
			// Keys are put one after another, so a failure on a later key still returns the
			// entries already stored.
			sharedMap.put("listenrecord", message);
			
			// isshare keeps "0" unless the server sent "0" or "1"; sharenum is passed through as
			// sent.
			String isshare = "0";
			error = jsonObj.getString("isshare");
			if (error != null && (error.equals("0")||error.equals("1"))) {//查询是否分享
				isshare = error;
			}
			sharedMap.put("isshare", isshare);
			
			String sharenum = "0";
			error = jsonObj.getString("sharenum");
			if (error != null) {//查询分享条数
				sharenum = error;
			}
			sharedMap.put("sharenum", sharenum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharedMap;
	}

	/**
	 * 下载判断
	 */
	public static String downmusic(String msg){
		String message = "";
		try {
			JSONObject jsonObj=new JSONObject(msg);//抛出异常
			// Codes "0", "1" and "2" each map to a fixed message; other codes and parse failures
			// return the empty string.
			String error = jsonObj.getString("error");
			if (error != null ) {
				if(error.equals("0")){
					message = "下载节目成功";
				}
				if(error.equals("1")){
					message = "下载节目失败";
				}
				if(error.equals("2")){
					message = "节目已存在";
				}
			}
		} catch (JSONException e) {
			message = "";
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * 分享判断
	 */
	public static String sharedmusic(String msg){
		// The server's share_message is returned verbatim. The fixed default is returned only when
		// parsing fails or the key is missing.
		String message = "分享节目失败";
		try {
			JSONObject jsonObj=new JSONObject(msg);//抛出异常
			String error = jsonObj.getString("share_message");
			if (error != null ) {
				message = error;
			}
		} catch (JSONException e) {
			message = "分享节目失败";
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * 第三方绑定
	 */
	public static Map<String,String> getWebBind(String data){
		Map<String, String> map = new HashMap<String, String>();
		// All four binding keys start with the same label, so the map always has those four
		// entries, even when the response is an error or malformed.
		map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[0], "绑定");
		map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[1], "绑定");
		map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[2], "绑定");
		map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[3], "绑定");
		try {
			JSONObject j = new JSONObject(data);
			String err = j.getString("error");
			if(err!=null&&err.equals("0")){
				JSONArray statuslist = j.getJSONArray("status");
				if (statuslist != null && statuslist.length()>0) {
					// status is positional: a "1" at index i switches the label for
					// Constants.SYNCHRONIZATION_BIAOSHIARRAY[i]. For example, status
					// ["0","1","0","0"] changes only the second key.
					for (int i = 0; i < statuslist.length(); i++) {// 取值
						if(statuslist.getString(i).equals("1"))
							map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[i], "取消");
					}
					return map;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	/**
	 * 获取提示
	 */
	public static String getMessage(String data,String code){
		// Reads the top-level key named by code as a string; a missing key or bad JSON returns the
		// empty string.
		String message = "";
		try {
			JSONObject j = new JSONObject(data);
			message = j.getString(code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	/**
	 * 获取播放列表
	 */
	public static MusicVO[] getDownPlay(MusicVO playmu,List<MusicVO> musicvoList){
		MusicVO[] music = null;
		// A null or empty list returns null without looking at playmu.
		if(musicvoList!=null&&musicvoList.size()>0){
			// Wraps the stored JSON in a success response so getPrograminfoJson can parse it, with
			// playmu as program_info and each item's stored JSON in content_list. Example: playmu
			// P and items a, (empty), c give {"error":"0","program_info":P,"content_list":[a,c]}.
			String json = "{\"error\":\"0\",\"program_info\":"+playmu.gettJson()+",\"content_list\":[";
			MusicVO muc;
			int all = musicvoList.size();
			boolean first = true;
			for(int i=0;i<all;i++){
				muc = musicvoList.get(i);
				if(muc.gettJson()!=null&&!muc.gettJson().equals("")){
					// 仅在已有元素之后加逗号，避免跳过的项留下多余逗号
					if(!first) json+=",";
					json+=muc.gettJson();
					first = false;
				}
			}
			json+="]}";
			// The result is playmu rebuilt in full at index 0, followed by the listed items with
			// five fields each. If playmu's stored JSON does not parse as an object, the whole
			// result is null.
			music = getPrograminfoJson(json);
		}
		
		return music;
	}
	
}
