/*
 * Shows album categories as a horizontal strip and the albums of the selected category in a
 * pull-to-refresh list, fetching both through tineerinterface. onCreate loads the categories, then
 * the album list. When a list is empty and the device is online, it opens a progress dialog whose
 * handler re-checks the cache map under "8_" (categories) and "9_<albumId>_<page>" (album pages).
 * toAlbum1 must run before toAlbum2, because it sets refreshListView and writes the default
 * category id into bundle. That bundle entry, together with page, listItem and specialList, is the
 * state shared by the click handlers and by setRefresh, which loads a page for the 0/1 sign that
 * the refresh and footer handlers pass to GetDataTask.
 */
package com.lorritro.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvirex.util.Constants;
import com.ixvirex.util.RefreshListView;
import com.ixvirex.vo.CategoryVO;
import com.ixvirex.vo.SpecialVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Album extends BaseActivity {
	/**
	 * Keeps the id passed in the launch extras; later category choices are written to bundle, not
	 * here, so this field only tells whether the caller chose a category.
	 */
	private String albumId;			// 专辑分类Id
	private List<CategoryVO> categoryList;	// 专辑分类列表
	private List<SpecialVO> specialList;	// 专辑列表
	private Intent intent;
	/**
	 * Extras of the launching intent, used as the live store of the selected "albumId": toAlbum1
	 * writes the default, a tap on a category overwrites it, and setRefresh reads it.
	 */
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		// BaseGroup's home menu item reads this marker to send the user back through GroupTab2.
		ixvirexSession.getBundle().put("menuId", "main_album");

		
		button1 = (Button) findViewById(R.id.main_title_button1);
		button2 = (Button) findViewById(R.id.main_title_button2);
		button1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Leaves a return marker in the session before GroupTab2 switches to the Search
				// screen.
				ixvirexSession.getBundle().put("toSearchReturn", "toAlbum");
				init();
				GroupTab2.toActivity(Album.this, Search.class, "Search", new Bundle(), false);
			}});
		
		// The right title button shows the current user's name and opens UserInfo through this
		// activity's own toActivity rather than GroupTab2.
		button2.setText(userVO.gettUsername());
		button2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ixvirexSession.getBundle().put("toUserInfoReturn", "toAlbum");
				Album.this.toActivity(Album.this, UserInfo.class, "UserInfo", new Bundle(), false);
			}});
		
		intent = this.getIntent();
		bundle = intent.getExtras();
      
		//获取专辑分类信息，先从缓存中取，如无，再从远程获取

		categoryList = tineerinterface.getzhuanjileibie(false);
		
		//获取专辑列表，先从缓存中取，如无，再从远程获取
		albumId = bundle.getString("albumId");
		// When the caller named a category, its first page is fetched right away; otherwise the
		// fetch waits until toAlbum1 has stored the first category's id.
		if(albumId != null && !albumId.equals(""))
			specialList = tineerinterface.getzhuanjileibiao(bundle.getString("albumId"),page.getPage(), false);

		// toAlbum1 has to come first: it assigns refreshListView and may fill bundle's "albumId",
		// and both the fetch and toAlbum2 below depend on that.
		if(categoryList != null && categoryList.size()>=1){
			toAlbum1();
			if(albumId == null || albumId.equals(""))
				specialList = tineerinterface.getzhuanjileibiao(bundle.getString("albumId"),page.getPage(), false);
			if(specialList != null && specialList.size()>=1){
				toAlbum2();
			}else{
				// When offline with an empty list, the empty statement leaves the screen without
				// albums and no toast is shown here.
				if(isConnect == Constants.NET_DISCONNECT)
					;
				else {
					// The context is the activity two group levels up, and the handler looks for
					// page 1 of the current category, e.g. albumId "5" gives the cache key
					// "9_5_1".
					loadProgress(this.getParent().getParent(), new Handler(){
			
						@Override
						public void handleMessage(Message msg) {
							if(specialList == null || specialList.size() < 1){
								if(tineerinterface.getCacheMap().get("9_"+bundle.getString("albumId")+"_1") != null &&
	    						!tineerinterface.getCacheMap().get("9_"+bundle.getString("albumId")+"_1").equals("")){
								if(bundle.getString("albumId") != null && !bundle.getString("albumId").equals("")){
									specialList = tineerinterface.getzhuanjileibiao(bundle.getString("albumId"),page.getPage(), false);
									toAlbum2();
									// Dismissing the dialog and nulling myDialog, then cancelling
									// timerdown, ends the progress display once data is shown.
									if(myDialog != null){
										myDialog.dismiss();
										myDialog = null; 
									}
									if(timerdown != null){
										timerdown.cancel();
										timerdown = null;
									}
								}
								}
							}
							// The toast needs myDialog to be null, so it cannot appear while the
							// progress dialog is still open, and it needs the list to be still
							// empty.
							if (myDialog == null && (specialList == null || specialList.size() < 1)) {
								Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
								if(timerdown != null){
									timerdown.cancel();
									timerdown = null;
								}
							}}}, 20, getString(R.string.str_dialog_body));
			    }
			}
		}else{
			// No categories at all: offline gives the toast at once; online waits on the progress
			// dialog.
			if(isConnect == Constants.NET_DISCONNECT)
				Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
			else
				loadProgress(this.getParent().getParent(), new Handler(){
		
					@Override
					public void handleMessage(Message msg) {
		    			// "8_" is the cache key checked for the category list before rebuilding
		    			// the strip.
		    			if((categoryList == null || categoryList.size() < 1)){
		    				if(tineerinterface.getCacheMap().get("8_") != null && 
		    						!tineerinterface.getCacheMap().get("8_").equals("")){
			    				categoryList = tineerinterface.getzhuanjileibie(false);
			    				toAlbum1();
								if(albumId == null || albumId.equals(""))
			    					 specialList = tineerinterface.getzhuanjileibiao(bundle.getString("albumId"),page.getPage(), false);
								if(specialList != null && specialList.size()>0){
									toAlbum2();
									if(myDialog != null){
										myDialog.dismiss();
										myDialog = null; 
									}
									if(timerdown != null){
										timerdown.cancel();
										timerdown = null;
									}
								} 
							}
		    			}
						// Covers the case where categories arrived but the album page did not; its
						// cache key is checked separately.
						if(categoryList != null && categoryList.size() > 0 && (specialList == null || specialList.size() < 1)){
							if(bundle.getString("albumId") != null && !bundle.getString("albumId").equals("") &&
									tineerinterface.getCacheMap().get("9_"+bundle.getString("albumId")+"_1") != null &&
		    						!tineerinterface.getCacheMap().get("9_"+bundle.getString("albumId")+"_1").equals("")){
								specialList = tineerinterface.getzhuanjileibiao(bundle.getString("albumId"),page.getPage(), false);
								toAlbum2();
								if(categoryList != null && categoryList.size()>0){
									if(myDialog != null){
										myDialog.dismiss();
										myDialog = null; 
									}
									if(timerdown != null){
										timerdown.cancel();
										timerdown = null;
									}
								}
							}
						}
		    			if (myDialog == null && (specialList == null || specialList.size() < 1)) {
		    				Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
		    				if(timerdown != null){
								timerdown.cancel();
								timerdown = null;
							}
		    			}}}, 20, getString(R.string.str_dialog_body));
		}
		this.showConnectMessage();
	}
	
	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Builds the category strip and its tap handler, and picks which entry starts highlighted.
	 */
	private void toAlbum1(){
		refreshListView = (RefreshListView)this.findViewById(R.id.album_listview1);
		
		int checknum = 0;
		List<Map<String, Object>> categoryItem = new ArrayList<Map<String, Object>>();
		// Starts as a one-element array so the strip still gets labels when there are no
		// categories.
		String[] texts = {""};
		if(categoryList != null && categoryList.size() > 0){
		texts = new String[categoryList.size()];
		for(int i = 0; i < categoryList.size(); i++) {
			CategoryVO c1 = categoryList.get(i);
			categoryItem.add(c1.getCategoryMap());
			texts[i] = c1.getCategoryName();
			//默认选中第一个专辑分类
			if(i==0 && (bundle.getString("albumId") == null || bundle.getString("albumId").equals(""))){
				bundle.putString("albumId", c1.getCategoryId());
			}
			if(c1.getCategoryId().equals(bundle.getString("albumId"))){
				checknum = i;
			}
		}
		}
		// msg.what is used as the index into categoryList of the tapped category.
		setHorizontal1(R.id.album_hsv1, R.layout.album_categorylist, R.id.album_categorylist_text1, texts, new Handler(){
			public void handleMessage(Message msg){
				CategoryVO c1 = categoryList.get(msg.what);
				//点击分类后修改albumId变量
				page.setPage(1);
				bundle.putString("albumId", c1.getCategoryId());
				//点击后获取最新的专辑数据
				specialList = tineerinterface.getzhuanjileibiao(c1.getCategoryId(),page.getPage(), false);
				if(specialList != null && specialList.size() >= 1){
					setAlbumData(specialList, true);
					// The page count travels on the first album of the page and is parsed as an
					// integer.
					if (specialList.get(0).getPagecount() != null) {
						page.setPagecount(Integer.parseInt(specialList
								.get(0).getPagecount()));
					} 
					setFooter();
					//处理专辑列表
					adapter = new PicAdapter(getContext(),
							listItem, R.layout.suggest_list, new String[] {"tPic", "tTitle", "remark" },
							new int[] { R.id.suggest_list_image1, R.id.suggest_list_text1, R.id.suggest_list_text2 });
					refreshListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}else{
					// An empty result falls back to the same offline toast or cache-polling
					// progress dialog as onCreate, keyed on the newly stored id.
					if(isConnect == Constants.NET_DISCONNECT)
						Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
					else
						loadProgress(getParent().getParent(), new Handler(){

							@Override
							public void handleMessage(Message msg) {
								if(specialList == null || specialList.size() < 1){
									if(tineerinterface.getCacheMap().get("9_"+bundle.getString("albumId")+"_1") != null &&
				    						!tineerinterface.getCacheMap().get("9_"+bundle.getString("albumId")+"_1").equals("")){
									if(bundle.getString("albumId") != null && !bundle.getString("albumId").equals("")){
										specialList = tineerinterface.getzhuanjileibiao(bundle.getString("albumId"),page.getPage(), false);
										setAlbumData(specialList, true);
										if(specialList.size() > 0 && specialList.get(0).getPagecount() != null)
											page.setPagecount(Integer.parseInt(specialList.get(0).getPagecount()));
										setFooter();
										adapter = new PicAdapter(getContext(),
				    							listItem, R.layout.suggest_list,
				    							new String[] {"tPic", "tTitle", "remark" },
				    							new int[] { R.id.suggest_list_image1, R.id.suggest_list_text1, R.id.suggest_list_text2 });
				    			refreshListView.setAdapter(adapter);
				    			adapter.notifyDataSetChanged();
				    			if(myDialog != null){
				    				myDialog.dismiss();
				    				myDialog = null;
				    			}
				    			if(timerdown != null){
				    				timerdown.cancel();
				    				timerdown = null;
				    			}
										}
									}
								}
			    			if (myDialog == null && (specialList == null || specialList.size() < 1)) {
			    				Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
								if(timerdown != null){
									timerdown.cancel();
									timerdown = null;
								}
			    			}}}, 20, getString(R.string.str_dialog_body));
				}
			}}, checknum, "albumscroll");
	}
	/**
	 * Fills listItem from specialList, then wires item taps, pull-to-refresh and a fresh adapter
	 * onto refreshListView.
	 */
	public void toAlbum2(){
		if(specialList != null){
			//处理专辑列表
			if (specialList.size() > 0 && specialList.get(0).getPagecount() != null)
				page.setPagecount(Integer.parseInt(specialList.get(0).getPagecount()));
			setAlbumData(specialList, true);
			setFooter();
			
			refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Position 0 is the list header, so positions 1..size map to
					// listItem[position-1] and size+1 is the footer; with 10 rows, 1–10 open
					// Special and 11 loads more.
					if(arg2 > 0 && arg2 <= listItem.size()){
					String specialId = listItem.get(arg2-1).get("tId").toString();
					ixvirexSession.getBundle().put("toSpecialReturn", "toAlbum");
					Bundle bund = new Bundle();
					bund.putString("specialId", specialId);
					init();
					GroupTab2.toActivity(Album.this, Special.class, "Special", bund, true);
					}else if(arg2 == listItem.size()+1){
						// The footer is made unclickable and its spinner shown while a sign-1 task
						// loads the next page.
						refreshListView.findViewById(R.id.footer).setClickable(false);
						ProgressBar p = (ProgressBar)refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_progress1);
						p.setVisibility(ProgressBar.VISIBLE);
						GetDataTask g = new GetDataTask();
						g.setSign(1);
						g.execute();
					}
				}});
			refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener(){

				@Override
				public void onRefresh() {
					// Sign 0 asks setRefresh to reload page 1 and replace the rows.
					GetDataTask g = new GetDataTask();
					g.setSign(0);
					g.execute();
				}
			});
			adapter = new PicAdapter(this,
					listItem, R.layout.suggest_list,
					new String[] {"tPic", "tTitle", "remark" },
					new int[] { R.id.suggest_list_image1, R.id.suggest_list_text1, R.id.suggest_list_text2 });
			refreshListView.setAdapter(adapter);
		}
	}
	/**
	 * Sign 0 reloads page 1 and clears old rows; sign 1 appends page+1, e.g. on page 2 it waits
	 * for key "9_5_3".
	 */
	@Override
	protected void setRefresh(int sign){
		String cacheString = "";
		boolean isClear = true;
		if(sign == 0){
			page.setPage(1);
			cacheString = "9_"+bundle.getString("albumId")+"_1";
		}else{
			isClear = false;
			cacheString = "9_"+bundle.getString("albumId")+"_"+(page.getPage()+1);
		}
		// This call starts the fetch and passes isClear; the second call below passes false and
		// only reads the result.
		tineerinterface.getzhuanjileibiao(bundle.getString("albumId"),page.getPage()+sign, isClear);
		int i = 0;
		// Blocks the calling thread in 3-second sleeps until the page's cache entry is non-empty.
		// The loop always sleeps at least once and stops after at most five sleeps (15 s).
		do{
			i++;
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}while(i <= 4 && (tineerinterface.getCacheMap().get(cacheString) == null ||
				tineerinterface.getCacheMap().get(cacheString).equals("")));
		specialList = tineerinterface.getzhuanjileibiao(bundle.getString("albumId"),page.getPage()+sign, false);
		if(specialList != null && specialList.size()>0){
			// A refresh replaces the list, so every row it shows counts as new.
			int num = isClear ? 0 : listItem.size();
			setAlbumData(specialList, isClear);
			// datanum is the number of rows this load added and is 0 when nothing came back.
			datanum = listItem.size() - num;
			// The page number moves forward only after a next-page load actually returned albums.
			if(sign == 1)
				page.setPage(page.getPage()+1);
			// clearShared(1) runs only for a refresh that brought at least one row.
			if(datanum > 0 && isClear)
				clearShared(1);
		}else
			datanum = 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Back opens the exit dialog on the grandparent context and consumes the key.
		case KeyEvent.KEYCODE_BACK:
			tuichu(this.getParent().getParent());
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
}
