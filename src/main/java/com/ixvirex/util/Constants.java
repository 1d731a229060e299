/*
 * Holds the app's shared constants: user-facing Chinese messages, integer codes for menus, network
 * state, playback and share targets, bundle key strings, SharedPreferences names and keys,
 * numbered interface prefixes, and the schema of the download-list SQLite table. Everything is
 * static and set when the class loads. The two static blocks fill three lookup maps from arrays
 * and codes declared above them, so the declaration order matters. Several arrays are read in
 * parallel by index, such as purchase labels with month counts and share labels with share
 * identifiers.
 */
package com.ixvirex.util;

import java.util.HashMap;
import java.util.Map;

import com.ixvirex.R;

/**
 * Only static members are declared, so callers read the values through the class name. The three
 * maps are final references to ordinary HashMaps, filled once when the class loads.
 */
public class Constants {
	// 关于听儿版本信息
	/**
	 * 程序内部版本号
	 */
	public static final String LISTENCE = "2.415";
	/** 版本名称 */
	public static final String LISTENCE_APPLICATIONNAME = "";
	/**
	 * 客户端名称
	 */
	public static final String LISTENCE_NAME = "豆听android版";
	/**
	 * 项目名称
	 */
	public static final String LISTENCE_ALLNAME = "Beta 2.0(20120215)";
	/**
	 * 项目apk.name
	 */
	public static final String LISTENCE_APKNAME = "doutingmarket.apk";

	/** 提醒我听听弹出框 */
	public static final String MESSAGE_TINGTINGTIQING = "豆听提醒";

	/** vip信息 */
	public static final String MESSAGE_VIPMESSAGE = "亲,您的VIP会员5天后要到期哦，为了不影响您的VIP特权的正常使用,快去续订吧^_^";
	/** 高级会员信息 */
	public static final String MESSAGE_ADVANCEMESSAGE = "亲,本月您已获赠豆听高级会员.还想拥有更炫的收听体验吗?->_->";

	/**
	 * 订单提交提示
	 */
	public static final String MESSAGE_BUYVIP = "亲，您的订单已提交成功,别忘了登录网站支付哦!(m.company.example)";
	/** 绑定信息 */
	public static final String MESSAGE_BIND = "亲，绑定一个第三方网站账号就可获得10个积分哦!现在就去绑定?";
	/** 解绑信息 */
	public static final String MESSAGE_REMOVEBIND = "亲，您确定要解除绑定吗？解除后将不能分享给您的好友哦.";
	/**
	 * The two tokens wrapped in triple equals signs are placeholders that a caller must replace
	 * with the total and this month's points before display. Nothing in this class does the
	 * substitution.
	 */
	public static final String MESSAGE_FREEMESSAGE = "共获得===zong===分,本月累计===thismonth===分,达到100分即可成为高级会员,下载更多节目~";
	// 联系方式
	public static final String CONNECTION_QQ = "10000000";
	/**
	 * Holds a host and path with no scheme, unlike the share links built below.
	 */
	public static final String CONNECTION_SINA = "weibo.com/example";
	public static final String CONNECTION_MAIL = "bd@company.example";

	// 使用刷新控件
	/** 下一页 */
	public static final String REFRESH_NEXT = "下一页";
	/** 已经没有可读的数据了 */
	public static final String REFRESH_LAST = "亲，已经没有可读数据了哦!";
	/** 无数据 */
	public static final String SHOWNET_NODATA = "由于网络原因没有获取到数据!";
	/** 操作失败 */
	public static final String SHOWNET_DOFAIL = "操作失败";
	// 收听流畅度
	/** 流畅 */
	public static final int LISTENSMOOTH_LIUCHANG = 0x10;
	/** 平衡 */
	public static final int LISTENSMOOTH_PINGHENG = 0x18;
	/** 清晰 */
	public static final int LISTENSMOOTH_QINGXI = 0x20;

	/**
	 * Labels appear in the same order as the codes they map to in LISTENSMOOTH_MAP, so index 0
	 * pairs with 0x10, index 1 with 0x18 and index 2 with 0x20.
	 */
	public static final String[] LISTENSMOOTH_ARRAY = { "流畅", "平衡", "清晰" };

