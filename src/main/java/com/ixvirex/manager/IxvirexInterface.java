package com.ixvirex.manager;

import android.content.Context;

import com.ixvirex.vo.CategoryVO;
import com.ixvirex.vo.MusicVO;
import com.ixvirex.vo.SearchVO;
import com.ixvirex.vo.SpecialVO;
import com.ixvirex.vo.SuggestplicationVO;
import com.ixvirex.vo.UserVO;

import java.util.List;
import java.util.Map;

/**
 * Server calls of the app: verification code and profile edit, albums and songs, carousel
 * pictures, search, share and download counts, feedback, welcome picture, version and
 * suggested-app checks, playback, collections, listening history, VIP purchase and web binding.
 * Every method except getCacheMap takes an isPost flag. Only getMobilenum needs a Context, and
 * getPlayById also takes isRequest. Results come back as strings, maps or VO lists, as each
 * declaration states.
 */
public interface IxvirexInterface {

	/**
	 * 获得验证码
	 */
	public UserVO getMobilenum(Context context, String phonenum, boolean isPost);

	/**
	 * 修改用户信息
	 */
	public String userinfoedit(UserVO userinfo, boolean isPost);

	/**
	 * 专辑列表
	 * 
	 * @return List<CategoryVO>
	 */
	public List<CategoryVO> getzhuanjileibie(boolean isPost);

	/**
	 * 专辑详细
	 * 
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getzhuanjixiangxi(String sid, int type,
			boolean isPost);

	/**
	 * 歌曲列表
	 * 
	 * @return List<SpecialVO>
	 */
	public List<SpecialVO> getzhuanjileibiao(String sid, int type,
			boolean isPost);

	/**
	 * 轮播图片
	 * 
	 * @return List<MusicVO>
	 */
	public List<MusicVO> getLooppic(boolean isPost);

	/**
	 * 获得匹配音乐
	 * 
	 * @return List<MusicVO>
	 */
	public List<MusicVO> getTuijian(int type, boolean isPost);

	/**
	 * 搜索音乐
	 * 
	 * @return List<SearchVO>
	 */
	public List<SearchVO> getSearch(String key, String fields, int type,
			boolean isPost);

	/**
	 * 分享次数
	 */
	public String sharedmusic(String fid, String userid, boolean isPost);

	/**
	 * 意见反馈
	 */
	public String fankui(String suggpic, String content, boolean isPost);

	/**
	 * 欢迎图片
	 */
	public String getWelcomePiccure(String time, String fullscreen,
			boolean isPost);

	/**
	 * 检查版本
	 * 
	 * @return Map<String, List<SuggestplicationVO>>
	 */
	public Map<String, List<SuggestplicationVO>> getZjbb(boolean isPost);

	/**
	 * 检查建议应用
	 * 
	 * @return List<SuggestplicationVO>
	 */
	public List<SuggestplicationVO> getJdyy(boolean isPost);

	/**
	 * 听歌
	 */
	public Map<String, String> listenmusic(String id, String keycode,
			boolean isPost);

	/**
	 * 收藏表操作
	 */
	public String musicCollect(String musictitle, String picpath,
			String albumname, boolean isPost);

	/**
	 * 关于铁耳
	 */
	public String[] abouttineer(boolean isPost);

	/**
	 * 下载次数
	 */
	public String download(String id, String sign, boolean isPost);

	/**
	 * 购买VIP
	 */
	public String buyvip(String id, String type, boolean isPost);

	/**
	 * 使用说明
	 */
	public String usehelp(boolean isPost);

	/**
	 * 获取用户听歌历史列表
	 */
	public List<MusicVO> getListened(String time, int pagesize, boolean isPost);

	/**
	 * 获取用户收藏听歌列表
	 */
	public List<MusicVO> getConlect(String musictitle, int pagesize,
			boolean isPost);

	/**
	 * 删除一条用户听歌历史记录
	 */
	public String removeListened(String id, String sign, boolean isPost);

	/**
	 * 删除一条用户收藏听歌记录
	 */
	public String removeConlect(String id, String sign, boolean isPost);

	/**
	 * 根据PlayId获取歌曲播放地址
	 */
	public MusicVO[] getPlayById(String id, boolean isPost, boolean isRequest);

	/**
	 * 获取WEB登录的token
	 */
	public Map<String, String> getWebBind(String id, boolean isPost);

	/**
	 * 移除无效的绑定
	 */
	public String removeBind(String id, String email, boolean isPost);

	/**
	 * 获取缓存Map
	 */
	public Map<String, String> getCacheMap();

}
