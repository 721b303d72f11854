/*
 * Dialog button handler that ignores which dialog or button it receives and asks the stored
 * context to open the stored download address with an ACTION_VIEW intent. The update test shows it
 * on the positive button of the new-release dialog.
 */
package com.zenletec.cardiograph.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载按钮监听器：打开新版本下载地址
 */
class DownloadClickListener implements DialogInterface.OnClickListener {

    DownloadClickListener(String downloadUrl, Context context) {
        this.downloadUrl = downloadUrl;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.downloadUrl)));
    }

    private final String downloadUrl;

    private final Context context;
}
