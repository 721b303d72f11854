/*
 * Downloads the manifest off the calling thread and posts one Message to the handler. On success
 * the Bundle holds result true plus the manifest's number, name, info and url strings. On any
 * exception it holds only result false.
 */
package com.zenletec.cardiograph.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 升级描述包读取线程
 * 
 */
class UpdateFetchThread extends Thread {
    
    UpdateFetchThread(UpdateChecker updateChecker,String url,Handler handler) {
        super();
        this.checker = updateChecker;
        this.url = url;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        super.run();
        try {
            InputStream stream = AppUtils.fetchStream(this.url);
            String jsonString;
            try {
                jsonString = AppUtils.readStream(stream);
            } finally {
                // Closes the stream even when reading fails.
                stream.close();
            }
            // The body must be a JSON object.
            JSONObject jobj = new JSONObject(jsonString);
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putBoolean("result", true);
            // getString throws if a key is missing, which lands in the catch and reports failure.
            b.putString("number", jobj.getString("number"));
            b.putString("name", jobj.getString("name"));
            b.putString("info", jobj.getString("info"));
            b.putString("url", jobj.getString("url"));
            
            msg.setData(b);
            handler.sendMessage(msg);
            
        }
        catch(Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putBoolean("result", false);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }
    
    private final String url;
    
    private final Handler handler;

    final UpdateChecker checker;
}
