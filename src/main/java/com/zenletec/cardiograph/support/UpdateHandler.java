/*
 * Handles the fetch thread's message on the checker's thread. On success it copies the manifest
 * fields into the checker, then compares the manifest number with the installed version code.
 */
package com.zenletec.cardiograph.support;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 读取升级描述信息handler
 * 
 */
class UpdateHandler extends Handler {
    
    UpdateHandler(UpdateChecker updateChecker) {
        super();
        this.checker = updateChecker;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();
        this.checker.fetched = b.getBoolean("result");
        if (this.checker.fetched) {
            // The number field must be a decimal integer; Integer.parseInt throws otherwise.
            this.checker.latestVersion = Integer.parseInt(b.getString("number"));
            this.checker.releaseName = b.getString("name");
            this.checker.releaseInfo = b.getString("info");
            this.checker.downloadUrl = b.getString("url");
        }
        // On failure latestVersion keeps its earlier value, initially 0. With installed code 5 and
        // manifest "7", the result is newer.
        boolean newer = this.checker.latestVersion > AppUtils.getVersionCode(this.checker.context);
        if(this.checker.listener != null) {
            this.checker.listener.onResult(this.checker, newer);
        }
        if (newer) {
            UpdateChecker.showUpdateDialog(this.checker.context,
                    this.checker.releaseName, this.checker.releaseInfo,
                    this.checker.downloadUrl);
        }else if(this.checker.listener != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.checker.context);
            builder.setTitle("提示").setMessage(this.checker.fetched ? "没有最新可用版本" : "检查更新失败")
                    .setNegativeButton("确认", null).show();
        }
    }

    final UpdateChecker checker;
}
