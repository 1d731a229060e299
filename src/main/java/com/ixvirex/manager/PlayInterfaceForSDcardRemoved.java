/*
 * Plays a track stored as encrypted segments: each segment is downloaded, decrypted to an .mp3
 * beside it and played in turn through one MediaPlayer, with played files deleted. prepare builds
 * a new player with completion and error listeners, loads the segment map, key and folder, and
 * passes the download list to PlayDownThread. startMusic then runs run on a new thread, or resumes
 * a paused player. run plays segment playnum, then loops until stopped, prefetching later segments
 * and keeping timers, while the completion listener advances playnum and loads the next file.
 * Status, playnum and the last-file flag are shared by these threads; reset() clears them,
 * releases the player and deletes the folder.
 */
package com.ixvirex.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;
import com.ixvirex.util.EnctryPlay;
import com.ixvirex.util.FileFilter;
import com.ixvirex.util.IxvirexPlayUtil;
import com.ixvirex.vo.MusicVO;

import java.io.File;
import java.io.FileInputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 无存储卡播放器
 * 
 */
public class PlayInterfaceForSDcardRemoved implements PlayInterface, Runnable {
	private Handler playHandler;// 播放handler
	private String key;// 文件解压key
	private String path = "";// 音乐播放路径
	private MediaPlayer mp1;// 声明播放器
	/**
	 * Keys "path"+n and "url"+n from n = 1; the segment count is half the map size.
	 */
	private Map<String, String> fileMap;// 文件列表
	private int currentPosition = 0;// 当前播放时间
	private int duration;// 播放时长
	/**
	 * Length in ms of the first segment played by run; every segment is assumed this long when
	 * positions are computed.
	 */
	private int onefiletime = 0;// 一段文件时长
	/**
	 * Written by callers, both listeners and the run thread, so it is volatile; the run loop ends
	 * only when it becomes STOP.
	 */
	private volatile int threadstatus = Constants.PLAYSTATUS_STOP;// 播放器状态
	// 播放器事件，PlayEventInterface.playEndEvent 为播放完毕事件
	private PlayInterfaceFactory.PlayEventInterface event;
	private int pinzhi = Constants.LISTENSMOOTH_LIUCHANG;// 播放音质，默认16
	private String musicid = "";// 播放musicid
	private String folder = "";// 播放音乐的主文件夹
	private volatile int playnum = 1;// 文件播放到第几个了
	private Timer timer;// 播放计时器
	/**
	 * Set by the run loop once play passes into the last segment; after that the completion
	 * listener ends play instead of loading another file.
	 */
	private volatile boolean lastfileisplay = false;// 最后一个文件是否在播放
	private int playTime = 0;// 播放计时

	private PlayInterfaceForSDcardRemoved() {

	}

	private static PlayInterfaceForSDcardRemoved pifsdr;

	public static PlayInterfaceForSDcardRemoved getInstance() {
		if (pifsdr == null) {
			pifsdr = new PlayInterfaceForSDcardRemoved();
		}
		return pifsdr;
	}

