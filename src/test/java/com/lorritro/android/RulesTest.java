package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvirex.manager.IxvirexDB;
import com.ixvirex.manager.IxvirexDBManager;
import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.IxvirexPlayUtil;
import com.ixvirex.util.IxvirexUtil;
import com.ixvirex.util.ZhangkAdapter;
import com.ixvirex.vo.MusicVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the jobs rest on: times, segment names, parsing, the download record and list rows. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static MusicVO program() {
		return IxvirexUtil.getPrograminfoJson("{\"error\":\"0\",\"program_info\":{\"t_id\":\"7\",\"t_title\":\"a\",\"t_info\":\"\",\"t_listentimes\":\"1\","
				+ "\"t_time\":\"00:30\",\"t_path\":\"http://h/audio/x\",\"t_filename\":\"x\",\"t_count\":\"3\",\"t_key\":\"k1234567\",\"t_pic\":\"p\","
				+ "\"t_upload\":\"u\",\"t_albumid\":\"a1\",\"t_albumname\":\"n\"},\"content_list\":[]}")[0];
	}

	@Test
	public void timesConvertBetweenTextAndMilliseconds() {
		// 1:30:25 is 3600 + 1800 + 25 = 5425 s, so 5425000 ms; 03:20 is 200 s, and a lone 45 is
		// seconds.
		assertEquals(5425000, CommonUtil.dateToInt("1:30:25"));
		assertEquals(200000, CommonUtil.dateToInt("03:20"));
		assertEquals(45000, CommonUtil.dateToInt("45"));
		// Back to text, leftover milliseconds are dropped (5425999 gives 01:30:25), and under an
		// hour there is no hour field: 1825 s is 30:25.
		assertEquals("01:30:25", CommonUtil.intToDate(new BigInteger("5425999")));
		assertEquals("30:25", CommonUtil.intToDate(new BigInteger("1825000")));
	}

	@Test
	public void segmentsAreNamedByFileQualityAndNumber() {
		MusicVO music = program();
		// With 3 segments the map holds path1..3 and url1..3, six entries; a name is
		// file_quality_number.tt, and its URL is t_path, a slash and that name.
		Map<String, String> files = IxvirexPlayUtil.getFilePathMap(music, 24);
		assertEquals(6, files.size());
		assertEquals("x_24_3.tt", files.get("path3"));
		assertEquals("http://h/audio/x/x_24_1.tt", files.get("url1"));
		// Starting from the segment named in the path, 2, the expected URLs stop at segment 3, the
		// program's count.
		assertEquals(Arrays.asList("http://h/audio/x/x_16_2.tt", "http://h/audio/x/x_16_3.tt"),
				Arrays.asList(IxvirexPlayUtil.getDownArray("/m/x/x_16_2.tt", 5, music, 16)));
		assertTrue(IxvirexPlayUtil.checkpathname("/sdcard/ixvirex/music/x/", "x_16_1.tt"));
		assertFalse(IxvirexPlayUtil.checkpathname("/sdcard/ixvirex/music/y/", "x_16_1.tt"));
	}

	@Test
	public void serverAnswersAreParsed() {
		Map<String, String> bind = IxvirexUtil.getWebBind("{\"error\":\"0\",\"status\":[\"0\",\"1\",\"0\",\"1\"]}");
		assertEquals("绑定", bind.get("weibo"));
		assertEquals("取消", bind.get("qq"));
		assertEquals("取消", bind.get("kaixin"));
		assertEquals("节目已存在", IxvirexUtil.downmusic("{\"error\":\"2\"}"));
		// Error 1 in program_info yields null, not an empty array, so program() depends on its
		// answer carrying error 0.
		assertNull(IxvirexUtil.getPrograminfoJson("{\"error\":\"1\"}"));

		MusicVO playing = program();
		MusicVO withJson = program();
		withJson.settJson("{\"t_id\":\"8\",\"t_title\":\"b\",\"t_listentimes\":\"2\",\"t_time\":\"00:06\",\"t_pic\":\"q\"}");
		// The blank MusicVOs have no tJson and are left out: the offline list is the playing
		// program, then one entry parsed from the tJson, id 8.
		List<MusicVO> finished = new ArrayList<MusicVO>(Arrays.asList(new MusicVO(), withJson, new MusicVO()));
		MusicVO[] offline = IxvirexUtil.getDownPlay(playing, finished);
		assertEquals(2, offline.length);
		assertEquals("x", offline[0].gettFilename());
		assertEquals("8", offline[1].gettId());
	}

	@Test
	public void aDownloadIsFinishedWhenItsScheduleReachesTheCount() {
		IxvirexDBManager db = IxvirexDBManager.getInstance();
		MusicVO music = program();
		music.settScheduled("0");
		music.settIsfinish("2");
		// A program is added once; adding the same id again returns false.
		assertTrue(db.musicDown(RuntimeEnvironment.getApplication(), music));
		assertFalse(db.musicDown(RuntimeEnvironment.getApplication(), music));
		// Schedule 2 of a count of 3 leaves the row unfinished (2); schedule 3 reaches the count
		// and marks it finished (1), so it joins the finished list.
		db.updateDown(RuntimeEnvironment.getApplication(), music, "2");
		assertEquals("2", db.findDownById(RuntimeEnvironment.getApplication(), "7").gettIsfinish());
		db.updateDown(RuntimeEnvironment.getApplication(), music, "3");
		assertEquals("1", db.findDownById(RuntimeEnvironment.getApplication(), "7").gettIsfinish());
		assertEquals(1, db.getDownList(RuntimeEnvironment.getApplication(), "1").size());
		// With no finished row left, getDownList gives null, not an empty list.
		db.deleteDown(RuntimeEnvironment.getApplication(), "7");
		assertNull(db.getDownList(RuntimeEnvironment.getApplication(), "1"));

		// An id that is not a number is found, updated and deleted as well.
		music.settId("p7");
		music.settIsfinish("2");
		assertTrue(db.musicDown(RuntimeEnvironment.getApplication(), music));
		assertTrue(db.checkDown(RuntimeEnvironment.getApplication(), "p7"));
		db.updateDown(RuntimeEnvironment.getApplication(), music, "3");
		assertEquals("1", db.findDownById(RuntimeEnvironment.getApplication(), "p7").gettIsfinish());
		assertTrue(db.deleteDown(RuntimeEnvironment.getApplication(), "p7"));
	}

	@Test
	public void aNewDatabaseVersionRecreatesTheTable() {
		IxvirexDB db = IxvirexDB.getInstance();
		String create = "CREATE TABLE t (k TEXT PRIMARY KEY)";
		db.open(RuntimeEnvironment.getApplication(), "upgrade.db", 1, create, "t", "k");
		db.insertData(new String[] { "k" }, new String[] { "a" });
		db.close();
		// Reopening the same file at a higher version recreates the table, so the row stored at
		// version 1 is gone.
		db.open(RuntimeEnvironment.getApplication(), "upgrade.db", 2, create, "t", "k");
		assertEquals(0, db.fetchAllData(null, null, null, null, null, null, null).getCount());
		db.close();
	}

	@Test
	public void listRowsBindTheirViewsAndKeepTheirIds() {
		Map<String, String> row = new HashMap<String, String>();
		row.put("tTitle", "a");
		row.put("check", "true");
		Map<String, String> group = new HashMap<String, String>();
		group.put("apptype", "g");
		// Position 0 is a null row, whose view gets no tag; 1 is the map also passed to setGroup,
		// bound with the group layout; 2 is an ordinary row.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>(Arrays.asList(null, group, row));
		ZhangkAdapter adapter = new ZhangkAdapter(RuntimeEnvironment.getApplication(), data, R.layout.listened_edit_list,
				new String[] { "tTitle", "remark", "tPic", "check" },
				new int[] { R.id.listened_edit_list_text1, R.id.listened_edit_list_text2, R.id.listened_edit_list_image1, R.id.listened_edit_list_checkbox1 }) {
			@Override
			public void setViewImage(android.widget.ImageView v, String value, int position) {
			}
		};
		adapter.setGroup(Arrays.asList(group), R.layout.suggestaplication_group, new String[] { "apptype" }, new int[] { R.id.suggestaplication_group_text1 });
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View special = adapter.getView(0, null, parent);
		assertNull(special.getTag());
		assertEquals("g", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.suggestaplication_group_text1)).getText().toString());
		View item = adapter.getView(2, null, parent);
		// An ordinary row's id is the layout id plus its position. Its tag holds the bound views
		// in the order of the ids given, so 0 is the title and 3 is the checkbox that "true"
		// checks.
		assertEquals(R.layout.listened_edit_list + 2, item.getId());
		assertEquals("a", ((TextView) ((View[]) item.getTag())[0]).getText().toString());
		assertTrue(((CheckBox) ((View[]) item.getTag())[3]).isChecked());
	}
}
