/*
 * Loads a web page that binds the account to one outside site, and reports success when navigation
 * reaches a callback path. The site key arrives in the intent extras under "synchronizationType".
 * toTBDZWINFO uses that key to set the title from SYNCHRONIZATION_ARRAY and to take the start URL
 * from SYNCHRONIZATION_MAP under the key plus "web", with the user id appended. MyWebViewClient
 * watches page starts for the callback paths, hides the title progress bar when a page finishes
 * and reports load errors. On confirmed success it clears the stored "23_" entry, marks the
 * session user as joined and goes to Main.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.util.Constants;

public class TbdzwInfo extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synchronizationinfo);
        toTBDZWINFO();
    }
    @Override
    protected Context getContext()
    {
	return this;
    }
    protected void toTBDZWINFO(){
	RelativeLayout rl1=(RelativeLayout)findViewById(R.id.main_title3);
        Drawable topbg1=getResources().getDrawable(R.drawable.topbg1); 
        rl1.setBackgroundDrawable(topbg1);
        button1=(Button)findViewById(R.id.main_title3_button1);
        button1.setVisibility(View.VISIBLE);
        textView1=(TextView)findViewById(R.id.main_title3_text1);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
        	// The title button, like the back key, goes to Main after init rather than back to the
        	// list screen.
        	init();
		GroupIxvirex.toActivity(TbdzwInfo.this,Main.class,"Main",new Bundle(),false);
            }
        });
        final Intent intent = this.getIntent();    
        final Bundle bundle = intent.getExtras();
        // A non-empty user id is required because it is appended to the URL. Without one, only the
        // reopen alert is shown.
        if(userVO.gettId()!= null&&!userVO.gettId().equals("")){	
        // A linear scan gives the title the display name whose key equals the passed type, with a
        // trailing space.
        for (int i = 0; i < Constants.SYNCHRONIZATION_BIAOSHIARRAY.length; i++) {
            if(bundle.getString("synchronizationType").equals(Constants.SYNCHRONIZATION_BIAOSHIARRAY[i])){
        	textView1.setText(Constants.SYNCHRONIZATION_ARRAY[i]+" ");
            }
        }
        WebView webv = (WebView)findViewById(R.id.synchronizationinfo_webview1);
	progressbar1=(ProgressBar)findViewById(R.id.main_title3_progress1);
	progressbar1.setVisibility(View.VISIBLE);
	// The HTMLOUT bridge is registered only on API 17 and above, and onPageFinished injects its
	// script under the same check.
	if (Build.VERSION.SDK_INT >= 17) {
	    webv.addJavascriptInterface(new MyJavaScript(), "HTMLOUT");
	}
	webv.getSettings().setJavaScriptEnabled(true);
	webv.getSettings().setSupportZoom(true);
	webv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	webv.getSettings().setBuiltInZoomControls(true);
	webv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不加载浏览器内核缓存
	webv.setWebViewClient(new MyWebViewClient());
	webv.requestFocusFromTouch(); 	
	// For a type key k, this reads the SYNCHRONIZATION_MAP entry "kweb" and appends the user id
	// directly, with no separator added.
	webv.loadUrl(Constants.SYNCHRONIZATION_MAP.get(bundle.getString("synchronizationType")+"web") + userVO.gettId());
        }else
        {
    	new AlertDialog.Builder(this).setMessage("手机信息尚未注册，请重新打开豆听")
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
    			@Override
    			public void onClick(DialogInterface dialoginterface, int i) {
    			    
    			}
    		}).show();
        }
    }
    @Override
    public boolean onKeyDown(int kCode,KeyEvent kEvent){
	switch(kCode){
	//返回键
	case KeyEvent.KEYCODE_BACK:
            init();
            GroupIxvirex.toActivity(this,Main.class,"Main",new Bundle(),false);
	    return true;
	}        
	return super.onKeyDown(kCode, kEvent);
    }
    /**
     * This is the HTMLOUT bridge target. onPageFinished passes it the html element's inner markup
     * wrapped in head tags.
     */
    protected class MyJavaScript {
		@JavascriptInterface
		public void showHTML(String html)
		{
		}
	}
    public class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
		    // The query string is cut off before matching, so "a/callback.php?code=1" becomes
		    // "a/callback.php". The > 0 test leaves a URL that starts with "?" unchanged.
		    String baseurl=url;
		    if(url.indexOf("?")>0){
			  baseurl=url.substring(0, url.indexOf("?"));
		    }
		    // Reaching either path shows the success dialog. The page keeps loading because super
		    // is still called.
		    if(baseurl.contains("/callback.php")||baseurl.contains("/get_access_token.php")){
		      new AlertDialog.Builder(getContext()).setMessage("绑定成功")
        	      	.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
        	      			@Override
        	      			public void onClick(DialogInterface dialoginterface, int i) {
        				  // Clears the stored "23_" value and sets the session user's join flag to
        				  // "1" before leaving for Main.
        				  putShared("ixvirex1",new String[]{"23_"},new String[]{""});
        				  ixvirexSession.getUserVO().settSitejoin("1");
        				  init();
        				  GroupIxvirex.toActivity(getContext(),Main.class,"Main",new Bundle(),false);
        	      			}
        	      		}).show();		      
		    }
		    super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		    // progressbar1 is assigned only when a user id exists, hence the null check.
		    if(progressbar1!=null){
		    	progressbar1.setVisibility(View.GONE);
		    }
		    if (Build.VERSION.SDK_INT >= 17) {
		        view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		    }
		    super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
		        String description, String failingUrl) {
		    // Both a toast and a dialog report the failure; the dialog shows the WebView's
		    // description text.
		    Toast.makeText(getContext(), "加载出错！", Toast.LENGTH_LONG).show();
		    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
		    alertDialog.setTitle("ERROR");
		    alertDialog.setMessage(description);
		    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(
					        DialogInterface dialog, int which) {
					}
				    });
		    alertDialog.show();
		}	
	}
}