	@Override
	public boolean prepare(MusicVO musicvo, PlayInterfaceFactory.PlayEventInterface playEventInterface, String savepath, int pinzhi, boolean needWifiCheck) {
		// The old player is released and listeners are attached to a fresh one on every prepare.
		if (mp1 != null) {
			mp1.release();
		}
		mp1 = new MediaPlayer();
		this.mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 正常播放完，需要播放下一个文件

					@Override
					public void onCompletion(MediaPlayer arg0) {
						if (fileMap != null && fileMap.size() / 2 > 0) {// 只有在有文件状态下进入下一个playnum状态
							// Example: with eight map entries there are four segments; finishing
							// segment 3 loads segment 4, while finishing with lastfileisplay set
							// ends play and deletes the folder.
							if ((playnum <= (fileMap.size() / 2) && lastfileisplay == false)) {// 最后一个文件没有播放之前，接着播放下一个文件
								if (threadstatus == Constants.PLAYSTATUS_PAUSE) {// 如果当前播放器被暂停，那么之后就不能去准备去重播了
									CommonUtil.deleteFile((path
											+ fileMap.get("path" + playnum))
											.replace(".tt", ".mp3"));// 去掉之前播放过的文件
									playnum++;
									String filepath = (path
											+ fileMap.get("path" + playnum))
											.replace(".tt", ".mp3");
									// 如果现在文件还不存在需要进行等待
									while (CommonUtil.hasFile(filepath) == null) {
										// This paused branch never downloads; it polls each second
										// until another thread, such as the run loop's prefetch,
										// has written the file.
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									// 文件存在，直接停留在第一秒播放状态，之后执行开始就开始
									File file = new File(filepath);
									try {
										mp1.reset();
										FileInputStream fis = new FileInputStream(
												file);
										mp1.setDataSource(fis.getFD());
										mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
										mp1.prepare();
										// start then pause leaves the new file ready at its start,
										// so startMusic's resume path, which only calls
										// mp1.start(), continues from it.
										mp1.start();
										mp1.pause();
									} catch (Exception e) {
										e.printStackTrace();
										threadstatus = Constants.PLAYSTATUS_STOP;
										reset();
										CommonUtil.delFolder(
												path + folder,
												new FileFilter(null, null));
										event.playEndEvent();
									}
								} else {
									// While the next file loads the status is PAUSE, so
									// getCurrentPosition keeps its last value instead of pairing
									// the new playnum with the old position, and the run loop
									// stops its timers until PLAY is set again.
									threadstatus = Constants.PLAYSTATUS_PAUSE;
									CommonUtil.deleteFile((path
											+ fileMap.get("path" + playnum))
											.replace(".tt", ".mp3"));// 去掉之前播放过的文件
									playnum++;
									String filepath = (path
											+ fileMap.get("path" + playnum))
											.replace(".tt", ".mp3");
									// 如果现在文件还不存在需要下载并解压
									while (CommonUtil.hasFile(filepath) == null) {
										// Each pass downloads the .tt file and decrypts it when it
										// is non-empty and no .mp3 exists yet; a timeout retries,
										// and a "-1" result resets the player and leaves the
										// listener.
										try {
											String url = fileMap
													.get("url" + playnum);
											if (CommonUtil.downFileByUrl(url,
													path).equals("-1")) {// 下载失败，复位播放器
												reset();
												return;
											}
										} catch (SocketTimeoutException e) {
											e.printStackTrace();
											continue;
										}
										if (CommonUtil
												.hasFile(filepath.replace(
														".mp3", ".tt")) != null
												&& CommonUtil
														.hasFile(
																filepath.replace(
																		".mp3",
																		".tt"))
														.length() > 0
												&& CommonUtil
														.hasFile(filepath) == null) {// 文件存在，直接解析
											try {
												EnctryPlay en = new EnctryPlay();
												en.decryPlaySdcardRemove(
														key,
														filepath.replace(
																".mp3",
																".tt"));// 解压播放文件
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									// 文件存在，直接开始播放
									File file = new File(filepath);
									try {
										mp1.reset();
										FileInputStream fis = new FileInputStream(
												file);
										mp1.setDataSource(fis.getFD());
										mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
										mp1.prepare();
										mp1.start();
										threadstatus = Constants.PLAYSTATUS_PLAY;
									} catch (Exception e) {
										e.printStackTrace();
										threadstatus = Constants.PLAYSTATUS_STOP;
										reset();
										CommonUtil.delFolder(
												path + folder,
												new FileFilter(null, null));
										event.playEndEvent();
									}
								}
							} else {// 播放完直接删除临时目录
								threadstatus = Constants.PLAYSTATUS_STOP;
								reset();
								CommonUtil.delFolder(path + folder,
										new FileFilter(null, null));
								event.playEndEvent();// 播放结束事件
							}
						}

					}
				});

		// Returning false makes MediaPlayer call the completion listener too; reset() has emptied
		// fileMap by then, so that listener does nothing.
		this.mp1.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				threadstatus = Constants.PLAYSTATUS_STOP;
				reset();
				CommonUtil.delFolder(path + folder, new FileFilter(null, null));
				event.playEndEvent();// 播放器失败，直接删除音乐文件，防止空间占用过大
				return false;
			}
		});
		event = playEventInterface;
		this.pinzhi = pinzhi;
		duration = CommonUtil.dateToInt(musicvo.gettTime());
		fileMap = IxvirexPlayUtil.getFilePathMap(musicvo, pinzhi);
		key = musicvo.gettKey();
		if (fileMap != null && fileMap.size() > 0) {
			// Files go under savepath/<filename>/. folder keeps the file name so that directory
			// can be deleted later.
			path = savepath + "/" + musicvo.gettFilename() + "/";// 播放key和路径都加载进来
			String filepath = path + fileMap.get("path1");
			musicid = musicvo.gettId();
			folder = musicvo.gettFilename();
			// PlayDownThread only gets its URL list and folder here; starting it is left to other
			// code.
			PlayDownThread playDownThread = PlayDownThread.getInstance();// 设置下载线程的下载列表和路径
			playDownThread.setDownArray(IxvirexPlayUtil.getDownArray(filepath,
					2, musicvo, pinzhi));
			playDownThread.setPath(path);
		} else {// 如果没有音乐文件，那么直接复位播放器
			// An empty or null segment map resets the player and returns false.
			reset();
			return false;
		}
		return true;
	}

	@Override
	public void run() {// 播放内核代码
		if (fileMap != null && fileMap.size() > 0) {
			String filepath = path + fileMap.get("path" + playnum);
			// This polls until the encrypted segment exists and is non-empty, downloading again
			// each pass. An existing .mp3 ends the wait, and a failed download resets the player.
			while (CommonUtil.hasFile(filepath) == null
					|| CommonUtil.hasFile(filepath).length() == 0) {// 如果文件没下载的话，那么就等待文件下载下来先
				if (CommonUtil.hasFile(filepath.replace(".tt",
						".mp3")) == null) {// 如果现在不存在mp3文件就下载
					try {
						String url = fileMap.get("url" + playnum);
						// A "-1" download result resets the player without sending the end event;
						// a SocketTimeoutException just retries the loop.
						if (CommonUtil.downFileByUrl(url, path).equals("-1")) {
							reset();
							return;
						}
					} catch (SocketTimeoutException e1) {
					}
				} else {
					break;
				}
			}
			if (CommonUtil.hasFile(filepath) != null
					&& CommonUtil.hasFile(filepath).length() > 0) {// 文件存在并且可以读取状态下，解析文件，直接解析到mp3临时目录进行播放
				EnctryPlay en = new EnctryPlay();
				if (CommonUtil.hasFile(filepath.replace(".tt", ".mp3")) == null) {
					try {
						en.decryPlaySdcardRemove(key, filepath);
						// From here on filepath names the decrypted .mp3, which is what the player
						// opens.
						filepath = filepath.replace(".tt", ".mp3");
					} catch (Exception e) {// 解压歌曲过程中出现问题
						threadstatus = Constants.PLAYSTATUS_STOP;
						reset();
						CommonUtil.delFolder(path + folder, new FileFilter(
								null, null));
						event.playEndEvent();
						e.printStackTrace();
						return;
					}
				}

				// 设置播放器
				mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
				File file = new File(filepath);
				try {
					mp1.reset();
					FileInputStream fis = new FileInputStream(file);
					mp1.setDataSource(fis.getFD());
					mp1.prepare();
					mp1.start();
					onefiletime = mp1.getDuration();
					threadstatus = Constants.PLAYSTATUS_PLAY;// 1代表播放中，2代表暂停
				} catch (Exception e) {// 播放过程出现异常，进行复位
					e.printStackTrace();
					threadstatus = Constants.PLAYSTATUS_STOP;
					reset();
					CommonUtil.delFolder(path + folder, new FileFilter(null,
							null));
					event.playEndEvent();
				}
				// When play begins past the first segment, the .mp3 of the one before is removed.
				if (playnum > 1) {// 如果大于1，删除上一个已播放的文件
					CommonUtil.deleteFile((path
							+ fileMap.get("path" + (playnum - 1))).replace(
									".tt", ".mp3"));
				}
				// Prefetch stays at most five segments ahead of playnum, up to the last segment.
				// playFileNum advances only after a successful decrypt, so a failure retries the
				// same segment.
				int playFileNum = playnum + 1;// 准备下一个文件
				// Pausing keeps this loop running; only STOP, set by reset(), the listeners or a
				// failed start, ends it.
				while (threadstatus != Constants.PLAYSTATUS_STOP) {// 播放
					if (fileMap != null && playFileNum <= (fileMap.size() / 2)
							&& (playFileNum - playnum) < 6) {// 预先下载并解压之后的几个文件
						filepath = path + fileMap.get("path" + playFileNum);
						if (CommonUtil.hasFile(filepath.replace(".tt", ".mp3")) == null) {
							try {
								String url = fileMap.get("url" + playFileNum);
								CommonUtil.downFileByUrl(url, path);
							} catch (SocketTimeoutException e1) {
								e1.printStackTrace();
								// A timeout leaves playFileNum unchanged, so the same segment is
								// fetched again.
								continue;
							}
							if (CommonUtil.hasFile(filepath) != null
									&& CommonUtil.hasFile(filepath).length() > 0
									&& CommonUtil.hasFile(filepath.replace(
											".tt", ".mp3")) == null) {
								try {
									en.decryPlaySdcardRemove(key, filepath);
									playFileNum++;
								} catch (Exception e) {
									e.printStackTrace();
									continue;
								}
							}
						}
					}
					if (threadstatus == Constants.PLAYSTATUS_PLAY) {// 播放状态设置计时器开始生效
						if (timer == null) {
							timer = new Timer();
							TimerTask task = new TimerTask() {

								@Override
								public void run() {
									playTime++;
								}
							};
							// playTime rises 1 s after scheduling and then every 5 s, so ticks at
							// 1, 6 and 11 s give 3.
							timer.schedule(task, 1000, 5000);
							// Play's progress handler gets message 0 every second while playing,
							// as from the single-file player.
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									// playHandler must be set through setPlayHandler before play
									// starts.
									playHandler.sendEmptyMessage(0);
								}
							}, 1000, 1000);
						}
					} else {// 非这种状态结束计时器
						// Timers are dropped whenever status leaves PLAY and made again when it
						// returns, so pauses do not tick.
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
					// Example: four segments of 60000 ms mark the last file once playnum is 4 and
					// the position passes 180000 ms.
					if (fileMap != null && lastfileisplay == false
							&& playnum >= (fileMap.size() / 2)
							&& getCurrentPosition() > ((fileMap.size() / 2) - 1)
									* onefiletime) {
						lastfileisplay = true;
					}
				}
			}
		}
		// Every end of the loop but reset() has already sent the end event.
		CommonUtil.delFolder(path + folder, new FileFilter(null, null));// 播放完所有文件或者其他情况都需要执行
	}

	@Override
	public void startMusic() {
		// PAUSE covers both a user pause and a file preloaded by the completion listener while
		// paused; any other status starts run on a new thread.
		if (mp1 != null) {
			if (threadstatus == Constants.PLAYSTATUS_PAUSE) {
				mp1.start();
			} else {
				new Thread(this).start();// 开启播放
			}
			threadstatus = Constants.PLAYSTATUS_PLAY;
		}

	}

	@Override
	public void stopMusic() {
		// reset() releases mp1, so prepare must run again before the next startMusic.
		reset();

	}

	@Override
	public void pauseMusic() {
		if (mp1 != null && threadstatus == Constants.PLAYSTATUS_PLAY) {
			if (mp1.isPlaying()) {
				mp1.pause();
				threadstatus = Constants.PLAYSTATUS_PAUSE;
			}
		}
	}

	@Override
	public int getCurrentPosition() {
		if (mp1 != null && threadstatus == Constants.PLAYSTATUS_PLAY) {
			// Example: playnum 3, onefiletime 60000 and a player position of 15000 give 135000 ms.
			currentPosition = (playnum - 1) * onefiletime
					+ mp1.getCurrentPosition();
		}
		return currentPosition;
	}

	@Override
	public int seekTo(int seek) {
		return currentPosition;
	}

	@Override
	public int getDuration() {
		return duration;
	}

	@Override
	public String getMusicid() {
		return musicid;
	}

	@Override
	public int getThreadstatus() {
		return threadstatus;
	}

	@Override
	public int getDownloadprocess() {
		return 0;
	}

	public Handler getPlayHandler() {
		return playHandler;
	}

	@Override
	public void setPlayHandler(Handler playHandler) {
		this.playHandler = playHandler;
	}

	/**
	 * 复位播放器，等待下次播放
	 */
	public void reset() {
		String tempfolder = path;// 清空路径前记下临时目录
		playnum = 1;
		duration = 0;
		musicid = "";
		fileMap = new HashMap<String, String>();
		key = "";
		path = "";
		threadstatus = Constants.PLAYSTATUS_STOP;
		currentPosition = 0;
		lastfileisplay = false;
		// 计时器需要进行清零
		playTime = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Any exception from resetting the player is ignored, and release and folder deletion
		// still happen.
		try {
			if (mp1 != null) {
				mp1.reset();
			}
		} catch (Exception e) {

		} finally {
			if (mp1 != null) {
				mp1.release();
			}
			CommonUtil.delFolder(tempfolder, new FileFilter(null, null));
		}
	}
}
