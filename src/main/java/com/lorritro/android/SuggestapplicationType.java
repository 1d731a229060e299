/*
 * Shows the detail page for the application picked in the list. It reads that row's map from the
 * session, puts its appname in the title and loads its appurl in a WebView with JavaScript and
 * zoom enabled and caching off. A download started in the page sets a session flag and hands the
 * URL to an ACTION_VIEW intent. The title button and the Back key both go to Main. A missing
 * appname shows a dialog instead of loading.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

public class SuggestapplicationType extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.synchronizationinfo);
		// Must follow setContentView, since every view it looks up belongs to the
		// synchronizationinfo layout.
		toSuggestapplicationType();
	}

	@Override
	protected Context getContext() {
		return this;
	}

	protected void toSuggestapplicationType() {
		RelativeLayout rl1 = (RelativeLayout) this.findViewById(R.id.main_title3);
		Drawable topbg1 = this.getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(topbg1);
		// The progress bar stays visible until onPageFinished hides it, or is hidden at once when
		// no load happens.
		progressbar1 = (ProgressBar) this.findViewById(R.id.main_title3_progress1);
		progressbar1.setVisibility(View.VISIBLE);
		button1 = (Button) this.findViewById(R.id.main_title3_button1);
		button1.setVisibility(View.VISIBLE);
		textView1 = (TextView) this.findViewById(R.id.main_title3_text1);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				init();
				GroupIxvirex.toActivity(SuggestapplicationType.this,
						Main.class, "Main", new Bundle(), false);
			}
		});
		// This is the row map stored by the list's item click, with appname and appurl among its
		// keys.
		@SuppressWarnings("unchecked")
		Map<String, String> aplicationMap = (Map<String, String>) ixvirexSession
				.getBundleMap().get("suggestaplicationType");
		if (aplicationMap.get("appname") != null
				&& !aplicationMap.get("appname").equals("")) {
			// The title gets a trailing space after the name.
			textView1.setText(aplicationMap.get("appname") + " ");
			// Once a download has started, the session flag keeps the return from it from loading
			// the page again; it only hides the progress bar. The list clears it for each page.
			if (ixvirexSession.getBundle().get("suggestapplicationdowning") == null) {
				WebView webv = (WebView) this.findViewById(R.id.synchronizationinfo_webview1);
				webv.getSettings().setJavaScriptEnabled(true);
				webv.getSettings().setSupportZoom(true);
				webv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				webv.getSettings().setBuiltInZoomControls(true);
				// LOAD_NO_CACHE makes every visit fetch the page from the network.
				webv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				// With a WebViewClient set, links stay inside this WebView, and page completion
				// and errors reach MyWebViewClient.
				webv.setWebViewClient(new MyWebViewClient());
				webv.requestFocusFromTouch();
				webv.loadUrl(aplicationMap.get("appurl"));
				// Downloads are handed to the system so the app can be installed
				webv.setDownloadListener(new DownloadListener() {
					public void onDownloadStart(String url, String userAgent,
							String contentDisposition, String mimetype,
							long contentLength) {
						ixvirexSession.getBundle().put(
								"suggestapplicationdowning", "true");
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
			} else {
				// Nothing loads on this path, so the progress bar is hidden straight away.
				if (progressbar1 != null) {
					progressbar1.setVisibility(View.GONE);
				}
			}
		} else {
			// An empty or missing appname means no page to show. The dialog says the phone
			// information is not registered and asks the user to reopen, and its button only
			// closes it.
			new AlertDialog.Builder(this)
					.setMessage("手机信息尚未注册，请重新打开豆听")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		boolean returnvalue = false;
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and goes to Main after init(), the same as the title button.
			init();
			GroupIxvirex.toActivity(this, Main.class, "Main", new Bundle(),
					false);
			returnvalue = true;
			break;
		default:
			returnvalue = super.onKeyDown(kCode, kEvent);
			break;
		}
		return returnvalue;
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Once the page is done the progress bar is hidden. The script then passes the html
			// element's markup, wrapped in head tags, to window.HTMLOUT.showHTML.
			if(progressbar1!=null)
				progressbar1.setVisibility(View.GONE);
			// 获取页面内容。
			view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'"
					+ "+document.getElementsByTagName('html')[0]"
					+ ".innerHTML+'</head>');");
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
			// A load error shows both a toast and a dialog with the WebView's error description;
			// the dialog's OK button only closes it.
			Toast.makeText(getContext(), "加载出错！", Toast.LENGTH_LONG).show();
			AlertDialog alertDialog = new AlertDialog.Builder(
					getContext()).create();
			alertDialog.setTitle("ERROR");
			alertDialog.setMessage(description);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			alertDialog.show();
		}
	}
}
