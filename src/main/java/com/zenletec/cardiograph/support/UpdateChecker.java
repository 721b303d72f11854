/*
 * Checks a remote JSON manifest for a newer app version. checkForUpdate starts an
 * UpdateFetchThread that posts its result to an UpdateHandler. The handler stores the release
 * fields here, then reports the result or shows a dialog.
 */
package com.zenletec.cardiograph.support;

import android.app.AlertDialog;
import android.content.Context;

public class UpdateChecker {

    public UpdateChecker(Context context, UpdateCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 检查更新
     * 
     * @param manifestUrl
     *            更新描述文件url
     */
    public void checkForUpdate(String manifestUrl) {
        // The handler is created on the calling thread and binds to its Looper, so call this from
        // a thread that has one, such as the main thread.
        new UpdateFetchThread(this,manifestUrl,new UpdateHandler(this)).start();
    }
    
    /**
     * 显示更新提示窗口
     * @param releaseName
     * @param releaseInfo
     * @param downloadUrl
     */
    public static void showUpdateDialog(final Context context,String releaseName, String releaseInfo,
            final String downloadUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本" + releaseName);
        builder.setMessage(releaseInfo);
        builder.setPositiveButton("马上下载", new DownloadClickListener(downloadUrl,context));
        builder.setNegativeButton("下次再说", null);
        builder.show();
    }
    
    boolean fetched;
    
    Context context;
    
    UpdateCallback listener;
    
    String releaseName;
    
    String releaseInfo;
    
    String downloadUrl;
    
    int latestVersion;
}
