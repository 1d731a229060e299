/*
 * Shows a list of special albums with a search box. onCreate reads page one through
 * tineerinterface. If that page is empty and the network is not reported down, it waits behind a
 * progress dialog whose handler draws the list once cache key 12_1 holds content. toSearch binds
 * the list, its item, footer and pull-to-refresh listeners, and the search button, which opens
 * Search1 with the typed key. setRefresh reloads with sign 0 (page one) or 1 (next page), the same
 * signs the listeners set on GetDataTask. Back and the title button return to the session's
 * toSearchReturn target.
 */
package com.lorritro.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.util.Constants;
import com.ixvirex.util.RefreshListView;
import com.ixvirex.vo.SpecialVO;

import java.util.List;

public class Search extends BaseActivity {

    /**
     * Latest page of albums from getzhuanjileibiao; onCreate and the handler treat null or empty
     * as not yet loaded.
     */
    private List<SpecialVO> specialList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);
        button1 = (Button) findViewById(R.id.main_title3_button1);
		RelativeLayout rl1 = (RelativeLayout)findViewById(R.id.main_title3);
		Drawable topbg1 = this.getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(topbg1);
        textView1 = (TextView) findViewById(R.id.main_title3_text1);
		textView1.setText("搜索");
		
		button1.setVisibility(View.VISIBLE);

		button1.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {

                // The return target is read from the shared session bundle at click time, so it
                // reflects the latest value stored under toSearchReturn.
                returnMethod((String) ixvirexSession.getBundle().get("toSearchReturn"));

			}
		});
        // The false flag matches the plain reads in setRefresh, unlike the isClear value it passes
        // when asking for a reload.
        specialList = tineerinterface.getzhuanjileibiao("",page.getPage(),false);
        if (!(specialList!=null&&specialList.size()>=1)){
            // When the network is reported down, no wait starts and only the toast in the else
            // branch is shown.
            if (isConnect != Constants.NET_DISCONNECT) {
                loadProgress(getParent().getParent(), new Handler() {
                    public void handleMessage(Message msg) {
                        // Re-checked so a message arriving after the list is filled does nothing
                        // here.
                        if (!(specialList!=null&&specialList.size()>=1)) {
                            // Key 12_1 is the page-one entry that setRefresh also polls for a full
                            // refresh; once it has content, the list is read again and drawn, and
                            // the dialog and timer are stopped.
                            if (tineerinterface.getCacheMap().get("12_1") != null && !tineerinterface.getCacheMap().get("12_1").equals("")) {
                                specialList = tineerinterface.getzhuanjileibiao("", page.getPage(), false);
                                toSearch();
                                if (myDialog != null) {
                                    myDialog.dismiss();
                                    myDialog = null;
                                }
                                if (timerdown != null) {
                                    timerdown.cancel();
                                    timerdown = null;
                                }
                            }
                        }
                        // A dismissed dialog with still no data means the wait ended empty, so the
                        // user is told and any running timer is cancelled.
                        if (myDialog == null&&!(specialList!=null&&specialList.size()>=1)) {
                            Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
                            if (timerdown != null) {
                                timerdown.cancel();
                                timerdown = null;
                            }
                        }


                    }
                }, 20, getString(R.string.str_dialog_body));
            } else {
                Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
            }
        }else{
            toSearch();
        }
        showConnectMessage();

	}

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * The result label always shows, but the adapter and list listeners are attached only when
     * specialList has at least one item; the search button is wired in every case.
     */
    public void toSearch(){

        TextView tv1 = (TextView) findViewById(R.id.search_text1);
        tv1.setVisibility(View.VISIBLE);

        this.refreshListView = (RefreshListView) findViewById(R.id.search_listview1);

        if (specialList != null && specialList.size() > 0) {
            setAlbumData(specialList, true);
            // The total page count comes from the first item's string; a null leaves page's
            // previous count unchanged.
            if (specialList.get(0).getPagecount() != null) {
                page.setPagecount(Integer.parseInt(specialList.get(0).getPagecount()));


            }
            setFooter();
            refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions are offset by one from listItem. With 10 items, positions 1 to 10
                    // open the album at index position-1, position 11 is the footer and loads the
                    // next page, and position 0 does nothing.
                    if (position > 0 && position <= listItem.size()) {
                        String specialId = listItem.get(position - 1).get("tId").toString();
                        Bundle bund = new Bundle();
                        bund.putString("specialId", specialId);

                        // Tells Special where to return, so its back action comes back to this
                        // screen.
                        ixvirexSession.getBundle().put("toSpecialReturn", "toSearch");
                        toActivity(Search.this, Special.class, "Special", bund, true);

                    } else if (position == listItem.size() + 1) {
                        // The footer is made unclickable and its spinner shown, so another tap
                        // cannot start a second next-page load while this one runs.
                        refreshListView.findViewById(R.id.footer).setClickable(false);
                        ProgressBar a1 = (ProgressBar) refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_progress1);
                        a1.setVisibility(View.VISIBLE);
                        GetDataTask g = new GetDataTask();
                        g.setSign(1);
                        g.execute();

                    }

                }
            });
            refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Do work to refresh the list here.
                    GetDataTask g = new GetDataTask();
                    g.setSign(0);
                    g.execute();

                }
            });

            // Each row binds the tPic, tTitle and remark entries of a listItem map to the image
            // and the two text views, in that order.
            adapter = new BaseActivity.PicAdapter(this.getContext(), listItem, R.layout.suggest_list, new String[]{"tPic", "tTitle", "remark"}, new int[]{R.id.suggest_list_image1, R.id.suggest_list_text1, R.id.suggest_list_text2});
            refreshListView.setAdapter(adapter);

        }

        final EditText editText1 = (EditText) findViewById(R.id.search_edittext1);

        final Button ib1 = (Button) findViewById(R.id.search_imgbutton2);
        ib1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ixvirexSession.getBundle().put("toSearch1Return", "toSearch");
                Bundle bundle = new Bundle();
                // The key is trimmed before going to Search1 as searchKey; toSearch1Return is set
                // first so Search1 can come back here.
                bundle.putString("searchKey", editText1.getText().toString().trim());

                toActivity(Search.this, Search1.class, "Search1", bundle, true);

            }
        });

    }


    /**
     * Runs a blocking reload: it requests the page, sleeps in 3-second steps until that page's
     * cache key has content (at most five sleeps, about 15 seconds), then reads the page again.
     * With page at 2 and sign 1, page 3 is requested without clearing, the loop waits on 12_3, and
     * only a non-empty page 3 moves page to 3.
     */
    protected void setRefresh(int sign) {
        String cacheString = "12_1";
        boolean isClear = true;
        if (sign == 0) {
            this.page.setPage(1);
        } else {
            isClear = false;
            cacheString = "12_" + (page.getPage() + 1);
        }
        // page.getPage() + sign is the page fetched: 1 after the refresh reset, or the next unseen
        // page when appending.
        tineerinterface.getzhuanjileibiao("", page.getPage() + sign,isClear);
        int i = 0;
        // The body runs at least once, so even a cached page costs one 3-second sleep; i reaches 5
        // on the last pass, which ends the loop whether or not data came.
        do {
            i++;
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (i <= 4 && (tineerinterface.getCacheMap().get(cacheString) == null || tineerinterface.getCacheMap().get(cacheString).equals("")));
        specialList = tineerinterface.getzhuanjileibiao("",page.getPage() + sign,false);
        if(specialList!=null&&specialList.size()>0){
            // A refresh replaces the list, so every row it shows counts as new.
            int num = isClear ? 0 : listItem.size();
            setAlbumData(specialList,isClear);
            // datanum is the number of rows this load added. It is 0 when nothing came back.
            datanum = listItem.size()-num;
            // The page moves on only after an append that returned rows, so a failed next-page
            // load asks for the same page next time.
            if(sign==1){
                page.setPage(page.getPage() + 1);
            }
            // clearShared(1) runs only for a refresh that produced rows.
            if (datanum > 0 && isClear) {
                clearShared(1);
            }
        }else{
            datanum=0;
        }
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {

            // Back is consumed here and routed like the title button, so super never sees it;
            // other keys fall through.
            returnMethod((String) ixvirexSession.getBundle().get("toSearchReturn"));

			return true;
		}

		}
		return super.onKeyDown(keyCode, event);
	}

}
