/*
 * Helpers that read the installed app's version and fetch a URL's body as text. The update thread
 * calls fetchStream, then readStream.
 */
package com.zenletec.cardiograph.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUtils {

    /**
     * 获取应用的版本号
     * 
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails; the version name likewise stays empty.
        int currentVersionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            currentVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionCode;
    }
    /**
     * 获取应用的版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * 从远程获取输入流
     * 
     * @param remotePath
     * @return
     */
    public static InputStream fetchStream(String remotePath) throws IOException {
        
        // Blocks on the network, so it must run off the main thread. A new client is created for
        // each call.
        HttpGet httpRequest = new HttpGet(remotePath);
        
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = httpClient.execute(httpRequest);
        // Only a 200 reply returns the body stream, which the caller must close. Any other status
        // returns null.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            HttpEntity entity = httpResponse.getEntity();
            return entity.getContent();
        }
        return null;
    }
    
    /**
     * 读取数据流内容
     * 
     * @param stream
     * @return
     * @throws IOException
     */
    public static String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        // Reads to end of stream in 4 KB chunks and leaves the stream open for the caller.
        while (true) {
            int bytesRead = stream.read(buff);
            if (bytesRead == -1)
                break;
            result.write(buff, 0, bytesRead);
        }
        // Decodes the bytes with the platform default charset.
        return result.toString();
    }

    private static Random random = new Random();
}
