/*
 * Shows the user's profile from userVO in four fields and, when the title bar's second button is
 * pressed, checks the edits, sends them through tineerinterface and reports the result in dialogs.
 * The title's first button and the back key both leave through returnMethod, using the screen
 * stored in the session bundle under the profile return key. Saving calls userinfoedit twice: once
 * with true before a progress dialog, and once with false inside the Handler given to
 * loadProgress, whose empty result means success. On success the profile is also written to shared
 * preferences and the Suggest child of GroupTab1 is closed.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;

/**
 * 个人资料界面
 * 
 */
public class Grzl extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzl);

		button1 = (Button) findViewById(R.id.main_title4_button1);
		button2 = (Button) findViewById(R.id.main_title4_button2);
		textView1 = (TextView) findViewById(R.id.main_title4_text1);
		textView1.setText("个人资料");

		button1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The session bundle holds, under the profile return key, the screen to go back
				// to; it is cast to String for returnMethod.
				returnMethod((String)ixvirexSession.getBundle().get("个人资料Return"));
			}
		});

		// Fills the form and wires the save button once the title bar is set up.
		toGRZL();

	}

	@Override
	protected Context getContext() {
		return Grzl.this;
	}

	protected void toGRZL() {
		// The nickname field is a plain TextView, yet its text is still read back and saved along
		// with the other three.
		final TextView editText1 = (TextView) findViewById(R.id.grzl_edittext1);
		editText1.setText(userVO.gettUsername());
		final EditText editText2 = (EditText) findViewById(R.id.grzl_edittext2);
		editText2.setText(userVO.gettEmail());
		final EditText editText3 = (EditText) findViewById(R.id.grzl_edittext3);
		editText3.setText(userVO.gettQq());
		final EditText editText4 = (EditText) findViewById(R.id.grzl_edittext4);
		editText4.setText(userVO.gettMobile());
		// Dialogs are built on the activity two levels up; this one builder is reused for every
		// message below, each call replacing the message and positive button.
		final AlertDialog.Builder message = new AlertDialog.Builder(getParent()
				.getParent());
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a non-empty getMobilestr nothing is checked or sent; only the
				// not-registered message at the end is shown.
				if (userVO.getMobilestr() != null
						&& !userVO.getMobilestr().equals("")) {
					if (editText1.getText() != null
							&& editText2.getText() != null
							&& editText3.getText() != null
							&& editText4.getText() != null) {
						String username = editText1.getText().toString();
						String email = editText2.getText().toString();
						String qq = editText3.getText().toString();
						String mobile = editText4.getText().toString();
						// All four fields must be non-empty; otherwise the else branch below names
						// the first empty one.
						if (!username.equals("") && !qq.equals("")
								&& !mobile.equals("") && !email.equals("")) {
							String msa = "";
							// Checks stop at the first failure and clear only that field. For
							// example, qq "1234" has length 4 and fails the 5 to 15 rule; mobile
							// is checked only for exactly 11 characters, not for digits.
							if (!CommonUtil.checkEmail(email)) {
								msa = "邮箱格式不正确";
								editText2.setText("");
							} else if (qq.length() < 5 || qq.length() > 15) {
								msa = "QQ格式格式不正确";
								editText3.setText("");
							} else if (mobile.length() != 11) {
								msa = "手机格式格式不正确";
								editText4.setText("");
							}
							// An empty msa means every check passed.
							if (msa.equals("")) {
								// userVO is changed before anything is sent, so the in-memory
								// profile keeps the edits even if the save later fails.
								userVO.settQq(qq);
								userVO.settMobile(mobile);
								userVO.settUsername(username);
								userVO.settEmail(email);
								// This first call uses true; the Handler below makes the second
								// call with false and uses only that result.
								tineerinterface.userinfoedit(userVO, true);
								// With no connection nothing more is sent and no progress dialog
								// opens; a toast reports the network problem instead.
								if (isConnect != Constants.NET_DISCONNECT) {

									// loadProgress shows a progress dialog on the grandparent
									// activity with the dialog body text and calls this Handler.
									loadProgress(getParent().getParent(),
											new Handler() {
												public void handleMessage(
														Message msg) {
													// The second userinfoedit runs only when the cache
													// holds a non-empty "5_" entry; the block after it
													// covers the case where it does not.
													if (tineerinterface.getCacheMap()
															.get("5_") != null
															&& !"".equals(tineerinterface.getCacheMap().get("5_"))) {
														String messa = tineerinterface
																.userinfoedit(
																		userVO,
																		false);
														// Only an empty string counts as success; any other
														// text, or null, goes to the else branch and is
														// shown as the dialog message.
														if (messa != null
																&& messa.equals("")) {
															message.setMessage(
																	"亲,个人资料保存成功哦!")
																	.setPositiveButton(
																			"确定",
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialoginterface,
																						int i) {
																					// Builds a JSON record from the updated userVO, with
																					// error "2", and stores it under "4_" in preferences
																					// "ixvirex". This keeps the saved copy in step with
																					// the edit.
																					String result = "{\"error\":\"2\",\"info\":{\"uid\":\""
																							+ userVO
																									.gettId()
																							+ "\",\"t_mobcode\":\""
																							+ userVO
																									.gettMobcode()
																							+ "\",\"t_username\":\""
																							+ userVO
																									.gettUsername()
																							+ "\",\"t_email\":\""
																							+ userVO
																									.gettEmail()
																							+ "\",\"t_qq\":\""
																							+ userVO
																									.gettQq()
																							+ "\",\"t_mobile\":\""
																							+ userVO
																									.gettMobile()
																							+ "\",\"t_jifen\":\""
																							+ userVO
																									.gettJifen()
																							+ "\",\"t_thismonth_jifen\":\""
																							+ userVO
																									.gettThismonthJifen()
																							+ "\",\"t_lastmonth_jifen\":\""
																							+ userVO
																									.gettLastmonthJifen()
																							+ "\",\"t_servicetype\":\""
																							+ userVO
																									.gettServicetype()
																							+ "\",\"t_stopdate\":\""
																							+ userVO
																									.gettStopdate()
																							+ "\",\"t_listentime\":\""
																							+ userVO
																									.gettListentime()
																							+ "\",\"t_nowtime\":\""
																							+ userVO
																									.gettNowTime()
																							+ "\",\"t_sitejoin\":\""
																							+ userVO
																									.gettSitejoin()
																							+ "\",\"t_share_num\":\""
																							+ userVO
																									.gettShareNum()
																							+ "\",\"notice\":\""
																							+ userVO
																									.getNotice()
																							+ "\",\"notice_info\":\""
																							+ userVO
																									.getNoticeInfo()
																							+ "\",\"file_url\":\""
																							+ userVO
																									.getFileUrl()
																							+ "\",\"xmppHost\":\""
																							+ userVO
																									.getXmppHost()
																							+ "\",\"xmppPort\":\""
																							+ userVO
																									.getXmppPort()
																							+ "\",\"apiKey\":\""
																							+ userVO
																									.getApiKey()
																							+ "\"}}";
																					putShared(
																							"ixvirex",
																							new String[] { "4_" },
																							new String[] { result });
																					// The Suggest child of GroupTab1 is destroyed only
																					// if that group exists, so the next start there
																					// creates a new instance.
																					if (GroupTab1.group != null) {
																						GroupTab1.finishActivity("Suggest");
																					}
																					// The screen is left only after the user confirms
																					// the success dialog.
																					returnMethod((String)ixvirexSession.getBundle().get("个人资料Return"));																				}
																			})
																	.show();

														} else {
															message.setMessage(
																	messa)
																	.setPositiveButton(
																			"确定",
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialoginterface,
																						int i) {
																				}
																			})
																	.show();
														}
														// The progress dialog and the countdown are stopped
														// whether the save succeeded or not.
														if (myDialog != null) {
															myDialog.dismiss();
															myDialog = null;
														}
														if (timerdown != null) {
															timerdown.cancel();
															timerdown = null;
														}
													}
													// With no progress dialog open and the "5_" entry
													// still missing or empty, a network toast is shown
													// and the countdown stopped.
													if (myDialog == null
															&& (tineerinterface.getCacheMap().get("5_") == null || tineerinterface.getCacheMap().get("5_").equals(""))) {
														Toast.makeText(
																getApplicationContext(),
																"由于网络原因没有获取到数据!",
																Toast.LENGTH_LONG)
																.show();
														if (timerdown != null) {
															timerdown.cancel();
															timerdown = null;
														}
													}
												}

											}, 20,getString(R.string.str_dialog_body));
								} else {
									Toast.makeText(getApplicationContext(),
											"由于网络原因没有获取到数据!", Toast.LENGTH_LONG)
											.show();
								}

							} else {
								Toast.makeText(getApplicationContext(), msa,
										Toast.LENGTH_LONG).show();
							}

						} else {
							// Only the first empty field is named, in the order nickname, email,
							// qq, mobile; for example, with email and qq both empty, only email is
							// named.
							String messagename = "";
							if (username.equals("")) {
								messagename = "昵称";
							} else if (email.equals("")) {
								messagename = "邮箱";
							} else if (qq.equals("")) {
								messagename = "qq";
							} else if (mobile.equals("")) {
								messagename = "手机";
							}
							message.setMessage(messagename + "信息不能为空")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialoginterface,
														int i) {
												}
											}).show();
						}

					} else {
						// Reached when some field's getText returned null; the message names the
						// first field that matches in the same order.
						String messagename = "";
						if (editText1.getText() == null) {
							messagename = "昵称";
						} else if (editText2.getText().equals("")) {
							messagename = "邮箱";
						} else if (editText3.getText() == null) {
							messagename = "qq";
						} else if (editText4.getText() == null) {
							messagename = "手机";
						}
						message.setMessage(messagename + "信息不能为空")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialoginterface,
													int i) {
											}
										}).show();
					}

				} else {
					// Shown when getMobilestr is missing or empty; nothing is saved.
					message.setMessage("手机信息尚未注册，请重新打开豆听")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).show();
				}

			}
		});

	}

	// 使用系统退出键
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves the screen the same way as the title button and is consumed, so the
			// default back handling is skipped.
			returnMethod((String)ixvirexSession.getBundle().get("个人资料Return"));
			return true;
		}
		return super.onKeyDown(kCode, kEvent);
	}


}
