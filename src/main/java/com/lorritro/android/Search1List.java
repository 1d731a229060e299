/*
 * Shows one tab of search results for the searchKey and searchType in the launching intent,
 * through getSearch and cache keys made of 13_, the type, the key and a page number. onCreate
 * reads page one; if it is empty and the network is up, a progress handler on the
 * great-grandparent activity waits for that entry, then fills the list and sets the parent
 * screen's search button image. toSearch1 binds the adapter and listeners; items open Play or
 * Special by their tType, while the footer and pull-to-refresh start GetDataTask with sign 1 or 0.
 * setRefresh polls the cache and advances the page only after a non-empty append.
 */
package com.lorritro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.ixvirex.vo.SearchVO;

import java.util.List;
import java.util.Map;

public class Search1List extends BaseActivity {

    /**
     * Results of the latest getSearch call; toSearch1 and setRefresh read it, and the handler
     * tests it for null or empty.
     */
    private List<SearchVO> searchList;
    /**
     * The intent extras, kept because setRefresh rebuilds the cache key and repeats the query from
     * them.
     */
    private Bundle bundle;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_list1);
        Intent intent = this.getIntent();
        refreshListView = (RefreshListView) findViewById(R.id.tab_list1_listview1);
        bundle = intent.getExtras();
        // A missing or empty searchType falls back to the special type, so the cache key and every
        // query have a type.
        if(bundle.getString("searchType")==null||bundle.getString("searchType").equals("")){
            bundle.putString("searchType",SearchVO.SEARCH_SPECIAL);
        }
        // Both come from the parent screen, whose search button gets this image once results are
        // drawn or the timer is cancelled.
        final Drawable sous = getParent().getResources().getDrawable(R.drawable.sous);
        final Button ib1 = (Button) getParent().findViewById(R.id.search1_imgbutton2);

        searchList = tineerinterface.getSearch(bundle.getString("searchType"),bundle.getString("searchKey"),page.getPage(),false);
        if(!(searchList!=null&&searchList.size()>=1)){
            if (isConnect != Constants.NET_DISCONNECT) {
                // The prefix ends with an underscore so the page number appends directly: page 1
                // for key abc is 13_ + type + _abc_1.
                final String biaoshi = "13_"+bundle.getString("searchType")+"_"+bundle.getString("searchKey")+"_";
                loadProgress(getParent().getParent().getParent(), new Handler() {
                    public void handleMessage(Message msg) {
                        if (!(searchList != null &&searchList.size()>=1)) {
                            // A non-empty page-one entry means results arrived; the list is read
                            // again and drawn, the button image is set, and the dialog and timer
                            // are stopped.
                            if (tineerinterface.getCacheMap().get(biaoshi+"1") != null && !tineerinterface.getCacheMap().get(biaoshi+"1").equals("")) {
                                searchList = tineerinterface.getSearch(bundle.getString("searchType"),bundle.getString("searchKey"),page.getPage(),false);
                                toSearch1();
                                ib1.setBackgroundDrawable(sous);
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


                        // The toast shows whenever the dialog is gone and nothing has loaded, but
                        // the button image is reset only if the timer was still running.
                        if (myDialog == null&&!(searchList != null && searchList.size()>=1)) {
                            Toast.makeText(getApplicationContext(), "亲，已经没有可读数据了哦!", Toast.LENGTH_LONG).show();
                            if (timerdown != null) {
                                timerdown.cancel();
                                timerdown = null;
                                ib1.setBackgroundDrawable(sous);
                            }

                        }


                    }
                }, 20, getString(R.string.str_dialog_body));
            }
        }else{
            toSearch1();
            ib1.setBackgroundDrawable(sous);
        }
        showConnectMessage();


    }
    private void toSearch1() {
        // Only a null list is skipped: an empty one still sets data and attaches listeners, and
        // the size check below keeps get(0) from failing.
        if(searchList!=null) {
            setSearchData(searchList,true);

            if( searchList.size()>0 &&searchList.get(0).getPagecount() != null) {
                page.setPagecount(Integer.parseInt(searchList.get(0).getPagecount()));
            }
            setFooter();
            refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions shift by one from listItem, so the row index is position-1; the
                    // position right after the last item is the footer, which loads the next page.
                    if (position > 0 && position <= listItem.size()) {
                        Map<String, String> searchMap = listItem.get(position - 1);

                        // Each row's tType picks the target: music opens Play through GroupIxvirex
                        // after init(), special opens Special, and any other type does nothing.
                        if(searchMap.get("tType").equals(SearchVO.SEARCH_MUSIC)) {
                            // The return markers name toSearch1 so Play or Special can come back
                            // to this list.
                            ixvirexSession.getBundle().put("toPlayReturn", "toSearch1");
                            Bundle bund = new Bundle();
                            bund.putString("playId", searchMap.get("tId"));
                            init();

                            GroupIxvirex.toActivity(Search1List.this, Play.class, "Play", bund, true);
                        }
                        if(searchMap.get("tType").equals(SearchVO.SEARCH_SPECIAL)) {

                            ixvirexSession.getBundle().put("toSpecialReturn","toSearch1");
                            Bundle bund = new Bundle();
                            bund.putString("specialId",searchMap.get("tId"));

                            toActivity(Search1List.this, Special.class, "Special", bund, true);
                        }
                    } else if (position == listItem.size() + 1) {
                        // The footer is disabled and its spinner shown before the load, so
                        // repeated taps do not start more loads.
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

            adapter = new PicAdapter(this.getContext(),listItem,R.layout.suggest_list,new String[]{"tPic","tTitle","remark"},new int[]{R.id.suggest_list_image1, R.id.suggest_list_text1, R.id.suggest_list_text2});
            refreshListView.setAdapter(adapter);
        }

    }

    /**
     * Blocking reload: it requests page 1 (sign 0, clearing) or the next page (sign 1), then
     * sleeps 3 seconds per pass, up to five passes, while biaoshi plus that page number is missing
     * or empty, and finally reads the page. With page at 1, sign 1 and key abc, page 2 is
     * requested and the loop waits for 13_ + type + _abc_2.
     */
    protected void setRefresh(int sign){
        final String biaoshi = "13_"+bundle.getString("searchType")+"_"+bundle.getString("searchKey")+"_";
        String cacheString = biaoshi + "1";
        boolean isClear = true;
        if (sign == 0) {
            this.page.setPage(1);
        } else {
            isClear = false;
            cacheString = biaoshi + (page.getPage() + 1);
        }
        tineerinterface.getSearch(bundle.getString("searchType"),bundle.getString("searchKey"),page.getPage() + sign,isClear);
        int i = 0;
        // At least one sleep always happens, and the loop leaves after the fifth pass even without
        // data.
        do {
            i++;
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (i <= 4 && (tineerinterface.getCacheMap().get(cacheString) == null || tineerinterface.getCacheMap().get(cacheString).equals("")));
        searchList = tineerinterface.getSearch(bundle.getString("searchType"),bundle.getString("searchKey"),page.getPage() + sign,false);
        if(searchList!=null&&searchList.size()>0){
            // num is taken before the load in both modes, so datanum is the change in listItem
            // size across setSearchData.
            int num = listItem.size();
            setSearchData(searchList.subList(0,searchList.size()),isClear);
            datanum = listItem.size()-num;
            // The page counter moves only after an append that returned rows.
            if(sign==1){
                page.setPage(page.getPage() + 1);
            }
            // clearShared(1) runs only after a refresh that added rows.
            if (datanum > 0 && isClear) {
                clearShared(1);
            }
        }else{
            datanum=0;
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {

                // Back is consumed and sent to the toSearch1Return target, the same one the
                // parent's title button uses; other keys go to super.
                returnMethod((String)ixvirexSession.getBundle().get("toSearch1Return"));

                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