	/**
	 * Must be declared above the static block that fills it. Java runs static initializers in
	 * textual order, so moving this line below that block would make the puts run against a null
	 * field.
	 */
	public static final Map<String, Integer> LISTENSMOOTH_MAP = new HashMap<String, Integer>();
	// 将不同服务对应不同的等级
	/** 高级服务 */
	public static final String SERVICE_ADVANCED = "高级服务";
	/** 免费服务 */
	public static final String SERVICE_FREE = "免费服务";
	/** vip服务 */
	public static final String SERVICE_VIP = "vip服务";
	/** 将不同服务用map存储 */
	public static final Map<String, String> SERVICE_MAP = new HashMap<String, String>();
	static {
		// Keys are strings, not integers, so a lookup with the number 1 finds nothing; a caller
		// holding an int level must convert it first, for example 2 becomes "2" and maps to the
		// advanced service label.
		SERVICE_MAP.put("1", SERVICE_FREE);
		SERVICE_MAP.put("2", SERVICE_ADVANCED);
		SERVICE_MAP.put("3", SERVICE_VIP);

		// Maps a display label back to its code. For example, the second label, 平衡, gives 0x18,
		// which is 24, while a label not in the array returns null.
		LISTENSMOOTH_MAP.put(LISTENSMOOTH_ARRAY[0], LISTENSMOOTH_LIUCHANG);
		LISTENSMOOTH_MAP.put(LISTENSMOOTH_ARRAY[1], LISTENSMOOTH_PINGHENG);
		LISTENSMOOTH_MAP.put(LISTENSMOOTH_ARRAY[2], LISTENSMOOTH_QINGXI);

	}

	// 菜单
	public static final int MENU_TUIJIAN = 1;
	/**
	 * Menu codes run from 1 to 5 and are distinct, so any one of them can identify the selected
	 * menu.
	 */
	public static final int MENU_ZHUANJI = 2;
	public static final int MENU_TINGGUO = 3;
	public static final int MENU_SHOUCANG = 4;
	public static final int MENU_MORE = 5;

	/** 更多 */
	public static final String MORE = "更多";
	/** 搜索 */
	public static final String MORE_SEARCH = "搜索";
	/** 下载 */
	public static final String MORE_DOWNLOAD = "下载";
	/** 收听流畅模式 */
	public static final String MORE_STLCD = "收听流畅模式";
	/** 购买VIP */
	public static final String MORE_BUYVIP = "购买VIP";
	/**
	 * Unlike most neighbouring entries, the menu labels here and the next one carry no doc
	 * comment. They are still used as plain text like the others.
	 */
	public static final String MORE_MYTINEER = "我的豆听";
	public static final String MORE_NOWPLAY = "当前播放";
	/** 定时退出 */
	public static final String MORE_DINGSHITUICHU = "定时退出";
	/** 同步到站外 */
	public static final String MORE_TBDZW = "分享收听到站外";
	/** 个人资料 */
	public static final String MORE_GRZL = "个人资料";
	/** 同步到站外信息 */
	public static final String MORE_TBDZWINFO = "同步到站外信息";
	public static final String MORE_YONGHUZHINAN = "新手指南";
	/** 百宝箱-推荐应用 */
	public static final String MORE_SUGGESTAPLICATION = "推荐应用";
	/** 更多-推荐应用--详细信息 */
	public static final String MORE_SUGGESTAPLICATIONTYPE = "推荐应用信息";

	/** 清除数据缓存 */
	public static final String MORE_DELETEDATA = "清除数据缓存";
	/** 软件信息反馈 */
	public static final String MORE_FANKUI = "软件信息反馈";
	/** 关于豆听 */
	public static final String MORE_GYTZ = "关于豆听";
	/** 使用帮助 */
	public static final String MORE_HELP = "使用帮助";

	// 只用于传值

