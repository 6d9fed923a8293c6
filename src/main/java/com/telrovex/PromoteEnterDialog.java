/*
 * A centred, full-width dialog presents one promoted app with an install button and a close button
 * that is made visible after two seconds. onCreate inflates the layout and looks up the views.
 * setPromoteInfoAndHandle must therefore run after the dialog is shown. Each button dismisses the
 * dialog and reports an analytics event with the app's package name.
 */
package com.telrovex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdatra.app.lib.promote.Analytics;

import promote.core.ProBean;
import promote.core.PromoteCoreUtil;
import promote.core.R;

public class PromoteEnterDialog extends Dialog {
    /**
     * The owning activity. It supplies the display width, the store link context and the analytics
     * context.
     */
    public Activity mAty;
    public ImageView mIvClose, mIvIcon;
    public TextView mTvTitle, mTvDesc, mTvInstall;

    public PromoteEnterDialog(Activity activity) {
        super(activity, R.style.theme_dialog_promote);
        mAty = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.anim_dialog);
        setContentView(R.layout.layout_promote_dialog);
        Display display = mAty.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = display.getWidth();
        getWindow().setAttributes(params); // 设置生效

        setCanceledOnTouchOutside(false); // 点击dialog以外区域不关闭

        mIvClose = findViewById(R.id.ivClose);
        mIvIcon = findViewById(R.id.ivIcon);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvDesc = findViewById(R.id.tvDesc);
        mTvInstall = findViewById(R.id.tvInstall);

        // 两秒后显示关闭按钮
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    if (mIvClose != null) {
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 2000);
    }

    /**
     * Fills the views found in onCreate. Calling it before they exist fails with a
     * NullPointerException on mIvClose.
     */
    public void setPromoteInfoAndHandle(final ProBean pb) {
        mIvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                Analytics.sendPromoteData(mAty, PromoteSdk.PROMOTE_ENTER, PromoteSdk.ACTION_CANCEL,
                        pb.getMarketPkgName());
            }
        });
        mIvIcon.setImageBitmap(pb.getPkgBmp());
        mTvTitle.setText(pb.getMarketPkgTitle());
        mTvDesc.setText(pb.getDescription());
        // Install dismisses the dialog, opens the package's store page through
        // PromoteCoreUtil.linkToGp and logs an open event. Close logs a cancel event instead.
        mTvInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                PromoteCoreUtil.linkToGp(mAty, pb.getMarketPkgName());
                Analytics.sendPromoteData(mAty, PromoteSdk.PROMOTE_ENTER, PromoteSdk.ACTION_OPEN,
                        pb.getMarketPkgName());
            }
        });
    }
}
