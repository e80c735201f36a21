/*
 * Shows the self-update prompt. The constructor builds the whole dialog, picks the cancel label
 * from whether the update is mandatory, and reports page and button exposure. A click on the
 * update button can swap that button for the progress bar, then turns the cancel button into a
 * disabled status label and calls callback.onUpdate. The cancel button and a system cancel both
 * report the exit, then call onExit or onCancel. The setters and the two reset methods let the
 * update flow drive the views afterwards, and callback must be assigned before the user can click.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.ResourceUtil;
import com.tencent.ysdk.shell.YSDKLog;
import com.tencent.ysdk.shell.framework.SdkFramework;

public class UpdateProgressDialog extends Dialog implements DialogInterface.OnCancelListener{
    private Button updateButton;
    private Button cancelButton;
    private ImageView iconView;
    private FlikerProgressBar progressBar;
    private TextView detailText;
    public DialogListener callback;
    /**
     * A copy of SelfUpdateManager.isUseYYB taken in initDialog. The click branch reads this copy,
     * while the cancel label reads the live value.
     */
    private boolean useYybUpdate = true;
    public UpdateProgressDialog(@NonNull Context context) {
        super(context);
        initDialog(context);
    }

    private void bindUpdateClick() {

        if (!useYybUpdate) {
            updateButton.setText("立即更新");
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is shown only for the direct download. It is skipped when the app-store
                // path is chosen and that store is installed. When the file provider is not ready,
                // the update button stays visible.
                if ( !(useYybUpdate && SelfUpdateManager.getInstance().hasInstalledYyb())) {
                    boolean fileProviderReady = SelfUpdateManager.isFileProviderReady();
                    if (fileProviderReady) {
                        // 成功则显示进度条
                        updateButton.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                // Whichever path is taken, the cancel button is disabled and relabelled before
                // onUpdate runs.
                cancelButton.setEnabled(false);
                if (SelfUpdateManager.isUseYYB() && !SelfUpdateManager.getInstance().hasInstalledYyb()) {
                    // 显示"正在下载应用宝"
                    cancelButton.setText("正在下载应用宝");
                } else {
                    // 显示"正在下载更新包"
                    cancelButton.setText("正在下载更新包");
                }

                cancelButton.setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId("selfupdate_detail_color")));
                callback.onUpdate();
                UpdateReporter.reportButtonClick("go_to_update");
            }
        });
    }
    /**
     * If the package lookup fails, the layout's own icon stays and only a stack trace is printed.
     */
    private void loadAppIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            iconView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run before setContentView, because Android rejects requestFeature once content is set.
     * FLAG_DIM_BEHIND darkens the screen behind the dialog.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 消除dialog对周边固有的的颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }
    private void initDialog(Context context) {
        // On Android, enabling touch-outside cancel also makes the dialog cancelable again, so for
        // an optional update it can still reach onCancel.
        setCancelable(false);
        boolean mustUpdate = SelfUpdateManager.getInstance().isMustUpdate();
        YSDKLog.d("YSDK.SelfUpdateProgressDialog", "isMustUpdate:" + mustUpdate);
        if (mustUpdate) setCanceledOnTouchOutside(false);
        else setCanceledOnTouchOutside(true);
        if (context instanceof Activity) setOwnerActivity((Activity) context);
        useYybUpdate = SelfUpdateManager.isUseYYB();

        configureWindow();

        Context sdkContext = SdkFramework.getInstance().getContext();
        // Inflated with the framework's context, not the constructor argument.
        setContentView(LayoutInflater.from(sdkContext).inflate(ResourceUtil.getLayoutId("com_tencnet_ysdk_selfupdate_progress_dialog"), null));

        setOnCancelListener(this);

        progressBar = findViewById(ResourceUtil.getViewId("selfupdate_progress_bar"));
        progressBar.setVisibility(View.INVISIBLE);
        cancelButton = findViewById(ResourceUtil.getViewId("selfupdate_cancel_button"));
        // dismiss does not fire onCancel, so this path reports and calls back once, through
        // onExit.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateReporter.reportPageOut("1");
                UpdateReporter.reportButtonClick("not_update");
                callback.onExit();
                dismiss();
            }
        });
        if (mustUpdate) cancelButton.setText("退出游戏");
        else cancelButton.setText("暂不更新");
        cancelButton.setTextColor(Color.rgb(0, 128, 255));

        updateButton = findViewById(ResourceUtil.getViewId("selfupdate_button"));
        bindUpdateClick();

        iconView = findViewById(ResourceUtil.getViewId("selfupdate_icon"));
        loadAppIcon(context);

        detailText = findViewById(ResourceUtil.getViewId("selfupdate_detail"));

        UpdateReporter.reportPageIn();
        UpdateReporter.reportButtonExposure("not_update");
        UpdateReporter.reportButtonExposure("go_to_update");
    }

    /**
     * This method and setDetailText touch views directly, whereas setCancelButtonText queues its
     * change on the button's message loop.
     */
    public void setProgress(float progress) {
        progressBar.setProgress(progress);
    }

    public void setCancelButtonText(final String text) {
        cancelButton.post(new Runnable() {
            @Override
            public void run() {
                cancelButton.setText(text);
            }
        });
    }
    public void setDetailText(String text) {
        detailText.setText(text);
    }

    /**
     * Returns the views to their initial state: update button shown, bar hidden and set to 0,
     * cancel enabled with its mandatory or optional label and original colour. The update button's
     * text is not restored.
     */
    public void resetState() {
        setProgress(0f);
        updateButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        cancelButton.setEnabled(true);
        boolean mustUpdate = SelfUpdateManager.getInstance().isMustUpdate();
        if (mustUpdate) cancelButton.setText("退出游戏");
        else cancelButton.setText("暂不更新");
        cancelButton.setTextColor(Color.rgb(0, 128, 255));
        YSDKLog.d("YSDK.SelfUpdateProgressDialog", "resetState isMustUpdate:" + mustUpdate);
    }

    /**
     * Same as resetState, but it also relabels the update button for the error case; a later
     * resetState leaves that label in place.
     */
    public void resetStateAfterError() {
        setProgress(0f);
        updateButton.setText("更新异常，跳转到应用宝更新");
        updateButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        cancelButton.setEnabled(true);
        boolean mustUpdate = SelfUpdateManager.getInstance().isMustUpdate();
        if (mustUpdate) cancelButton.setText("退出游戏");
        else cancelButton.setText("暂不更新");
        cancelButton.setTextColor(Color.rgb(0, 128, 255));
        YSDKLog.d("YSDK.SelfUpdateProgressDialog", "resetState isMustUpdate:" + mustUpdate);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        UpdateReporter.reportPageOut("1");
        UpdateReporter.reportButtonClick("not_update");
        callback.onCancel();
    }
}
