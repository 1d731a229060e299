/*
 * Builds and parses the names of a song's encrypted segment files, which follow filename_pinzhi_n
 * with n counting from 1 up to the song's count. During playback it decrypts the next segment
 * through EnctryPlay. The count comes from MusicVO as text and is parsed with Integer.parseInt, so
 * a non-numeric count throws NumberFormatException.
 */
package com.ixvirex.util;

import com.ixvirex.vo.MusicVO;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class IxvirexPlayUtil {

	// 根据音乐信息获取音乐文件的文件名数组
	public static String[] getMp3Array(MusicVO musicvo,int pinzhi) {
		int filecount = Integer.parseInt(musicvo.gettCount());
		// 歌名
		String filename = musicvo.gettFilename();
		String[] mapnames = new String[filecount];
		for (int i = 0; i < mapnames.length; i++) {
			// With filename song, pinzhi 24 and count 3, this gives song_24_1, song_24_2 and
			// song_24_3, with no extension.
			mapnames[i] = filename + "_" + pinzhi + "_" + (i + 1);
		}
		return mapnames;
	}

	// 根据音乐信息获取拼装之后的文件目录等信息。
	public static Map<String, String> getFilePathMap(MusicVO musicvo,int pinzhi) {
		Map<String, String> map = new HashMap<String, String>();
		int filecount = Integer.parseInt(musicvo.gettCount());
		// 歌名
		String filename = musicvo.gettFilename();
		for (int i = 0; i < filecount; i++) {
			String mapname = filename + "_" + pinzhi + "_" + (i + 1) + ".tt";
			String url = musicvo.gettPath() + "/" + musicvo.gettFilename() + "_" + pinzhi + "_" + (i + 1) + ".tt";
			// Keys count from 1, so segment n is stored under pathn as the bare .tt name and under
			// urln with the song's directory in front.
			map.put("path" + (i + 1), mapname);
			map.put("url" + (i + 1), url);
		}
		return map;
	}

	/**
	 * 根据文件名字中的序号和单个文件时长计算播放进度（毫秒）
	 * 
	 * @param filename
	 *            文件名字
	 * @param timelong
	 *            一个文件时长
	 */
	public static int filenameToProcess(String filename, int timelong) {
		int process = 0;
		if (filename != null && !"".equals(filename)) {
			String[] ss = filename.split("_");
			// The name must split into exactly three parts with a numeric third part, so it is
			// passed without an extension. For example, song_24_3 with timelong 30 gives (3-1)*30
			// = 60 s, returned as 60000 ms; any other part count gives 0.
			if (ss != null && ss.length == 3) {
				process = (Integer.parseInt(ss[2]) - 1) * timelong;
			}
		}
		return process * 1000;
	}

	public static String enctryPlaynextFile(String key, String ttfile) {
		String mp3path = "";
		try {
			// The index between the last '_' and the last '.' is incremented, so D:/m/song_24_3.tt
			// becomes D:/m/song_24_4.tt. The method returns the song_24_4.mp3 path that decryPlay
			// writes, even when that segment is absent or decryption failed. A non-numeric index
			// throws NumberFormatException, which is not caught here.
			int i = Integer.parseInt(ttfile.substring(ttfile.lastIndexOf("_") + 1, ttfile.lastIndexOf(".")));
			String path = ttfile.replace("_" + i + ".", "_" + (i + 1) + ".");
			mp3path = path.replace(".tt", ".mp3");
			if (CommonUtil.hasFile(path) != null) {
				EnctryPlay en = new EnctryPlay();
				en.decryPlay(key, path);
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mp3path;
	}

	public static String enctryPlaynextFile(String key, String ttfile,String filename) {
		String path = "";
		try {
			int i = Integer.parseInt(ttfile.substring(ttfile.lastIndexOf("_") + 1, ttfile.lastIndexOf(".")));
			// This is the same next-segment step, but the decrypted segment is appended to
			// filename, and the next segment's .tt path is returned.
			path = ttfile.replace("_" + i + ".", "_" + (i + 1) + ".");
			if (CommonUtil.hasFile(path) != null) {
				EnctryPlay en = new EnctryPlay();
				en.decryPlay(key, path, filename);
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 获得从当前播放文件开始的最多filenum+1个文件的路径数组
	 * @param mp3path
	 *            当前播放文件路径
	 * @param filenum
	 *            之后的文件个数
	 * @return 路径数组，路径中没有序号时返回null
	 */
	public static String[] getDownArray(String mp3path, int filenum, MusicVO musicvo,int pinzhi) {
		int i = filenum + 1;
		if (mp3path.contains("_") && mp3path.contains(".")) {
			int num = Integer.parseInt(mp3path.substring(mp3path.lastIndexOf("_") + 1, mp3path.lastIndexOf(".")));
			// The count is cut so no index passes the song's count: mp3path x/song_24_5.mp3 with
			// filenum 3 and count 6 gives two paths, song_24_5.tt and song_24_6.tt, under the
			// song's own directory.
			if ((num + i) > Integer.parseInt(musicvo.gettCount())) {
				i = Integer.parseInt(musicvo.gettCount()) - num + 1;
			}
			String[] ss = new String[i];
			for (int j = 0; j < i; j++) {
				ss[j] = musicvo.gettPath() + "/" + musicvo.gettFilename() + "_" + pinzhi + "_" + (num + j) + ".tt";
			}
			return ss;
		}
		return null;
	}

	// 判断路径中第5段目录名是否与文件名的前缀一致
	public static boolean checkpathname(String path,String filename) {
		boolean check = false;
		if (path!=null && !"".equals(path) && filename!=null && !"".equals(filename)) {
			String[] paths = path.split("/");
			String[] files = filename.split("_");
			if (paths!=null && files!=null && paths.length >= 5) {
				// Splitting an absolute path leaves an empty first element, so for
				// /mnt/sdcard/music/song/a.tt index 4 is song, which matches the filename
				// song_24_1.
				if (files[0].equals(paths[4])) {
					check = true;
				} 
			}
		}
		return check;
	}
}
