/*
 * Shows and dismisses a full-size loading dialog with an animated image, built from layout,
 * animation and style resources that USResUtil looks up by name.
 */
package com.alvelia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvelia.sdk.utils.USResUtil;

class USLodeDialog {
    /**
     * No cancel listener is attached in this form.
     */
    static Dialog showWaitingDialog(Context context) {
        return showWaitingDialog(context, null);
    }

    static Dialog showWaitingDialog(Context context,
                                    DialogInterface.OnCancelListener cancelListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(USResUtil.getLayoutId(context, "alvelia_loading_dialog"), null);

        LinearLayout loadingLayout = (LinearLayout) v.findViewById(USResUtil.getId(context, "alvelia_loading_dialog_layout"));

        ImageView spaceshipImage = (ImageView) v.findViewById(USResUtil.getId(context, "alvelia_loading_img"));
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, USResUtil.getAnimId(context, "alvelia_loading_anim"));

        // The animation is started on the image before the dialog is created and shown.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        Dialog loadingDialog = new Dialog(context, USResUtil.getStyleId(context, "alvelia_loading_dialog"));

        loadingDialog.setContentView(loadingLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(cancelListener);
        // The window does not take input focus. Together with setCanceledOnTouchOutside, a touch
        // outside the content cancels the dialog and calls cancelListener if one is set.
        loadingDialog.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();

        return loadingDialog;
    }

    /**
     * Does nothing for a null dialog or one that is already hidden, so it can be called more than
     * once.
     */
    static void cancelDialog(Dialog loadingDialog) {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