	/** 同步到站外类型-用于传递信息 */
	public static final int SYNCHRONIZATION_SINA = 1;
	/** 同步到站外类型-用于传递信息 */
	public static final int SYNCHRONIZATION_RENREN = 2;
	/** 同步到站外类型-用于传递信息 */
	public static final int SYNCHRONIZATION_KAIXIN = 3;
	/** 同步到站外类型-用于传递信息 */
	public static final int SYNCHRONIZATION_TENGXUN = 4;
	/** 同步到站外类型-用于传递信息 */
	public static final int SYNCHRONIZATION_SOUHU = 5;
	/** 同步到站外类型-用于传递信息 */
	public static final int SYNCHRONIZATION_WANGYI = 6;

	/** 同步动作用回传数据类型 */
	public static final String BUNDLE_SYNCHRONIZATIONTYPE = "synchronizationType";
	/** 传值类型-专题id */
	public static final String BUNDLE_TOSPECIAL = "specialId";
	/** 传值类型-专辑id */
	public static final String BUNDLE_TOALBUM = "albumId";
	/** 传值类型-播放id */
	public static final String BUNDLE_TOPLAY = "playId";
	/** 传值类型-搜索关键字 */
	public static final String BUNDLE_TOSEARCH1K = "searchKey";
	/** 传值类型-搜索类型 */
	public static final String BUNDLE_TOSEARCH1T = "searchType";
	/** 传值类型-推荐应用id */
	public static final String BUNDLE_TOSUGGESTAPLICATION = "suggestaplication";
	/** 传值类型-推荐应用信息 */
	public static final String BUNDLE_SUGGESTAPLICATIONTYPE = "suggestaplicationType";

	/**
	 * The bundle key strings from here down name values passed with a bundle. The sender and the
	 * receiver must use the same constant, because a mismatched key simply reads back as absent.
	 */
	public static final String BUNDLE_MENUID = "menuId";
	public static final String BUNDLE_NETSTATE = "netState";
	public static final String BUNDLE_PLAYMENU = "playmenu";
	public static final String BUNDLE_ALBUMSCROLL = "albumscroll";
	public static final String BUNDLE_NOMESSAGE = "ismessage";
	public static final String BUNDLE_DOWNLOADMENU = "downloadmenu";
	public static final String BUNDLE_MYTINEEREDITMENU = "mytineereditmenu";
	public static final String BUNDLE_MYTINEERMENU = "mytineermenu";
	/** 下载编辑 */
	public static final String BUNDLE_DOWNLOADEDITMENU = "downloadeditmenu";
	/**
	 * The existing comment after this field belongs to the playback status codes that follow,
	 * which run from 1 to 4.
	 */
	public static final String BUNDLE_DAOJISHI = "daojishi";
	/** 播放状态 */
	// 播放
	public static final int PLAYSTATUS_PLAY = 1;
	// 暂停
	public static final int PLAYSTATUS_PAUSE = 2;
	// 停止
	public static final int PLAYSTATUS_STOP = 3;
	// 中断
	public static final int PLAYSTATUS_INTERRUPT = 4;

	/** 关于tineer */
	public static final int ABOUT_IXVIREX = 2;
	/** 使用帮助 */
	public static final int ABOUT_HELP = 3;

