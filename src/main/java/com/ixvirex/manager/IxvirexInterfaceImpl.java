/*
 * Builds query URLs for one JSON endpoint and turns the replies into value objects, lists, maps or
 * status messages for the app's screens. Every public method puts together a URL with a "case"
 * parameter and an optional "jsondata" object, picks a cache key and a SharedPreferences file, and
 * hands both to getDataCache. getDataCache returns whatever is already stored under that key right
 * away. It may also submit a background fetch on the session's executor, which later writes the
 * reply to preferences and to cacheMap. A method's return value can therefore come from an earlier
 * request, and a fresh reply shows up only through cacheMap or through a later call.
 */
package com.ixvirex.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;
import com.ixvirex.util.IxvirexUtil;
import com.ixvirex.vo.CategoryVO;
import com.ixvirex.vo.MusicVO;
import com.ixvirex.vo.SearchVO;
import com.ixvirex.vo.SpecialVO;
import com.ixvirex.vo.SuggestplicationVO;
import com.ixvirex.vo.UserVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class IxvirexInterfaceImpl implements IxvirexInterface {
	private Context context = null;
	/**
	 * Single shared instance, created lazily by getInstance and kept for the life of the process.
	 */
	private static IxvirexInterfaceImpl ixvirexInterface = null;
	private String url="http://m.radiohub.example/json/doutin_androiddata_beta2_0.php";
	/**
	 * Supplies the ExecutorService that getDataCache submits its background fetches to.
	 */
	private IxvirexSession ixvirexSession=IxvirexSession.getInstance();
	// Written by the executor's requests and read by the screens' handlers.
	private Map<String, String> cacheMap = Collections.synchronizedMap(new HashMap<String, String>());
	@Override
	public Map<String, String> getCacheMap() {
		return cacheMap;
	}
	/**
	 * Replacing the map also redirects fetches that are still pending, because their Runnables
	 * read the cacheMap field when they finish rather than when they are created.
	 */
	public void setCacheMap(Map<String, String> cacheMap) {
		this.cacheMap = cacheMap;
	}
	private IxvirexInterfaceImpl(Context context){
		this.context = context;
	}
	/**
	 * Only the Context from the first call is stored; later calls return the same object and
	 * ignore their argument.
	 */
	public static IxvirexInterface getInstance(Context context){
		if(ixvirexInterface == null)
			ixvirexInterface = new IxvirexInterfaceImpl(context);
		return ixvirexInterface;
	}
	/**
	 * 首页接口(欢迎页面图片)
	 */
	@Override
	public String getWelcomePicture(String width, String height,boolean isRefresh) {
		String picture="";
		// The case value is the constant with every underscore removed, and width and height are
		// pasted into the JSON text as they are.
		String uri = url+"?case="+Constants.TINEERINTERFACE_WELCOMEPICTURE.replace("_", "")+"&jsondata={\"width\":\""+width+"\",\"height\":\""+height+"\"}";
		String mapid=Constants.TINEERINTERFACE_WELCOMEPICTURE;
		// The "{" argument tells CommonUtil.changeJson which opening bracket the reply is expected
		// to start with; list endpoints such as getLooppic pass "[" instead.
		String result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "{",isRefresh);
		if (CommonUtil.checkjson(result)) {
			picture = IxvirexUtil.getWelcomePicture(result);
		}
		return picture;
	}
	/**
	 * 关于我们
	 */
	@Override
	public String[] abouttineer(boolean isRefresh) {
		// 关于
		String[] message={"",""};
		String uri = url + "?case="+Constants.TINEERINTERFACE_ABOUTTINEER.replace("_", "");
		uri = CommonUtil.getUnicode(uri);
		String mapid=Constants.TINEERINTERFACE_ABOUTTINEER;
		String result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			message[0]=IxvirexUtil.getMessage(result, "info_about");
			message[1]=IxvirexUtil.getMessage(result, "info_banquan");
		}
		return message;
	}
	/**
	 * 帮助
	 */
	@Override
	public String usehelp(boolean isRefresh) {
		String help="";
		String uri = url + "?case="+Constants.TINEERINTERFACE_USEHELP.replace("_", "");
		uri = CommonUtil.getUnicode(uri);
		String mapid=Constants.TINEERINTERFACE_USEHELP;
		String result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			help=IxvirexUtil.getMessage(result, "info");
		}
		return help;
	}
	/**
	 * 检查用户是否已经注册
	 */
	@Override
	public UserVO getMobilenum(Context context, String listentime,  boolean isRefresh) {
		UserVO user = new UserVO();
		// The device IMEI from IxvirexUtil.getImeiAndTel is used as the user's sign string in this
		// request and in the returned UserVO.
		String mobilestr = IxvirexUtil.getImeiAndTel(context).get("imei");// 手机唯一标示
		String uri = url + "?case="+Constants.TINEERINTERFACE_MOBILENUM.replace("_", "")+"&jsondata={\"t_mobsignstr\":\""+mobilestr+"\",\"t_listentime\":\""+listentime+"\",\"t_from_type\":\""+"android"+"\",\"t_version\":\""+Constants.LISTENCE+"\",\"t_pub\":\""+""+"\"}";
		String mapid=Constants.TINEERINTERFACE_MOBILENUM;
		String result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			user = IxvirexUtil.getUserJson(result);
		}
		// Set after parsing, so the caller gets the sign string even when there was no valid reply
		// and the UserVO is otherwise empty.
		user.setMobilestr(mobilestr);
		return user;
	}
	/**
	 * 编辑个人资料
	 */
	@Override
	public String userinfoedit(UserVO user, boolean isRefresh) {
		String userinfo="保存失败";
		String uri = url + "?case="+Constants.TINEERINTERFACE_USEREDIT.replace("_", "");
		// The jsondata object is added only when QQ, mobile, email and username are all non-null
		// and non-empty; otherwise the request goes out with just the case parameter.
		if(user.gettQq()!=null&&!user.gettQq().equals("")&&user.gettMobile()!=null&&!user.gettMobile().equals("")&&user.gettEmail()!=null&&!user.gettEmail().equals("")&&user.gettUsername()!=null&&!user.gettUsername().equals("")){
			uri = uri + "&jsondata={\"t_mobsignstr\":\""+user.getMobilestr()+"\",\"t_username\":\""+user.gettUsername()+"\",\"t_email\":\""+user.gettEmail()+"\",\"t_qq\":\""+user.gettQq()+"\",\"t_mobile\":\""+user.gettMobile()+"\"}";
		}
		uri = CommonUtil.getUnicode(uri);
		String mapid=Constants.TINEERINTERFACE_USEREDIT;
		String result = getDataCache(Constants.SHARED_IXVIREX1, mapid,uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			// An empty return string means success; any other outcome keeps the default failure
			// text.
			if(result.contains("\"error\":\"0\"")){
				userinfo="";
			}
		}
		return userinfo;
	}
	@Override
	public List<MusicVO> getLooppic(boolean isRefresh) {
		List<MusicVO> list = new ArrayList<MusicVO>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_LOOPPIC.replace("_", "");
		String mapid=Constants.TINEERINTERFACE_LOOPPIC;
		String result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "[",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			list = IxvirexUtil.getLooppicJson(result);
		}
		return list;
	}

	@Override
	public List<MusicVO> getTuijian(int page, boolean isRefresh) {
		List<MusicVO> list = new ArrayList<MusicVO>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_TUIJIAN.replace("_", "");
		uri=uri+ "&jsondata={\"page\":\""+page+"\"}";
		// Each page gets its own cache key, for example the constant followed by "3" for page 3.
		// Page 1 is stored in SHARED_IXVIREX and later pages in SHARED_IXVIREX1.
		String mapid=Constants.TINEERINTERFACE_TUIJIAN+page;
		String result="";
		if (page>1) {
			 result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		}else{
			 result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "{",isRefresh);
		}
		if (CommonUtil.checkjson(result)) {
			list = IxvirexUtil.getTuijianJson(result);
		}
		return list;
	}
	@Override
	public List<CategoryVO> getzhuanjileibie(boolean isRefresh) {
		List<CategoryVO> list = new ArrayList<CategoryVO>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_ALBUM.replace("_", "");
		String mapid=Constants.TINEERINTERFACE_ALBUM;
		String result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "[",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			list = IxvirexUtil.getCategoryJson(result);
		}
		return list;
	}

	@Override
	public List<SpecialVO> getzhuanjileibiao(String id, int page,
			boolean isRefresh) {
		List<SpecialVO> list=new ArrayList<SpecialVO>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_ALBUMLIST.replace("_", "");
		// The key combines type id and page, for example id "7" and page 2 give the constant
		// followed by "7_2".
		String mapid=Constants.TINEERINTERFACE_ALBUMLIST+id+"_"+page;
		// With no type id the request switches to the ALBUMLIST1 case and a key made of that
		// constant plus the page number.
		if (id==null||id.equals("")) {// 专辑接口
			mapid=Constants.TINEERINTERFACE_ALBUMLIST1+page;
			uri = url + "?case="+Constants.TINEERINTERFACE_ALBUMLIST1.replace("_", "");
			uri=uri+ "&jsondata={\"page\":\""+page+"\"}";
		}else {
			uri=uri+ "&jsondata={\"type\":\""+id+"\",\"page\":\""+page+"\"}";
		}
		String result="";
		if (page>1) {
			result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		} else{
			result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "{",isRefresh);
		}
		if (result!=null&&CommonUtil.checkjson(result)) {
			list=IxvirexUtil.getSpecialList(result);
		}
		return list;
	}
	@Override
	public Map<String, Object> getzhuanjixiangxi(String id, int page, boolean isRefresh) {
		Map<String,Object> map=new HashMap<String, Object>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_SPECIAL.replace("_", "");
		// Without an id no jsondata is sent, and the key below still contains the id text, for
		// example "null_1" for a null id and page 1.
		if (id!=null&&!id.equals("")) {// 专辑节目信息详情
			uri=uri+ "&jsondata={\"id\":\""+id+"\",\"page\":\""+page+"\"}";
		}
		String mapid=Constants.TINEERINTERFACE_SPECIAL+id+"_"+page;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			map=IxvirexUtil.getSpecialInfoList(result);
		}
		return map;
	}
	@Override
	public MusicVO[] getPlayById(String id, boolean isRefresh,
			boolean readData) {
		MusicVO[] musics=null;
		String result="";
		String uri = url + "?case="+Constants.TINEERINTERFACE_PLAY.replace("_", "");
		if (id!=null&&!id.equals("")) {
			uri=uri+ "&jsondata={\"id\":\""+id+"\"}";
		}
		String mapid=Constants.TINEERINTERFACE_PLAY+id;
		// With readData true the usual asynchronous cache path runs, so the array may come from an
		// older stored reply or be null.
		if (readData) {
			result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		}else {
			// 先读本地缓存，无效时直接请求网络
			result = context.getSharedPreferences(Constants.SHARED_IXVIREX, Context.MODE_PRIVATE).getString(mapid, "");
			result=CommonUtil.changeJson(result, "{");
			if (result == null || !CommonUtil.checkjson(result)) {
				result=CommonUtil.getContent(uri, "utf-8");
				result=CommonUtil.changeJson(result, "{");
			}
		}
		if (result!=null&&CommonUtil.checkjson(result)) {
			musics = IxvirexUtil.getPrograminfoJson(result);
		}
		return musics;
	}

	@Override
	public List<SearchVO> getSearch(String type, String keyword,
			int page,boolean isRefresh) {
		List<SearchVO> list=new ArrayList<SearchVO>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_SEARCH.replace("_", "");
		// A null keyword sends no jsondata at all, while an empty keyword is still sent.
		if (keyword!=null) {// 搜索接口
			uri=uri+ "&jsondata={\"type\":\""+type+"\",";
			uri=uri+ "\"keyword\":\""+keyword+"\",";
			uri=uri+ "\"page\":\""+page+"\"}";
		}
		uri=CommonUtil.getUnicode(uri);
		// The key holds type, keyword and page, so each distinct search is cached separately, for
		// example "mp3", "abc" and 1 give the constant followed by "mp3_abc_1".
		String mapid=Constants.TINEERINTERFACE_SEARCH+type+"_"+keyword+"_"+page;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			list = IxvirexUtil.getSearchJson(result);
		}
		return list;
	}

	@Override
	public Map<String,String> listenmusic(String id, String mobsignstr, boolean isRefresh) {
		Map<String,String> message = new HashMap<String,String>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_LISTENMUSIC.replace("_", "");
		// jsondata is sent only when both the program id and the device sign string are non-empty.
		if (id!=null&&!id.equals("")&&mobsignstr!=null&&!mobsignstr.equals("")) {// 听节目接口
			uri=uri+ "&jsondata={\"id\":\""+id+"\",";
			uri=uri + "\"t_mobsignstr\":\""+mobsignstr+"\"}";
		}
		String mapid=Constants.TINEERINTERFACE_LISTENMUSIC+id;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			message = IxvirexUtil.listenmusic(result);
		}
		return message;
	}
	@Override
	public String sharedmusic(String id, String mobsignstr, boolean isRefresh) {
		String message="分享节目失败";
		String uri = url + "?case="+Constants.TINEERINTERFACE_AUTOSHARED.replace("_", "");
		if (id!=null&&!id.equals("")&&mobsignstr!=null&&!mobsignstr.equals("")) {// 分享节目接口
			uri=uri+ "&jsondata={\"id\":\""+id+"\",";
			uri=uri + "\"t_mobsignstr\":\""+mobsignstr+"\"}";
		}
		// The key does not include the id, so each share reply overwrites the one stored before
		// it.
		String mapid=Constants.TINEERINTERFACE_AUTOSHARED;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			message=IxvirexUtil.sharedmusic(result);
		}
		return message;
	}

	@Override
	public List<MusicVO> getListened(String mobsignstr, int page,	boolean isRefresh) {
		List<MusicVO> list= new ArrayList<MusicVO>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_LISTENED.replace("_", "");
		// A null sign string is sent as an empty string so that the JSON text stays well formed.
		mobsignstr=mobsignstr==null?"":mobsignstr;
		uri=uri+ "&jsondata={\"t_mobsignstr\":\""+mobsignstr+"\",";
		uri=uri + "\"page\":\""+page+"\"}";
		String mapid=Constants.TINEERINTERFACE_LISTENED+page;
		String result = "";
		if (page > 1) {
			result = getDataCache(Constants.SHARED_IXVIREX2,mapid, uri, "{",isRefresh);
		} else {
			result = getDataCache(Constants.SHARED_IXVIREX, mapid, uri,	"{", isRefresh);
		}
		if (CommonUtil.checkjson(result)) {
			list = IxvirexUtil.getTuijianJson(result);
		}
		return list;
	}
	@Override
	public String removeListened(String mobsignstr, String id,boolean isRefresh) {
		String message="删除失败";
		String uri = url + "?case="+Constants.TINEERINTERFACE_LISTENEDEDIT.replace("_", "");
		mobsignstr=mobsignstr==null?"":mobsignstr;
		uri=uri+ "&jsondata={\"t_mobsignstr\":\""+mobsignstr+"\",";
		// The id goes into the JSON without quotes, so the caller must pass a JSON literal, such
		// as 12, that the server accepts.
		uri=uri + "\"id\":"+id+"}";
		String mapid=Constants.TINEERINTERFACE_LISTENEDEDIT;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			if(result.contains("\"error\":\"0\"")){
				message="删除成功";
			}
		}
		return message;
	}
	@Override
	public String musicCollect(String id, String mobsignstr,String servicetype, boolean isRefresh) {
		String message="收藏记录失败";
		String uri = url + "?case="+Constants.TINEERINTERFACE_MUSICCONLECT.replace("_", "");
		// When any argument is missing the message becomes the incomplete-information text, but
		// the request is still made without jsondata and a valid reply can still replace that
		// message.
		if (id!=null&&!id.equals("")&&mobsignstr!=null&&!mobsignstr.equals("")&&servicetype!=null&&!servicetype.equals("")) {// 收藏接口
			uri=uri+ "&jsondata={";
			uri=uri + "\"id\":\""+id+"\",";
			uri=uri + "\"servicetype\":\""+servicetype+"\",";
			uri=uri + "\"t_mobsignstr\":\""+mobsignstr+"\"}";
		}else {
			message="信息不全";
		}
		String mapid=Constants.TINEERINTERFACE_MUSICCONLECT;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		// The error codes are checked in order 0 to 3, and each matching check overwrites the
		// message, so the last code found in the reply wins.
		if (result!=null&&CommonUtil.checkjson(result)) {
			if(result.contains("\"error\":\"0\"")){
				message="收藏记录成功";
			}
			if(result.contains("\"error\":\"1\"")){
				message="收藏记录失败";
			}
			if(result.contains("\"error\":\"2\"")){
				message="记录已存在";
			}
			if(result.contains("\"error\":\"3\"")){
				message="超出限定记录";
			}
		}
		return message;
	}
	@Override
	public List<MusicVO> getConlect(String mobsignstr, int page,boolean isRefresh) {
		List<MusicVO> list= new ArrayList<MusicVO>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_CONLECT.replace("_", "");
		mobsignstr=mobsignstr==null?"":mobsignstr;
		uri=uri+ "&jsondata={\"t_mobsignstr\":\""+mobsignstr+"\",";
		uri=uri + "\"page\":\""+page+"\"}";
		String mapid=Constants.TINEERINTERFACE_CONLECT+page;
		String result="";
		if (page > 1) {
			result = getDataCache(Constants.SHARED_IXVIREX2,mapid, uri, "{",isRefresh);
		} else {
			result = getDataCache(Constants.SHARED_IXVIREX, mapid, uri,	"{", isRefresh);
		}
		if (CommonUtil.checkjson(result)) {
			list = IxvirexUtil.getTuijianJson(result);
		}
		return list;
	}
	@Override
	public String removeConlect(String mobsignstr, String id,boolean isRefresh) {
		String message="删除失败";
		String uri = url + "?case="+Constants.TINEERINTERFACE_CONLECTEDIT.replace("_", "");
		mobsignstr=mobsignstr==null?"":mobsignstr;
		uri=uri+ "&jsondata={\"t_mobsignstr\":\""+mobsignstr+"\",";
		// As in removeListened, the id is inserted unquoted and must already be a valid JSON
		// value.
		uri=uri + "\"id\":"+id+"}";
		String mapid=Constants.TINEERINTERFACE_CONLECTEDIT;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			if(result.contains("\"error\":\"0\"")){
				message="删除成功";
			}
		}
		return message;
	}
	@Override
	public String download(String id, String mobsignstr, boolean isRefresh) {
		String message="下载节目失败";
		String uri = url + "?case="+Constants.TINEERINTERFACE_DOWNLOAD.replace("_", "");
		if (id!=null&&!id.equals("")&&mobsignstr!=null&&!mobsignstr.equals("")) {// 下载节目接口
			uri=uri+ "&jsondata={\"id\":\""+id+"\",";
			uri=uri + "\"t_mobsignstr\":\""+mobsignstr+"\"}";
		}
		String mapid=Constants.TINEERINTERFACE_DOWNLOAD;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			message=IxvirexUtil.downmusic(result);
		}
		return message;
	}

	@Override
	public String buyvip(String time, String mobsignstr,boolean isRefresh) {
		String message="购买VIP失败";
		String uri = url + "?case="+Constants.TINEERINTERFACE_BUYVIP.replace("_", "");
		if (time!=null&&!time.equals("")&&mobsignstr!=null&&!mobsignstr.equals("")) {// 购买VIP接口
			uri=uri+ "&jsondata={\"t_time\":\""+time+"\",";
			uri=uri + "\"t_mobsignstr\":\""+mobsignstr+"\"}";
		}
		String mapid=Constants.TINEERINTERFACE_BUYVIP;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			if (result.contains("\"error\":\"0\"")) {
				message="亲，您的订单已提交成功,别忘了登录网站支付哦!(m.radiohub.example)";
			}
		}
		return message;
	}
	@Override
	public Map<String, String> getWebBind(String mobsignstr, boolean isRefresh) {
		Map<String, String> map=new HashMap<String, String>();
		// The four binding keys start with the same default label, and the whole map is replaced
		// by the parsed one only when a valid reply arrives.
		map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[0], "绑定");
		map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[1], "绑定");
		map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[2], "绑定");
		map.put(Constants.SYNCHRONIZATION_BIAOSHIARRAY[3], "绑定");
		String uri = url + "?case="+Constants.TINEERINTERFACE_BIND.replace("_", "");
		if (mobsignstr!=null&&!mobsignstr.equals("")) {// 绑定信息接口
			uri=uri+ "&jsondata={\"t_mobsignstr\":\""+mobsignstr+"\"}";
		}
		String mapid=Constants.TINEERINTERFACE_BIND;
		String result = getDataCache(Constants.SHARED_IXVIREX1,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			map=IxvirexUtil.getWebBind(result);
		}
		return map;
	}
	@Override
	public String removeBind(String mobsignstr, String type,boolean isRefresh) {
		String message="取消失败";
		String uri = url + "?case="+Constants.TINEERINTERFACE_QUXIAOBIND.replace("_", "");
		if (mobsignstr!=null&&!mobsignstr.equals("")&&type!=null&&!type.equals("")) {// 取消绑定接口
			uri=uri+ "&jsondata={\"t_mobsignstr\":\""+mobsignstr+"\",";
			uri=uri + "\"type\":\""+type+"\"}";
		}
		String mapid=Constants.TINEERINTERFACE_QUXIAOBIND;
		// Unlike most write calls, this one caches its reply in the SHARED_IXVIREX2 file.
		String result = getDataCache(Constants.SHARED_IXVIREX2,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			if(result.contains("\"error\":\"0\"")){
				message="取消绑定成功";
			}
		}
		return message;
	}
	@Override
	public String fankui(String mobsignstr, String content, boolean isRefresh) {
		String message="亲,你什么都没写呦!";
		String uri = url + "?case="+Constants.TINEERINTERFACE_YIJIANFANKUI.replace("_", "");
		if (mobsignstr!=null&&!mobsignstr.equals("")&&content!=null&&!content.equals("")) {//反馈意见接口
			uri=uri+ "&jsondata={\"t_mobsignstr\":\""+mobsignstr+"\",";
			// Backslashes are doubled before quotes are escaped, so the backslashes added for
			// quotes are not doubled again; a"b becomes a\"b.
			uri=uri + "\"content\":\""+content.replace("\\","\\\\").replace("\"","\\\"")+"\"}";
		}
		String mapid=Constants.TINEERINTERFACE_YIJIANFANKUI;
		// The encoding is applied after the content is embedded, so it covers the user's text as
		// well.
		uri=CommonUtil.getUnicode(uri);
		String result = getDataCache(Constants.SHARED_IXVIREX2,mapid, uri, "{",isRefresh);
		if (result!=null&&CommonUtil.checkjson(result)) {
			if(result.contains("\"error\":\"0\"")){
				message="已转交给工程师,谢谢您宝贵的意见!";
			}
		}
		return message;
	}
	@Override
	public List<SuggestplicationVO> getJdyy(boolean isRefresh) {
		List<SuggestplicationVO> list=new ArrayList<SuggestplicationVO>();
		String uri = url + "?case="+Constants.TINEERINTERFACE_JDYY.replace("_", "");
		String mapid=Constants.TINEERINTERFACE_JDYY;
		Log.v("devtest",uri);
		String result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "[",isRefresh);
		if (CommonUtil.checkjson(result)) {
			list=IxvirexUtil.getJdyyJson(result);
		}
		return list;
	}
	@Override
	public Map<String, List<SuggestplicationVO>> getZjbb( boolean isRefresh) {
		// Starts with empty "list" and "listtag" entries so that callers can read both keys even
		// when no valid reply is available.
		Map<String, List<SuggestplicationVO>> map=new HashMap<String, List<SuggestplicationVO>>();
		List<SuggestplicationVO> list=new ArrayList<SuggestplicationVO>();
		List<SuggestplicationVO> listtag=new ArrayList<SuggestplicationVO>();
		map.put("list", list);
		map.put("listtag", listtag);
		String uri = url + "?case="+Constants.TINEERINTERFACE_ZJBB.replace("_", "");
		String mapid=Constants.TINEERINTERFACE_ZJBB;
		String result = getDataCache(Constants.SHARED_IXVIREX,mapid, uri, "[",isRefresh);
		if (CommonUtil.checkjson(result)) {
			map=IxvirexUtil.getZjbbJson(result);
		}
		return map;
	}
	/**
	 * 获取数据，如果isRefresh为true则表示新请求，后台重新请求并写入缓存，否者从缓存读取，缓存无效时后台请求
	 */
	private String getDataCache(final String sharedName,final String id,final String uri,final String zifu,boolean isRefresh){
		// sharedName selects the preferences file, id is both the preferences key and the cacheMap
		// key, and zifu is the bracket passed to CommonUtil.changeJson.
		final SharedPreferences setting = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		ExecutorService executorService=ixvirexSession.getExecutorService();
		String value="";
		// Cache-first mode: a valid stored value is returned and mirrored into cacheMap with no
		// network request at all.
		if (!isRefresh) {
			value=setting.getString(id, "");
			value=CommonUtil.changeJson(value, zifu);
			// A missing or invalid stored value starts a background fetch, and the caller gets
			// back the unusable value, which the public methods then treat as having no data.
			if (value.equals("")||!CommonUtil.checkjson(value)) {
				// The empty entry marks the key as pending, so a reader of cacheMap sees "" until
				// the fetch stores a reply; a failed fetch leaves it empty.
				cacheMap.put(id, "");//先置空，后台请求成功后再写入
				Runnable run=new Runnable() {
					@Override
					public void run() {
						String result = CommonUtil.getContent(uri, "utf-8");
						result = CommonUtil.changeJson(result, zifu);
						// Only a non-empty reply that passes checkjson is committed and published;
						// anything else leaves both the stored value and the map entry as they
						// were.
						if (!result.equals("") && CommonUtil.checkjson(result)) {
							SharedPreferences.Editor editor = setting.edit();
							editor.putString(id, result);
							editor.commit();
							cacheMap.put(id, result);
						}
					}
				};
				executorService.submit(run);
			} else {
				cacheMap.put(id, value);
			}
		}else {
			// Refresh mode always submits a fetch, and it returns the previously stored value so
			// that the screen has something to show meanwhile.
			cacheMap.put(id, "");//先置空，后台请求成功后再写入
			// This stored value is not checked with checkjson here; the public callers check it
			// before parsing.
			value=setting.getString(id, "");
			value=CommonUtil.changeJson(value, zifu);
			Runnable run=new Runnable() {
				@Override
				public void run() {
					String result = CommonUtil.getContent(uri, "utf-8");
					result = CommonUtil.changeJson(result, zifu);
					if (!result.equals("") && CommonUtil.checkjson(result)) {
						SharedPreferences.Editor editor = setting.edit();
						editor.putString(id, result);
						editor.commit();
						cacheMap.put(id, result);
					}
				}
			};
			executorService.submit(run);
		}
		// The returned value never comes from the fetch started in this call, since that fetch
		// runs later on the executor.
		return value;
	}
	
	
}
