/*
 * Shows a login-choice screen and returns the user's choice to the calling activity as a result
 * code, then finishes. The layout, button ids and dialog strings are looked up by name through the
 * app's resources at run time. Back opens a quit dialog: confirming it returns the exit code, and
 * the negative button only closes the dialog.
 */
package com.tencent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class LoginSelectActivity extends Activity
{
	/**
	 * The caller receives these as result codes: 999 after confirming quit, 2401 for the WeChat
	 * button and 2402 for the QQ button.
	 */
	public static final int Tencent_EXIT = 999;
	public static final int Tencent_WEIXIN_LOGIN = 2401;
	public static final int Tencent_QQ_LOGIN = 2402;
	/**
	 * Set to this in onCreate, so askQuit and directQuit depend on onCreate having run.
	 */
	public LoginSelectActivity lsa;
	private String packagename;
	private Resources rs;
	/**
	 * Holds the most recently shown quit dialog so that onPause can dismiss it.
	 */
	private Dialog quitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		rs = this.getResources();
		packagename = getPackageName();
		// Names resolve against the running app's package, so this layout and the ids below must
		// exist there under these names.
		this.setContentView(rs.getIdentifier("qqgdt_login_select", "layout", packagename));
	    lsa = this;
	    ImageButton weixinButton = (ImageButton) findViewById(rs.getIdentifier("weixin_login_button", "id", packagename));
	    weixinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result must be set before finish so that it reaches the caller.
				setResult(Tencent_WEIXIN_LOGIN);
				finish();
			}
		});
	    ImageButton qqButton = (ImageButton) findViewById(rs.getIdentifier("qq_login_button", "id", packagename));
	    qqButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Tencent_QQ_LOGIN);
				finish();
			}
		});
	}	
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Any pause, such as Home or another activity in front, closes this screen with no
		// setResult, so the caller gets RESULT_CANCELED rather than one of the codes below. An open
		// quit dialog closes with it.
		if (quitDialog != null) quitDialog.dismiss();
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		askQuit();
	}

	private void askQuit() {
		lsa.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(lsa)
						.setTitle(rs.getIdentifier("qqgdt_quit_title", "string", packagename))
						.setMessage(rs.getIdentifier("qqgdt_quit_message", "string", packagename))
						.setPositiveButton(rs.getIdentifier("qqgdt_quit_yes", "string", packagename), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								directQuit();
							}
						})
						.setNegativeButton(rs.getIdentifier("qqgdt_quit_no", "string", packagename), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				// Each Back press builds a new dialog and replaces the stored reference.
				quitDialog = builder.create();
				quitDialog.show();
			}
		});
	}

	private void directQuit() {
		lsa.runOnUiThread(new Runnable() {
			public void run() {
				if (lsa != null) {
					setResult(Tencent_EXIT);
					finish();
				}
			}
		});

	}
}