	// 网络状态。Constants.NET
	/** 3G网络 */
	public static final int NET_3G = 1;
	/** wifi网络 */
	public static final int NET_WIFI = 2;
	/** 无网络 */
	public static final int NET_DISCONNECT = 0;
	/** 只有在3G环境下显示 */
	public static final String SHOWNET_3G = "当前网络环境为3G环境";
	/** 只有在wifi环境下显示 */
	public static final String SHOWNET_WIFI = "当前网络环境为WIFI环境!";
	/** 当前无网络 */
	public static final String SHOWNET_DISCONNECT = "哎呦,网络不给力请稍后再试!";
	// 下载列表数据库
	/** 下载列表key */
	public static final String DB_DOWNLOAD_KEY = "ixvirex_doloadlist_id";
	/** 下载列表表名 */
	public static final String DB_DOWNLOAD = "ixvirex_doloadlist";
	/** 数据库名 */
	public static final String DB_NAME = "ixvirex.db";
	/** 下载类型 */
	public static final String DB_DOWNLOADTYPE_ALBUM = "2";
	/**
	 * Download type and finish state are stored as the strings "1" and "2" rather than ints,
	 * matching the TEXT columns of the download table.
	 */
	public static final String DB_DOWNLOADTYPE_MUSIC = "1";
	/** 下载状态 */
	public static final String DB_DOWNLOAD_FINISH = "1";
	/**
	 * Comparisons against the stored state must be string comparisons, because "2" read from a
	 * TEXT column never equals the int 2.
	 */
	public static final String DB_DOWNLOAD_NOFINISH = "2";
	/** 添加下载列表--已存在 */
	public static final String SHOWNET_DOWNLOADALREADY = "下载列表中已存在该节目!";
	/** 添加下载列表--添加成功 */
	public static final String SHOWNET_DOWNLOADSUCCESS = "成功添加到下载列表中!";
	/** 添加下载列表--添加失败 */
	public static final String SHOWNET_DOWNLOADFAIL = "添加下载列表失败!";
	/** 删除 */
	public static final String SHOWNET_DOWNLOADDELETESUCCESS = "删除成功!";
	public static final String SHOWNET_DOWNLOADDELETEFAIL = "删除失败!";
	// 绑定状态
	public static final int BING_BANGDING = 1;
	/**
	 * Unbound is 0 and bound is 1, so a missing value that defaults to 0 reads as unbound.
	 */
	public static final int BING_NOBANGDING = 0;
	/** 只有没记录的时候提醒用户 */
	public static final String SHOWNET_NORECORD = "亲,请选择一条记录哦!";

	/** 显示vip优惠信息 */
	public static final String[] BUYVIP_BUYNAME = { "10元/1个月", "28元/3个月",
			"50元/6个月", "95元/12个月" };
	/**
	 * This array runs parallel to BUYVIP_BUYNAME, so index 2 pairs the label for six months with
	 * the value 6. Both arrays must keep the same length and order.
	 */
	public static final int[] BUYVIP_MONTH = { 1, 3, 6, 12 };
	/** 当sd卡不存在的时候提醒 */
	public static final String SHOWSDCARD_NO = "亲,本产品暂不支持无sd卡播放哦!";

