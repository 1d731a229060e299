/*
 * Static helpers for an Android app, grouped by area. Network helpers fetch a page as text, probe
 * reachability and download a file to local storage. File helpers create directory chains and
 * delete files or folders that a name filter accepts. The rest validate JSON and email text,
 * convert between colon time strings and milliseconds, shift or compare dates, scale bitmaps and
 * read the screen size. downFileByUrl relies on getFileNameByPath and mkdir, and delAllFile and
 * delFolder call each other to walk a directory tree; every other method stands alone and no state
 * is shared between calls.
 */
package com.ixvirex.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {

	/** 
	 * getContent:获得HTML内容. 
	 *  
	 * @param urlstr 输入地址 
	 * @param type 编码类型
	 * @return 字符串内容<br/>
	 * -1地址不正确或连接不可用<br/>
	 * 关闭连接出错时返回空字符串<br/>
	 */
	public static String getContent(String urlstr,String type) {
		HttpURLConnection httpConn = null;
		InputStream in = null;
		try {
			URL url = new URL(urlstr);
			// 连接指定的资源
			httpConn = (HttpURLConnection) url.openConnection();
			// setFollowRedirects is a static setting, so it changes redirect handling for every
			// HttpURLConnection created later in the process, not only this one.
			HttpURLConnection.setFollowRedirects(true);
			httpConn.setConnectTimeout(5000);
			httpConn.setRequestMethod("GET");
			httpConn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			// 获取网络输入流
			in = httpConn.getInputStream();
			// 将内容转换为字符串
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
			byte[] buff = new byte[100]; // buff用于存放循环读取的临时数据
			int rc = 0;
			// The whole body is collected into memory in 100-byte chunks before decoding, so the
			// charset can be chosen from the response headers first.
			while ((rc = in.read(buff, 0, 100)) > 0) {
				swapStream.write(buff, 0, rc);
			}
			byte[] hbyte = swapStream.toByteArray(); // 读取到的全部字节
			String charset = "";
			// Takes the text after the only '=' in the Content-Type header, e.g. "text/html;
			// charset=UTF-8" gives "UTF-8"; with no '=' or more than one, the caller's type is
			// used. An unknown charset name throws UnsupportedEncodingException, an IOException,
			// so the result is "-1".
			if (httpConn.getContentType() != null && httpConn.getContentType().split("=").length == 2) {
				charset = httpConn.getContentType().split("=")[1];
			}else{
				charset = type;
			}
			String result = new String(hbyte, charset);
			// Removing CR and LF returns the whole page as one line.
			result = result.replaceAll("\r", "");
			result = result.replaceAll("\n", "");
			return result;
		} catch (MalformedURLException e) {
			System.out.println("Common.getContent===MalformedURLException异常");
			return "-1";
		} catch (IOException e) {
			System.out.println("Common.getContent==连接不可用");
			return "-1";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (httpConn != null) {
					httpConn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A return in finally replaces whatever the try or catch returned, so a failure
				// while closing yields "" even after a successful read.
				return "";
			}
		}
	}
	
	
	/** 
	 * checkConnect:检查网络是否可用
	 *  
	 * @return 是否可用
	 */
	public static boolean checkConnect(){
		boolean control = true;
		String path = "http://www.connectivity.example";
		try {
			URL url = new URL(path);
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			httpConn.setConnectTimeout(10000);
			// Any HTTP response counts as reachable; the status code is never read. A timeout
			// after 10 seconds or any other exception gives false.
			httpConn.connect();
			httpConn.disconnect();
			control = true;
		} catch (Exception e) {
			control = false;
		}
		return control;
	}
	
	
	/** 
	 * downFileByUrl:从网络下载一个文件. 
	 *  
	 * @param path 路径
	 * @param filepath 存储本地路径
	 * @return 返回成功是存储的位置，否则返回错误信息。<br/>
	 * -1表示出现异常
	 */
	public static String downFileByUrl(String path,String filepath) throws SocketTimeoutException {
		if(!URLUtil.isNetworkUrl(path)){
			return "输入的路径不是互联网路径";
		}
		try {
			// The target file name is filepath + prefix + "." + suffix, so filepath must end with
			// a separator. For ".../dir/pic.tar.gz" the prefix is "pic" and the suffix is
			// "tar.gz".
			Map<String, String> map = getFileNameByPath(path);//URL路径和本地路径在应用如果要替换的话请自行谨慎替换
			if(!map.get("suffix").equals("")){
				File myFile = new File(filepath+map.get("prefix")+"."+map.get("suffix"));
				// A non-empty existing target is treated as a finished download; a zero-length one
				// is removed and fetched again.
				if (myFile.exists() && myFile.length()>0) {//文件已存在且有内容不必再下载了
					return "文件已存在";
				}
				else if(myFile.length()==0){	//删除长度为零的空文件
					myFile.delete();
			    }
				mkdir(filepath);
				URL myURL = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
				conn.setConnectTimeout(5000);
				conn.connect();
				InputStream is = conn.getInputStream();
				if (is == null) {
					return "文件流为空";
				}
				// Bytes go to "<prefix>temp.<suffix>" and are renamed only after the stream ends,
				// so an interrupted download never leaves a non-empty target that the existence
				// check above would accept.
				File myTempFile = new File(filepath+map.get("prefix")+"temp"+"."+map.get("suffix"));
				if(!myTempFile.exists()){
					myTempFile.createNewFile();
				}				
				// path is reused to hold the absolute target path for the success message.
				path = myFile.getAbsolutePath();
				FileOutputStream fos = new FileOutputStream(myTempFile);
				byte[] buf = new byte[128];
				int numread = 0;
				while ((numread = is.read(buf)) > 0) {
					fos.write(buf,0,numread);
				}
				 fos.close();
				 is.close();
				 myTempFile.renameTo(myFile);
				 // An empty body leaves no empty target file behind, though the success message is
				 // still returned.
				 if(myFile.length()==0){	//删除长度为零的空文件
						myFile.delete();
				 }
			}
			else{
				return "路径不正确必须有后缀名";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
		return "下载成功,路径为"+path;
	}
	
	/** 
	 * mkdir:创建目录. 
	 *  
	 * @param path 需要判断创建的路径
	 * @return void 
	 */
	public static void mkdir(String path){
		StringTokenizer st = new StringTokenizer(path, "/");
		// Rebuilds the path one segment at a time and creates each level in turn, e.g. "/a/b/c"
		// creates "/a/", "/a/b/", "/a/b/c/". An empty path or "/" has no token, so nextToken
		// throws NoSuchElementException.
		String path1 = (path.startsWith("/") ? "/" : "") + st.nextToken() + "/";
		String path2 = path1;
		new File(path2).mkdir();
		while (st.hasMoreTokens()) {
			path1 = st.nextToken() + "/";
			path2 += path1;
			File inbox = new File(path2);
			if(!inbox.exists()){
				inbox.mkdir();
			}
		}
	}
	
	
	
	/** 
	 * deleteFile:删除文件. 
	 *  
	 * @param filepath 文件路径 
	 * @return 字符串"删除成功"<br/>
	 */
	public static String deleteFile(String filepath) {
		File file = new File(filepath);
		file.delete();
		return "删除成功";
	}
	
	
	/** 
	 * delFolder:删除文件夹根据过滤条件删除文件夹<br/> 
	 *  
	 * @param folderPath 文件夹路径
	 * @param filefilter 文件夹下那些文件<br/>
	 * @return void
	 */
	public static void delFolder(String folderPath,FileFilter filefilter) {
		 try {
			    File myFile = new File(folderPath);
			    String foldername = myFile.getName();
			    // The filter is asked about the folder itself, passed with its own name. The
			    // folder is removed only if it is empty after its matching contents are deleted.
			    if(filefilter.accept(myFile, foldername)){
			    	delAllFile(folderPath,filefilter);	//删除完里面所有内容
				    String[] tempList = myFile.list();
				    if(tempList==null||tempList.length<1){
				    	myFile.delete();			    	//删除空文件夹
				    }
			    }
		 } 
		 catch (Exception e) {
			    System.out.println("删除文件夹操作出错");
			    e.printStackTrace();
		 }
	}
	
	
	
	/** 
	 * delAllFile:删除文件夹下符合条件的文件. 
	 *  
	 * @param path 文件夹路径
	 * @param filefilter 那些文件
	 * @return void 
	 */
	public static void delAllFile(String path,FileFilter filefilter) {
		File file = new File(path);
		if(file.exists()){
				String filename = file.getName();
				 // A plain file is deleted only if the filter accepts it; a directory is walked
				 // instead.
				 if (!file.isDirectory()) {
					if(filefilter.accept(file, filename)){
						file.delete();
					}
				}
				if (file.isDirectory()) {
					// File.list passes each child's parent directory and name to the filter, so
					// only accepted children are visited.
					String[] tempList = file.list(filefilter);
					for (int i = 0; i < tempList.length; i++) {
						File temp=null;
						// Adds a separator only when the path lacks a trailing one, to avoid a
						// doubled separator.
						if (path.endsWith(File.separator)) {
				            temp=new File(path+tempList[i]);
				        }else{
				            temp=new File(path+File.separator+tempList[i]);
				        }
						if (temp.isFile()) {
							temp.delete();
						}
						// Subfolders are emptied first and then offered to delFolder, which
						// deletes them only if the filter accepts them and they are now empty.
						if (temp.isDirectory()) {
							delAllFile(path+"/"+tempList[i],filefilter);// 先删除文件夹里面的文件
							delFolder(path+"/"+tempList[i],filefilter);// 再删除空文件夹
						}
					}
				}

		  }
		}
	
	
	/** 
	 * hasFile:判断文件是否存在. 
	 *  
	 * @param filepath
	 * @return null或者文件
	 */
	public static File hasFile(String filepath) {
		File file = new File(filepath);
		if (!file.exists()) {
			file = null;
		}
		return file;
	}
	
	
	/** 
	 * checkjson:判断json是否为json字符串. 
	 *  
	 * @param json
	 * @return boolean true代表是
	 */
	public static boolean checkjson(String json){
		boolean isornot = false;
		// Null and "" are rejected before parsing is attempted.
		if(json==null||json.equals("")){
			return isornot;
		}
		try{
			new JSONObject(json);
			isornot = true;
		    }
		     catch (Exception je){
		    	 isornot = false;
		     }
		    finally{
		    	// Text that is not a JSON object is tried again as a JSON array, so "[1,2]" also
		    	// counts as JSON.
		    	if(!isornot){
		        	 try {
		        		 new JSONArray(json);
		        		 isornot = true;
						 } catch (Exception e) {
						 isornot = false;
						 }
		         }
		    }
		return isornot;
	}
	
	
	/** 
	 * changeJson:网页或json字符串去掉头部不可见字符. 
	 *  
	 * @param result
	 * @return String zifu被裁剪的字符串
	 */
	public static String changeJson(String result,String zifu){
		if(result==null||result.startsWith(zifu)){
			return result;
		}
		// Drops everything before the first occurrence of zifu, e.g. "xx{\"a\":1}" with "{" gives
		// "{\"a\":1}". If zifu is absent, indexOf is -1 and the text is returned unchanged.
		if(result.indexOf(zifu)>0){
			return result.substring(result.indexOf(zifu));
		}
		return result;
	}
	
	
	/** 
	 * getFileNameByPath:根据路径获得文件名,即获得URL,本地路径或网络浏览器的访问路径的最后以/分隔<br/> 
	 *  
	 * @param path
	 * @return Map<String,String> <br/>已返回{filename：文件名.带后缀<br/>suffix：后缀<br/>prefix：前缀 }
	 */
	public static Map<String, String> getFileNameByPath(String path){
		Map<String, String> map = new HashMap<String, String>();
		// With no '/', lastIndexOf is -1 and the whole path becomes the file name.
		String filename = path.substring(path.lastIndexOf("/") + 1);
		String suffix = "";
		String prefix = filename;
		if(filename.contains(".")){
			// Splits at the first dot, not the last: "a.b.mp3" gives prefix "a" and suffix
			// "b.mp3". A name with no dot keeps an empty suffix, which downFileByUrl rejects.
			suffix = filename.substring(filename.indexOf(".") + 1);
			prefix = filename.substring(0,filename.indexOf("."));
		}
		map.put("filename",filename);
		map.put("suffix",suffix);
		map.put("prefix",prefix);
		return map;
	}
	
	
	/** 
	 * getPhoneScreenSize:获得手机屏幕的宽度和高度并封装为map.
	 *  
	 * @param wm 用 (WindowManager)ApplicationActivity.this.getSystemService(Context.WINDOW_SERVICE) 获得
	 * @return Map<String, String> {width=屏幕宽度,height=屏幕高度}
	 */
	public static Map<String, String> getPhoneScreenSize(WindowManager wm){
		Map<String, String> sizeMap = new HashMap<String, String>();
		DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);	
        sizeMap.put("width", dm.widthPixels+"");
        sizeMap.put("height", dm.heightPixels+"");
		return sizeMap;
	}
	
	
	/** 
	 * setPictureSize:按百分比改变图片的大小，原图会被回收. 
	 *  
	 * @param resizeBmp bitmap命令源
	 * @param scalewidth 按百分多少缩放宽度
	 * @param scaleheight 按百分多少缩放高度
	 * @return Bitmap
	 */
	public static Bitmap setPictureSize(Bitmap resizeBmp,float scalewidth,float scaleheight){
		 if(resizeBmp!= null){
		    int bmpwidth = resizeBmp.getWidth();
		    int bmpheight = resizeBmp.getHeight();
		    Matrix matrix = new Matrix();
		    // The scales are multipliers, so 0.5f halves that side. The final true argument asks
		    // createBitmap to filter the pixels while scaling.
		    matrix.postScale(scalewidth, scaleheight);
		    Bitmap bitmap = Bitmap.createBitmap(resizeBmp, 0, 0, bmpwidth, bmpheight, matrix, true);
		    // createBitmap可能直接返回原图，此时不能回收
		    if(bitmap != resizeBmp){
		    	resizeBmp.recycle();
		    }
		    return bitmap;
		 }
		return resizeBmp;
	}
	
	
	/** 
	 * getUnicode:把中文转换成\\u6708的方式. 
	 *  
	 * @param str 含有汉字的字符串
	 * @return String str 转换后的字符串
	 */
	public static String getUnicode(String str){
		String s = "";
		for (int i = 0; i < str.length(); i++) {
		char c = str.charAt(i);
			if(c>='\u4E00'&&c<='\u9FBB'){
				s += "\\u" + Integer.toString(c, 16);
			}else{
				s += String.valueOf(c);
			}
		}
		return s;
	}
	
	
	/** 
	 * dateToInt:把字符串日期转换为int型(毫秒). 
	 *  
	 * @param date  字符串类型  <100:30:25
	 * @return int型
	 */
	public static int dateToInt(String date){
		int second = 0;
		if(date!=null&&date.contains(":")){
			String[] ss = date.split(":");	//分割成时、分、秒。
			if(ss!=null&&ss.length>0){
				for(int i=0;i<ss.length;i++){
					if(ss[i]!=null&&!ss[i].equals("")){
					// Segments are read from the right: the last is seconds, the one before it is
					// minutes, and every earlier one is added as hours. "1:30:25" gives
					// 3600+1800+25 = 5425 s, and "30:25" gives 1825 s. Empty segments are skipped.
					if(i<ss.length-2){
						second = second + Integer.parseInt(ss[i]) * 60 * 60;
					}else if(i<ss.length-1){
						second = second + Integer.parseInt(ss[i]) * 60;
					}else{
						second = second + Integer.parseInt(ss[i]);
					}
					}
				}
			}
		}else if(date!=null&&!date.equals("")){
			// Text with no colon is read as whole seconds only if it starts with a digit, e.g.
			// "90" gives 90000. Anything else gives 0.
			if(Character.isDigit(date.charAt(0))){
				second = Integer.parseInt(date);
			}
		}
		// The product is an int, so totals above 2147483 seconds overflow.
		return second * 1000;
	}
	
	
	/** 
	 * intToDate:把毫秒数转换为字符串日期. 
	 *  
	 * @param l  毫秒数
	 * @return String 字符串类型  <100:30:25
	 */
	public static String intToDate(BigInteger l){
		BigInteger hour = BigInteger.ZERO;
		BigInteger minute = BigInteger.ZERO;
		BigInteger second = l.divide(new BigInteger("1000"));
		BigInteger sixty = new BigInteger("60");
			// Reverses dateToInt. 5425000 ms gives 5425 s, which becomes 90 min 25 s and then 1 h
			// 30 min 25 s, shown as "01:30:25".
			if (second.compareTo(sixty)!=-1) { //秒数不小于60就用分显示
				minute = second.divide(sixty);
				second = second.remainder(sixty);
				}
			if (minute.compareTo(sixty)!=-1) { //分数不小于60就用时显示
				hour = minute.divide(sixty);
				minute = minute.remainder(sixty);
				}
		String hours ="";
		if(hour.compareTo(BigInteger.TEN)==-1){		//时数小于10
			hours = "0" + hour;
		}else{
			hours = hour+"";
		}
		String seconds ="";
		if(second.compareTo(BigInteger.TEN)==-1){		//秒数小于10
			seconds = "0" + second;
		}else{
			seconds = second+"";
		}
		String minutes ="";
		if(minute.compareTo(BigInteger.TEN)==-1){		//分数小于10
			minutes = "0" + minute;
		}else{
			minutes = minute+"";
		}
		String timestr = "";
		// The hour field appears only when at least one whole hour is present, so 59000 ms gives
		// "00:59". Hours are not capped, so 100 or more print as three digits.
		if (hour.compareTo(BigInteger.ZERO) == 1) {
			timestr = hours + ":" + minutes + ":" + seconds;
		} else {
			timestr = minutes + ":" + seconds;
		}
		return timestr;
	}
	
	
	
	/** 
	 * getNowTime:获得当前的时间，返回字符串类型 .
	 *  
	 * @return String  字符串类型    <yyyy-MM-dd HH:mm:ss>
	 */
	public static String getNowTime(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date date = new Date();
	    return dateFormat.format(date);
	}
	
	
	
	
	/** 
	 * getKeyByValue:通过map的value获得key. 
	 *  
	 * @param map
	 * @param value    要查找的值
	 * @return String 找不到时返回空字符串
	 */
	public static String getKeyByValue(Map<String, ? extends Object> map,Object value){
		  String key = "";
		  // Returns the first match in the map's iteration order, which for a HashMap has no fixed
		  // order. Null values never match, and "" means no match was found.
		  Iterator<? extends Map.Entry<String, ? extends Object>> it = map.entrySet().iterator();
      while (it.hasNext()) {
	       Map.Entry<String, ? extends Object> entry = it.next();
	       Object obj = entry.getValue();
	         if (obj != null && obj.equals(value)) {
	        key = entry.getKey();
	        break;
	        }
      }
		return key;
	}
	
	
	/** 
	 * comparedate:比较时间，计算间隔天数 
	 *  
	 * @param dateString1 字符串类型    <yyyy-MM-dd HH:mm:ss>	
	 * @param dateString2 字符串类型    <yyyy-MM-dd HH:mm:ss>  
	 * @return int
	 */
	public static int comparedate(String dateString1,String dateString2){
			int tian = 0;
			try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = sdf.parse(dateString1);
			Date date2 = sdf.parse(dateString2);
			long temp = date1.getTime() - date2.getTime();
			 // Integer division truncates toward zero, so a 36-hour gap gives 1 and a -36-hour gap
			 // gives -1. A positive result means dateString1 is later. If either string fails to
			 // parse, 0 is returned.
			 tian = (int) (temp / (1000 * 60 * 60 * 24));
			} catch (ParseException e) {
			e.printStackTrace();
			 }
		return tian;
	}
	
	/** 
	 * getTime:获得时间对象的偏移时间的时间对象
	 *  
	 * @param date 获得当前时间的时间对象  new Date()    
	 * @param num 表示偏移的单位数量
	 * @param sign 表示偏移的单位  1为日单位 2为月单位 3为年单位 4为秒单位
	 * @return Date
	 */
	public static Date getTime(Date date,int num,int sign){
		
		// The calendar is rebuilt from the Date's local-time fields, so milliseconds are dropped.
		// Any sign outside 1 to 4 returns the same moment without them.
		Calendar now = new GregorianCalendar(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds()); 
		if(sign==1){
			now.add(Calendar.DATE, num); //按日偏移
		}
		if(sign==2){
			// Month and year shifts clamp to the last valid day, e.g. Jan 31 plus one month lands
			// on the last day of February.
			now.add(Calendar.MONTH, num); //按月偏移
		}
		if(sign==3){
			now.add(Calendar.YEAR, num); //按年偏移
		}
		if(sign==4){
			now.add(Calendar.SECOND, num); //按秒偏移
		}
		return now.getTime(); 
	}
	
	/** 
	 * checkEmail:判断邮箱是否合法. 
	 *  
	 * @param line
	 * @return boolean true代表是
	 */
	public static boolean checkEmail(String line) {
	        String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";  
	        Pattern p = Pattern.compile(str);  
	        Matcher m = p.matcher(line);  
	        // matches() requires the whole string to fit the pattern, and the domain needs at
	        // least one dot: "a.b@x-y.com" passes, but "a@b" fails.
	        return m.matches();  
	} 
}
