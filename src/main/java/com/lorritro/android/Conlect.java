/*
 * List of the user's saved songs. onCreate asks the interface for page data; if nothing comes back
 * and the network is up, a progress-dialog handler waits for the "19_1" cache entry and then
 * builds the list. toConlect binds the data, the paging footer, item clicks and pull-to-refresh.
 * Both the footer and pull-to-refresh start a GetDataTask whose setRefresh polls the cache for the
 * wanted page before merging the rows.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvirex.util.Constants;
import com.ixvirex.util.RefreshListView;
import com.ixvirex.vo.MusicVO;

import java.util.List;

/**
 * 收藏的歌曲
 *
 */
public class Conlect extends BaseActivity{
	private List<MusicVO> musicvoList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_list1);
		// An empty or null result sends the screen down the loading path below.
		musicvoList=tineerinterface.getConlect(userVO.getMobilestr(), page.getPage(), false);
		if(musicvoList!=null&&musicvoList.size()>=1){
			toConlect();
		}else{
			//如果网络可用
	        if(isConnect!=Constants.NET_DISCONNECT){
	        	loadProgress(getParent().getParent().getParent(),new Handler(){
					
					@Override
					public void handleMessage(Message msg) {
						// Reloads only while the list is still empty and the "19_1" entry for page
						// 1 has arrived.
						if((musicvoList==null||musicvoList.size()<1)&&tineerinterface.getCacheMap().get("19_1")!=null&&!tineerinterface.getCacheMap().get("19_1").equals("")){
							musicvoList=tineerinterface.getConlect(userVO.getMobilestr(), page.getPage(), false);
							toConlect();
							if(myDialog != null) {
								myDialog.dismiss();
								myDialog = null;
							}
							if(timerdown != null) {
								timerdown.cancel();
								timerdown = null;
							}
						}
						// When the dialog has ended and the list is still empty, the user is told
						// there is no data.
						if(myDialog == null&&(musicvoList==null||musicvoList.size()<1)) {
							Toast.makeText(getApplicationContext(),"亲，已经没有可读数据了哦!",Toast.LENGTH_LONG).show();
							
							if(timerdown != null) {
								timerdown.cancel();
								timerdown = null;
							}
						}
					}
				}, 20, getString(R.string.str_dialog_body));
	        }else{
	        	Toast.makeText(getApplicationContext(),"由于网络原因没有获取到数据!",Toast.LENGTH_LONG).show();
	        }
		}
		showConnectMessage();
	}
	
	@Override
	protected Context getContext() {
		return this;
	}
	

	/**
	 *	收藏列表处理
	 */
	@SuppressWarnings("unchecked")
	public void toConlect() {
		refreshListView=(RefreshListView)findViewById(R.id.tab_list1_listview1);
		if(musicvoList!=null){
			setSuggestData(musicvoList, true);
			// The total page count is taken from the first item only.
			if(musicvoList.size()>0&&musicvoList.get(0).getPagecount()!=null){
				page.setPagecount(Integer.parseInt(musicvoList.get(0).getPagecount()));
			}
			
			setFooter();
			
			refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the list header, so item rows are 1 to listItem.size() and
					// read listItem[position-1]; with 20 items, position 21 is the footer.
					if(position>0&&position<=listItem.size()){
						Bundle bund = new Bundle();
						bund.putString("playId", listItem.get(position-1).get("tId"));
						init();
						GroupIxvirex.toActivity(Conlect.this, Play.class,"Play", bund,true);
					}else if(position==listItem.size()+1){
						// Service type "1" stops at 20 saved rows and type "2" at 40; reaching the
						// limit shows a notice with a link to Help instead of loading more. Any
						// other case loads the next page.
						if(listItem.size()>=20&&(userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("1"))){
							new AlertDialog.Builder(getParent().getParent().getParent()).setTitle("豆听提醒")
							.setMessage("亲,普通会员只能保存20条收藏记录哦!")
							.setPositiveButton(
											"查看说明",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {
													// Help is told to return to the MyIxvirex tab.
													ixvirexSession.getBundle().put("使用帮助Return", "toMyIxvirex");
													toActivity(Conlect.this, Help.class,"Help",new Bundle(),false);
												}
											}).setNegativeButton("我知道了",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}else if(listItem.size()>=40&&(userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("2"))){
							new AlertDialog.Builder(getParent().getParent().getParent()).setTitle("豆听提醒")
							.setMessage("亲,高级会员只能保存40条收藏记录哦!")
							.setPositiveButton(
											"查看说明",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {
													ixvirexSession.getBundle().put("使用帮助Return", "toMyIxvirex");
													toActivity(Conlect.this, Help.class,"Help",new Bundle(),false);
												}
											}).setNegativeButton("我知道了",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}else{
							// The footer cannot be clicked again and shows its spinner while the
							// page loads.
							refreshListView.findViewById(R.id.footer).setClickable(false);
							((ProgressBar)refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_progress1)).setVisibility(View.VISIBLE);
							BaseActivity.GetDataTask g=new GetDataTask();
							g.setSign(1);
							g.execute();
						}
					}	
				}
				
			});
			
			refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					BaseActivity.GetDataTask g=new GetDataTask();
					// Sign 0 is a full refresh from page 1; sign 1 loads the next page.
					g.setSign(0);
					g.execute();
				}
			});

			// Each row binds tPic, tTitle and remark to the image and two text views in that
			// order.
			adapter = new PicAdapter(this, listItem, R.layout.suggest_list,
					new String[] { "tPic", "tTitle", "remark"}, new int[] {
							R.id.suggest_list_image1, R.id.suggest_list_text1,R.id.suggest_list_text2});
				
			refreshListView.setAdapter(adapter);
		}
	}
	//listview上拉加载和下拉刷新
	@Override
	protected void setRefresh(int sign) {
		// For sign 1 the page after the current one is requested and its cache key is watched; for
		// example, page 2 requests page 3 and waits on "19_3". Sign 0 resets to page 1, asks for
		// the cache to be cleared and waits on "19_1".
		boolean isClear=false;
		String cacheString="19_"+(page.getPage()+1);;
		if(sign==0){
			isClear=true;
			page.setPage(1);
			cacheString="19_1";
		}
		tineerinterface.getConlect(userVO.getMobilestr(), page.getPage()+sign, isClear);
		int i=0;
		// Sleeps 3 s per pass and breaks after the fifth sleep without checking again, so it waits
		// at most about 15 s. Because it blocks, it must run off the UI thread.
		do{
			i++;
			try {
				Thread.sleep(3000l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(i>4){
				break;
			}
		}while(tineerinterface.getCacheMap().get(cacheString)==null||tineerinterface.getCacheMap().get(cacheString).equals(""));
		musicvoList=tineerinterface.getConlect(userVO.getMobilestr(), page.getPage()+sign, false);
		if(musicvoList!=null&&musicvoList.size()>0){
			// datanum records how many rows the merge added; the page number moves forward only
			// when a next-page load returned data.
			int num=listItem.size();
			setSuggestData(musicvoList, isClear);
			datanum=listItem.size()-num;
			if(sign==1){
				page.setPage(page.getPage()+sign);
			}
			// The clear step runs only after a refresh that actually added rows.
			if(datanum>0&&isClear){
				//清除缓存
				clearShared(1);
			}
		}else{
			// An empty or failed load adds no rows.
			datanum=0;
		}
	}
	
	
	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// tuichu is given the top activity of the group nesting; the key is still passed on to
			// the default handling afterwards.
			tuichu(getParent().getParent().getParent());
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
