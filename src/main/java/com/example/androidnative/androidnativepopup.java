/*
 * Shows a text-input dialog for Unity on top of UnityPlayer.currentActivity. OnShow builds a fresh
 * dialog on the UI thread and fills it with the given text. Confirm sends the text to the
 * GameManager object's OnInputResult through UnitySendMessage, while cancel sends nothing. The
 * dialog also closes by itself when the soft keyboard, once seen open, is closed again. mDialog is
 * the shared state: null means no dialog exists, and every path that dismisses the dialog also
 * resets it to null.
 */
package com.example.androidnative;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class androidnativepopup extends UnityPlayerNativeActivity {

	/**
	 * Hides the soft keyboard using the view's window token, but only when the input method
	 * manager reports it is active.
	 */
	public static void HideKeyboard(View v)
    {
        InputMethodManager imm = ( InputMethodManager ) v.getContext( ).getSystemService( Context.INPUT_METHOD_SERVICE );
            if ( imm.isActive( ) ) {
                imm.hideSoftInputFromWindow( v.getApplicationWindowToken( ) , 0 );
            }
    }
    private void DoInitDialg()
    {
        mDialog = new Dialog(UnityPlayer.currentActivity,R.style.ime_dialog);

        if(mDialog != null)
        {
            mDialog.setContentView(R.layout.activity_imepopup);
            // Resize mode makes the dialog window shrink when the keyboard opens, which lets the
            // layout listener below see the keyboard's height.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            et = mDialog.findViewById(R.id.inputtext);
            // No extract UI keeps the keyboard from replacing the dialog with a full-screen edit
            // field in landscape.
            et.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE);
            confirmbtn = mDialog.findViewById(R.id.confirmbtn);
            canelbtn = mDialog.findViewById(R.id.canelbtn);
            confirmbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputStrData = et.getText().toString();
                    // The text is sent before the dialog is dismissed, so Unity receives exactly
                    // what was typed at the moment of confirming.
                    UnityPlayer.UnitySendMessage("GameManager", "OnInputResult", inputStrData);
                    if(mDialog != null)
                    {
                        HideKeyboard(et);
                        mDialog.dismiss();
                        mDialog = null;
                    }


                }
            });

            canelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears the stored text and sends nothing to Unity.
                    inputStrData = "";


                    if(mDialog != null)
                    {
                        HideKeyboard(et);
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });



            activityRootView = mDialog.findViewById(R.id.layout_et);

            if(activityRootView != null)
            {
                // 软键盘弹出后再收起时关闭对话框
                activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                activityRootView.getWindowVisibleDisplayFrame(r);
                                // The difference is the height hidden below the visible frame. For
                                // example, with a root of 1920 and a visible bottom of 1100, the
                                // difference is 820, which is over 200, so the keyboard counts as
                                // shown. When the keyboard closes and the bottom returns to 1920,
                                // the difference is 0, and the dialog closes because isCanHide was
                                // set.
                                int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
                                if (heightDiff > 200) {
                                    isCanHide = true;
                                }else if(isCanHide ){


                                    // Clearing the flag first means a later layout pass cannot
                                    // dismiss the dialog a second time.
                                    isCanHide = false;
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                            }
                        });
            }


        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Builds the dialog only when none exists. This runs on the UI thread because dialogs must be
	 * created there.
	 */
	public void InitSdk() {
        if(mDialog == null )
        {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DoInitDialg();
                }
            });
        }

    }

	public void OnShow(String str)
	{
		// The text is stored before posting, so the UI-thread runnable reads the latest value.
		inputStrData = str;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {


                // Any open dialog is dropped first, so each call shows a freshly built dialog with
                // new listeners.
                if(mDialog != null){
                    mDialog.dismiss();
                    mDialog = null;
                }

				DoInitDialg();
                if(mDialog != null)
                {
                    // Resetting the flag stops a value left over from an earlier dialog from
                    // closing this one before the keyboard has appeared.
                    isCanHide = false;
                    mDialog.show();

				    if(et != null){
				        et.setText(inputStrData);
				        // Places the cursor after the last character of the preset text.
				        et.setSelection(et.getText().toString().length());
                    }
                }

			}
		});
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();


	    // Dismissing on destroy stops the dialog window from outliving the activity.
	    if(mDialog != null)
        {
            mDialog.dismiss();
        }
	    mDialog = null;
	}


	private Dialog mDialog = null;
	private String inputStrData = "";
	private EditText et = null;
	private Button confirmbtn = null;
	private Button canelbtn = null;
	View activityRootView = null;
	/**
	 * Becomes true once the keyboard is seen open; only the change from open to closed dismisses
	 * the dialog.
	 */
	private boolean isCanHide = false;
}
