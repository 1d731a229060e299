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
 * Every method except getCacheMap takes an isRefresh flag. Only getMobilenum needs a Context, and
 * getPlayById also takes readData. Results come back as strings, maps or VO lists, as each
 * declaration states.
 */
public interface IxvirexInterface {

	/**
	 * 获得验证码
	 */
	public UserVO getMobilenum(Context context, String listentime, boolean isRefresh);

	/**
	 * 修改用户信息
	 */
	public String userinfoedit(UserVO user, boolean isRefresh);

	/**
	 * 专辑列表
	 * 
	 * @return List<CategoryVO>
	 */
	public List<CategoryVO> getzhuanjileibie(boolean isRefresh);

	/**
	 * 专辑详细
	 * 
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getzhuanjixiangxi(String id, int page,
			boolean isRefresh);

	/**
	 * 歌曲列表
	 * 
	 * @return List<SpecialVO>
	 */
	public List<SpecialVO> getzhuanjileibiao(String id, int page,
			boolean isRefresh);

	/**
	 * 轮播图片
	 * 
	 * @return List<MusicVO>
	 */
	public List<MusicVO> getLooppic(boolean isRefresh);

	/**
	 * 获得匹配音乐
	 * 
	 * @return List<MusicVO>
	 */
	public List<MusicVO> getTuijian(int page, boolean isRefresh);

	/**
	 * 搜索音乐
	 * 
	 * @return List<SearchVO>
	 */
	public List<SearchVO> getSearch(String type, String keyword, int page,
			boolean isRefresh);

	/**
	 * 分享次数
	 */
	public String sharedmusic(String id, String mobsignstr, boolean isRefresh);

	/**
	 * 意见反馈
	 */
	public String fankui(String mobsignstr, String content, boolean isRefresh);

	/**
	 * 欢迎图片
	 */
	public String getWelcomePicture(String width, String height,
			boolean isRefresh);

	/**
	 * 检查版本
	 * 
	 * @return Map<String, List<SuggestplicationVO>>
	 */
	public Map<String, List<SuggestplicationVO>> getZjbb(boolean isRefresh);

	/**
	 * 检查建议应用
	 * 
	 * @return List<SuggestplicationVO>
	 */
	public List<SuggestplicationVO> getJdyy(boolean isRefresh);

	/**
	 * 听歌
	 */
	public Map<String, String> listenmusic(String id, String mobsignstr,
			boolean isRefresh);

	/**
	 * 收藏表操作
	 */
	public String musicCollect(String id, String mobsignstr,
			String servicetype, boolean isRefresh);

	/**
	 * 关于铁耳
	 */
	public String[] abouttineer(boolean isRefresh);

	/**
	 * 下载次数
	 */
	public String download(String id, String mobsignstr, boolean isRefresh);

	/**
	 * 购买VIP
	 */
	public String buyvip(String time, String mobsignstr, boolean isRefresh);

	/**
	 * 使用说明
	 */
	public String usehelp(boolean isRefresh);

	/**
	 * 获取用户听歌历史列表
	 */
	public List<MusicVO> getListened(String mobsignstr, int page, boolean isRefresh);

	/**
	 * 获取用户收藏听歌列表
	 */
	public List<MusicVO> getConlect(String mobsignstr, int page,
			boolean isRefresh);

	/**
	 * 删除一条用户听歌历史记录
	 */
	public String removeListened(String mobsignstr, String id, boolean isRefresh);

	/**
	 * 删除一条用户收藏听歌记录
	 */
	public String removeConlect(String mobsignstr, String id, boolean isRefresh);

	/**
	 * 根据PlayId获取歌曲播放地址
	 */
	public MusicVO[] getPlayById(String id, boolean isRefresh, boolean readData);

	/**
	 * 获取WEB登录的token
	 */
	public Map<String, String> getWebBind(String mobsignstr, boolean isRefresh);

	/**
	 * 移除无效的绑定
	 */
	public String removeBind(String mobsignstr, String type, boolean isRefresh);

	/**
	 * 获取缓存Map
	 */
	public Map<String, String> getCacheMap();

}