	// 同步到站外
	public static final Map<String, String> SYNCHRONIZATION_MAP = new HashMap<String, String>();
	/**
	 * Labels line up by index with SYNCHRONIZATION_BIAOSHIARRAY, so the second label pairs with
	 * "qq". The second static block builds its map keys from that array, so reordering either
	 * array breaks the pairing.
	 */
	public static final String[] SYNCHRONIZATION_ARRAY = { "新浪微博", "qq空间",
			"人人网", "开心网" };
	// 存储标识用array
	public static final String[] SYNCHRONIZATION_BIAOSHIARRAY = { "weibo", "qq",
			"renren", "kaixin" };
	static {
		// Keys are built as identifier plus suffix, so "weibo" + "num" gives "weibonum". Each
		// "num" value is the matching SYNCHRONIZATION_* code as a string.
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[0] + "num", SYNCHRONIZATION_SINA + "");
		// The array index does not follow the code order. "qq" maps to "4", the
		// SYNCHRONIZATION_TENGXUN code, while "renren" at index 2 maps to "2".
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[1] + "num", SYNCHRONIZATION_TENGXUN + "");
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[2] + "num", SYNCHRONIZATION_RENREN + "");
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[3] + "num", SYNCHRONIZATION_KAIXIN + "");

		// Stores drawable resource ids as decimal strings, so a caller must parse the value back
		// to an int before loading the image.
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[0] + "picid",
				R.drawable.btn_synchronizationsinaweibo + "");
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[1] + "picid",
				R.drawable.btn_synchronizationqq + "");
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[2] + "picid",
				R.drawable.btn_synchronizationrennetwork + "");
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[3] + "picid",
				R.drawable.btn_synchronizationkaixinetwork + "");

		// 分享链接
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[0] + "web",
				"http://m.company.example/share/doutin_android_beta2.0/mobsharelink.php?type="
						+ SYNCHRONIZATION_BIAOSHIARRAY[0] + "&uid=");
		// Each share link ends with the parameter name "uid" and an empty value, so the caller
		// must append the user id. The type parameter repeats the identifier used in the key.
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[1] + "web",
				"http://m.company.example/share/doutin_android_beta2.0/mobsharelink.php?type="
						+ SYNCHRONIZATION_BIAOSHIARRAY[1] + "&uid=");
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[2] + "web",
				"http://m.company.example/share/doutin_android_beta2.0/mobsharelink.php?type="
						+ SYNCHRONIZATION_BIAOSHIARRAY[2] + "&uid=");
		SYNCHRONIZATION_MAP.put(SYNCHRONIZATION_BIAOSHIARRAY[3] + "web",
				"http://m.company.example/share/doutin_android_beta2.0/mobsharelink.php?type="
						+ SYNCHRONIZATION_BIAOSHIARRAY[3] + "&uid=");
	}

	// 下载列表--db
	public static final String[] DB_DOWNLOAD_FILE = { "ixvirex_doloadlist_id",
			"ixvirex_doloadlist_title", "ixvirex_doloadlist_info",
			"ixvirex_doloadlist_listentimes", "ixvirex_doloadlist_time",
			"ixvirex_doloadlist_path", "ixvirex_doloadlist_filename",
			"ixvirex_doloadlist_count", "ixvirex_doloadlist_key",
			"ixvirex_doloadlist_pic", "ixvirex_doloadlist_upload",
			"ixvirex_doloadlist_albumid", "ixvirex_doloadlist_albumname",
			"ixvirex_doloadlist_json", "ixvirex_doloadlist_scheduled",
			"ixvirex_doloadlist_isfinish", "ixvirex_doloadlist_file1",
			"ixvirex_doloadlist_file2" };
	/**
	 * The resulting statement creates 18 TEXT columns, one for each DB_DOWNLOAD_FILE entry. The
	 * first column is the primary key and has the same text as DB_DOWNLOAD_KEY. The columns are
	 * referenced by index, so adding one means extending the array and this statement together.
	 * Inserting a row whose id already exists violates the key.
	 */
	public static final String DB_DOWNLOAD_CREATE = "CREATE TABLE "
			+ DB_DOWNLOAD + " (" + DB_DOWNLOAD_FILE[0] + " TEXT PRIMARY KEY,"
			+ DB_DOWNLOAD_FILE[1] + " TEXT," + DB_DOWNLOAD_FILE[2] + " TEXT,"
			+ DB_DOWNLOAD_FILE[3] + " TEXT," + DB_DOWNLOAD_FILE[4] + " TEXT,"
			+ DB_DOWNLOAD_FILE[5] + " TEXT," + DB_DOWNLOAD_FILE[6] + " TEXT,"
			+ DB_DOWNLOAD_FILE[7] + " TEXT," + DB_DOWNLOAD_FILE[8] + " TEXT,"
			+ DB_DOWNLOAD_FILE[9] + " TEXT," + DB_DOWNLOAD_FILE[10] + " TEXT,"
			+ DB_DOWNLOAD_FILE[11] + " TEXT," + DB_DOWNLOAD_FILE[12] + " TEXT,"
			+ DB_DOWNLOAD_FILE[13] + " TEXT," + DB_DOWNLOAD_FILE[14] + " TEXT,"
			+ DB_DOWNLOAD_FILE[15] + " TEXT," + DB_DOWNLOAD_FILE[16] + " TEXT,"
			+ DB_DOWNLOAD_FILE[17] + " TEXT)";

	// ============
	/** SharedPreferences名称 */
	public static final String SHARED_IXVIREX = "ixvirex";
	/**
	 * These are further SharedPreferences file names. A value written under one name is not
	 * visible under another, so readers and writers must pick the same constant.
	 */
	public static final String SHARED_IXVIREX1 = "ixvirex1";
	public static final String SHARED_IXVIREX2 = "ixvirex2";
	/** 存储播放时间 */
	public static final String SHARED_IXVIREX_PLAYTIME = "playtime";
	/** 存储收听流畅度 */
	public static final String SHARED_IXVIREX_LISTENSMOOTH = "listensmooth";
	/** 存储绑定提醒次数 */
	public static final String SHARED_IXVIREX_BINDTANCHUNUM = "bindtanchunum";
	/** 存储VIP提醒次数 */
	public static final String SHARED_IXVIREX_VIPTANCHUNUM = "viptanchunum";
	/** 存储当前时间 */
	public static final String SHARED_IXVIREX_NOWTIME = "nowtime";
	/**
	 * These keys have no doc comment. The key strings must stay stable, because changing one
	 * orphans values already saved under the old text.
	 */
	public static final String SHARED_IXVIREX_LISTENCE = "listence";
	public static final String SHARED_IXVIREX_LISTENTIME = "listentime";
	// ======================接口
	/** 欢迎页接口前缀 */
	public static final String TINEERINTERFACE_WELCOMEPICTURE = "1_";
	/** 关于tineer相关情况接口前缀 */
	public static final String TINEERINTERFACE_ABOUTTINEER = "2_";
	/** 使用帮助 */
	public static final String TINEERINTERFACE_USEHELP = "3_";
	/** 手机号 */
	public static final String TINEERINTERFACE_MOBILENUM = "4_";
	/** 用户id修改 */
	public static final String TINEERINTERFACE_USEREDIT = "5_";
	/** 点击图片链接 */
	public static final String TINEERINTERFACE_LOOPPIC = "6_";
	/** 推荐 */
	public static final String TINEERINTERFACE_TUIJIAN = "7_";
	/** 专辑 */
	public static final String TINEERINTERFACE_ALBUM = "8_";
	/** 专辑列表 */
	public static final String TINEERINTERFACE_ALBUMLIST = "9_";

	/** 专辑列表1 */
	public static final String TINEERINTERFACE_ALBUMLIST1 = "12_";

	/** 专题 */
	public static final String TINEERINTERFACE_SPECIAL = "10_";
	/** 播放 */
	public static final String TINEERINTERFACE_PLAY = "11_";
	/** 搜索 */
	public static final String TINEERINTERFACE_SEARCH = "13_";
	/** 听我的豆听接口 */
	public static final String TINEERINTERFACE_LISTENMUSIC = "14_";
	/** 自动同到站外分享 */
	public static final String TINEERINTERFACE_AUTOSHARED = "15_";

	// 我的听儿
	/** 收听足迹（百宝箱） */
	public static final String TINEERINTERFACE_LISTENED = "16_";

	/** 收听足迹编辑（百宝箱） */
	public static final String TINEERINTERFACE_LISTENEDEDIT = "17_";
	/** (百宝箱)-收听足迹-录音收藏 */
	public static final String TINEERINTERFACE_MUSICCONLECT = "18_";
	/** 百宝箱-节目收藏 */
	public static final String TINEERINTERFACE_CONLECT = "19_";
	/** 百宝箱-节目收藏-编辑 */
	public static final String TINEERINTERFACE_CONLECTEDIT = "20_";
	/** 百宝箱-收听下载 */
	public static final String TINEERINTERFACE_DOWNLOAD = "21_";
	/** 购买VIP */
	public static final String TINEERINTERFACE_BUYVIP = "22_";
	/** 绑定-登录 */
	public static final String TINEERINTERFACE_BIND = "23_";
	/** 绑定-取消绑定 */
	public static final String TINEERINTERFACE_QUXIAOBIND = "24_";

	/** 关于-意见反馈 */
	public static final String TINEERINTERFACE_YIJIANFANKUI = "25_";
	/** 编辑简短意见反馈 */
	public static final String TINEERINTERFACE_JDYY = "26_";
	/** 关于-版本反馈 -下载客户端 */
	public static final String TINEERINTERFACE_ZJBB = "27_";
}
