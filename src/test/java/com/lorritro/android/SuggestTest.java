package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvirex.manager.IxvirexSession;
import com.ixvirex.util.RefreshListView;

import org.junit.Test;

/** Job 4: the recommended list with its carousel, paging, pull-to-refresh and the reminders. */
public class SuggestTest extends AppTest {

	@Test
	public void recommendedListPagesRefreshesAndOpensPlay() {
		launchMain();
		final Suggest suggest = (Suggest) screen(GroupTab1.group);
		final RefreshListView list = (RefreshListView) suggest.findViewById(R.id.suggest_listview1);
		assertEquals(7, suggest.listItem.size());
		assertEquals("三国演义 第1回", suggest.listItem.get(1).get("tTitle"));

		final String first = (String) IxvirexSession.getInstance().getBundle().get("picnum");
		assertTrue(waitUntil(10, () -> !first.equals(IxvirexSession.getInstance().getBundle().get("picnum"))));
		int shown = Integer.parseInt((String) IxvirexSession.getInstance().getBundle().get("picnum"));
		String[] carousel = { "三国演义 第2回", "西游记 第2回", "水浒传 第2回" };
		assertEquals(carousel[shown], ((TextView) list.findViewById(R.id.suggest_pictureloop_text1)).getText().toString());
		ImageView dot = (ImageView) list.findViewWithTag("suggest_text" + shown);
		assertEquals(R.drawable.dot_white, shadowOf(dot.getDrawable()).getCreatedFromResId());

		tapRow(list, suggest.listItem.size() + 1);
		final TextView footer = (TextView) list.findViewById(R.id.footer_text1);
		assertTrue(waitUntil(20, () -> footer.getText().toString().equals("亲，已经没有可读数据了哦!")));
		assertEquals(10, suggest.listItem.size());

		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 250, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		assertTrue(waitUntil(20, () -> list.findViewById(R.id.header_updated_at).getVisibility() == View.VISIBLE));
		assertEquals(7, suggest.listItem.size());

		tapRow(list, 2);
		assertTrue(screen() instanceof Play);
		assertEquals("101", IxvirexSession.getInstance().getBundle().get("playId"));
	}

	@Test
	public void freeUserIsRemindedOfPointsOncePerDay() {
		launchMain();
		assertEquals("共获得0分,本月累计0分,达到100分即可成为高级会员,下载更多节目~", alertText());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1", app().getSharedPreferences("ixvirex", 0).getString("viptanchunum", ""));
	}

	@Test
	public void advancedUserIsOfferedTheHelp() {
		useDevice("advanced-phone");
		launchMain();
		assertEquals("亲,本月您已获赠豆听高级会员.还想拥有更炫的收听体验吗?->_->", alertText());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(screen(GroupTab1.group) instanceof Help);
	}

	@Test
	public void vipUserNearTheEndIsOfferedToRenew() {
		useDevice("vip-ending-phone");
		launchMain();
		assertEquals("亲,您的VIP会员5天后要到期哦，为了不影响您的VIP特权的正常使用,快去续订吧^_^", alertText());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(screen(GroupTab1.group) instanceof BuyVip);
	}
}
