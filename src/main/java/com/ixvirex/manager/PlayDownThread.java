/*
 * Downloads an online track's segment URLs in order into path and decrypts each segment to mp3path
 * once the one before it is marked in loadMap. Callers fill downArray, path, key and mp3path on
 * the shared instance before running it. loadMap outlives a run, so a run has nothing to do once
 * the map holds as many entries as there are URLs. The first segment is never decrypted here, so
 * the chain moves only if its path is already in the map. close() clears the map and state, so the
 * loop stops after its current segment.
 */
package com.ixvirex.manager;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.EnctryPlay;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线播放下载线程，按顺序下载各段文件，前一段已加载时解密当前段
 *
 */
public class PlayDownThread implements Runnable {
	private String[]downArray;//下载的url
	private String mp3path;//播放音乐存储地址
	private String key;//播放的key
	private String path;//播放文件存储地址
	private boolean state=false;//线程是否存在状态
	private PlayDownThreadEvent playDownThreadEvent;//每下载一段执行的事件
	/**
	 * Keys are full segment paths under path; the value "true" marks a decrypted segment.
	 */
	private Map<String,String> loadMap=new HashMap<String,String>();//存储文件存储情况
	
	public Map<String, String> getLoadMap() {
		return loadMap;
	}
	public void setLoadMap(Map<String, String> loadMap) {
		this.loadMap = loadMap;
	}
	public PlayDownThreadEvent getPlayDownThreadEvent() {
		return playDownThreadEvent;
	}
	public void setPlayDownThreadEvent(PlayDownThreadEvent playDownThreadEvent){
		this.playDownThreadEvent=playDownThreadEvent;
	}
	private PlayDownThread(){}
	private static PlayDownThread playDownThread;
	public static PlayDownThread getInstance(){
		if(playDownThread==null){
			playDownThread=new PlayDownThread();
		}
		return playDownThread;
	}
	
	@Override
	public void run() {
		state=true;
		if(downArray==null||downArray.length<=0){//没有下载地址，不进行下载
			state=false;
			return ;
		}
		if(loadMap.size()>=downArray.length){
			state=false;
			return ;
		}
		try{
			for(int i=1;i<=downArray.length;i++){
				String playurl=downArray[i-1];
				// Example: URL ".../seg3" with path "/p/" gives "/p/seg3".
				String filepath=path+playurl.substring(playurl.lastIndexOf("/")+1);
				if(CommonUtil.hasFile(filepath)==null){
					if(CommonUtil.downFileByUrl(playurl, path).equals("-1")){//如果没有文件就从服务器下载,下载文件路径为播放路径
						return;
					}
				}
				// For i = 3 the previous file is built from downArray[1], the second URL.
				if(i-2>=0&&CommonUtil.hasFile(filepath)!=null){
					String prevurl=downArray[i-2];
					String prevpath=path+prevurl.substring(prevurl.lastIndexOf("/")+1);
					if(loadMap.get(prevpath)!=null&&!loadMap.get(prevpath).equals("")){
						if(loadMap.get(filepath)==null||loadMap.get(filepath).equals("")){
							EnctryPlay en=new EnctryPlay();
							en.decryPlay(key, filepath, mp3path);//开始解密播放文件
							loadMap.put(filepath, "true");
						}
					}
				}
				// The event fires after every segment, whether or not it was decrypted.
				if(playDownThreadEvent!=null){
					playDownThreadEvent.downEvent();//执行操作
				}
				if(state==false){
					break;
				}
			}
			state=false;
		}catch(Exception e){
			e.printStackTrace();
			state=false;
		}
		return ;
	}
	//清空loadMap，结束线程
	public void close(){
		loadMap.clear();
		state=false;
	}
	/**
	 * 这只是状态，并不代表线程的生死
	 * @return
	 */
	public boolean isAlive(){
		return state;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String[] getDownArray() {
		return downArray;
	}
	public void setDownArray(String[] downArray) {
		this.downArray = downArray;
	}
	public String getMp3path() {
		return mp3path;
	}
	public void setMp3path(String mp3path) {
		this.mp3path = mp3path;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 线程中事件
	 * 每下载一段后触发
	 *
	 */
	public interface PlayDownThreadEvent{
		public void downEvent();
		
	}
}
