/*
 * Decides which names a directory listing keeps by matching each bare name against the keys of a
 * show map and a hide map; the map values are never read. With a non-empty show map, a file passes
 * only if it is shown and not hidden. In the default isdelete mode, directories always pass, and a
 * file also passes when any directory in its path is shown and not hidden. With an empty show map,
 * only hidden names are dropped.
 */
package com.ixvirex.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

public class FileFilter implements FilenameFilter {
	
	private Map<String,String> showfilename = new HashMap<String, String>();
	private Map<String,String> hidefilename = new HashMap<String, String>();
	private boolean isdelete = true;
	
	public FileFilter(Map<String, String> showfilename, Map<String, String> hidefilename) {
		this.showfilename = showfilename;
		this.hidefilename = hidefilename;
	}
	
	public FileFilter(Map<String, String> showfilename, Map<String, String> hidefilename,boolean isdelete) {
		this.showfilename = showfilename;
		this.hidefilename = hidefilename;
		this.isdelete = isdelete;
	}

	@Override
	public boolean accept(File dir, String name) {
		boolean result = true;
		String fileallname = "";
		// When dir already ends with name, dir itself is taken as the full path. Otherwise the
		// name is joined on, e.g. D:/music/album plus x.mp3 gives D:/music/album/x.mp3.
		String[] folder = dir.getPath().replace("\\", "/").split("/");
		if (folder!=null && folder.length > 0) {
			if (folder[folder.length-1].equals(name)) {
				fileallname = dir.getPath();
			} else {
				fileallname = dir.getPath().replace("\\", "/") + "/" + name;
			}
		} else {
			fileallname = dir.getPath().replace("\\", "/") + "/" + name;
		}
		if (showfilename != null && showfilename.size() > 0) {
			if (isdelete) {
				File f = new File(fileallname);
				if (f.isDirectory()) {
					result = true;
				} else {
					// 上岗名单中不包含该文件，或下岗名单中包含该文件
					if (!showfilename.containsKey(name) || (hidefilename != null && hidefilename.size() != 0 && hidefilename.containsKey(name))) {
						result = false;
						if (folder !=null) {
							// For example, with show {album} and an empty hide map, x.mp3 in
							// D:/music/album is not shown by name but is accepted through the
							// album segment.
							for (int i=0;i<folder.length;i++) {
								// 某级目录在上岗名单中且不在下岗名单中时仍然接受
								if (showfilename.containsKey(folder[i]) && (hidefilename == null || hidefilename.size() == 0 || !hidefilename.containsKey(folder[i]))) {
									result = true;
									break;
								}
							}
						}
					}
				}
			} else {
				// 只接受在上岗名单中且不在下岗名单中的文件
				if (showfilename.containsKey(name) && (hidefilename == null || hidefilename.size() == 0 || !hidefilename.containsKey(name))) {
					result = true;
				} else {
					result = false;
				}
			}
				
		} else {
			// 上岗名单为空时只按下岗名单过滤
			if (hidefilename!= null && hidefilename.size() > 0 && hidefilename.containsKey(name)) {
				result = false;
			}
		}
		return result;
	}
}
