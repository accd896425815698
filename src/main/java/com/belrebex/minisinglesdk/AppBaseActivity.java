/*
 * Base activity that tints the status bar on creation, owns at most one loading dialog, and on
 * destroy hides the keyboard, cancels this activity's scheduled tasks and dismisses the dialog.
 * Every showProgressDialog overload falls through to the three-argument form, filling in the
 * default loading text, an empty title and cancelable true where they are not given. isFinished
 * guards the dialog calls so nothing is shown or dismissed on a destroyed activity.
 */
package com.belrebex.minisinglesdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belrebex.minisinglesdk.threads.task.TaskScheduler;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.widget.LoadingDialog;

public class AppBaseActivity extends AppCompatActivity {

    private LoadingDialog progressDialog;

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setColor();
    }

    @Override
    protected void onDestroy() {
        hideKeyBoard();
        // The key passed is the class name from getIdentifier, which is the same for every
        // instance of this activity class.
        TaskScheduler.INSTANCE.cancelGroup(2, getIdentifier());
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so no dialog reference outlives the
        // activity.
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * isDestroyed is used from API 17 on; older releases fall back to isFinishing, which turns
     * true as soon as finish is called.
     */
    public boolean isFinished() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }
        return isFinishing();
    }

    public String getIdentifier() {
        return getComponentName().getClassName();
    }

    /**
     * Subclasses override this to pick a status bar color; 0 makes setColor use the white color
     * resource.
     */
    protected int getColor() {
        return 0;
    }

    public void setColor() {
        int statusBarColor = getColor();
        if (statusBarColor == 0) {
            statusBarColor = getResources().getColor(R.color.miniapp_c_white);
        }
        StatusBarUtils.setStatusBarTextColor(this, statusBarColor);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void showSoftKeyBoard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyBoard() {
        View currentFocus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Forwards an activity result to a fragment that implements ActivityResultListener.
     */
    protected void invokeOnActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment instanceof ActivityResultListener) {
            ((ActivityResultListener) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /*****************************************************************************************
     *                      进度条
     ****************************************************************************************/
    public void showProgressDialog() {
        if (!isFinished()) {
            showProgressDialog(getString(R.string.miniapp_mini_loading));
        }
    }

    public void showProgressDialog(String message) {
        if (!isFinished()) {
            showProgressDialog(message, true);
        }
    }

    public void showProgressDialog(boolean isCancelable) {
        if (!isFinished()) {
            showProgressDialog(getString(R.string.miniapp_mini_loading), isCancelable);
        }
    }

    public void showProgressDialog(String message, boolean isCancelable) {
        if (!isFinished()) {
            showProgressDialog("", message, isCancelable);
        }
    }

    public void showProgressDialog(String title, String message, boolean isCancelable) {
        if (!isFinished()) {
            // A dialog built earlier is shown again with its old title, message and cancel
            // setting; new arguments only take effect after hide, cancel or destroy has cleared
            // the reference.
            if (progressDialog == null) {
                progressDialog = LoadingDialog.showDialog(
                        this, title, message, true, isCancelable, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancel dismisses and drops the reference, so the next show builds
                        // a new dialog with the new text.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                    }
                }
                );
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();

            }
        }
    }

    public void hideProgressDialog() {
        if (!isFinished()) {
            // Only a showing dialog is dismissed and cleared; a built but hidden one keeps its
            // reference and is reused by the next show.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        hideKeyBoard();
    }
}
