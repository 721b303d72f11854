/*
 * Wraps the private "config" preferences with typed getters and setters. Missing keys read as 0,
 * or as an empty string for indexed strings. Each put commits at once unless a batch is open.
 * beginBatch defers commits; endBatch commits everything put since and restores immediate commits.
 */
package com.zenletec.cardiograph.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件辅助类
 */
public class PreferenceStore {
    
    public PreferenceStore(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // One editor is reused, so batched puts collect in it until a commit.
        this.editor = this.prefs.edit();
    }
    
    public int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }
    
    public int getIndexedInt(String key, int index) {
        // Indexed keys join name and index with an underscore, so ("bpm", 3) reads "bpm_3".
        return this.prefs.getInt(key + "_" + String.valueOf(index), 0);
    }
    
    public void beginBatch() {
        // Getters read the stored preferences, so values put during a batch stay invisible until
        // endBatch.
        this.deferCommit = true;
    }
    
    public void putIndexedInt(String key, int index, int value) {
        this.editor.putInt(key + "_" + String.valueOf(index), value);
        if(!this.deferCommit) {
            this.editor.commit();
        }
        
    }

    public void putIndexedString(String key, int index, String value) {
        this.editor.putString(key + "_" + String.valueOf(index), value);
        if(!this.deferCommit) {
            this.editor.commit();
        }
        
    }
    
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        if(!this.deferCommit) {
            this.editor.commit();
        }
    }

    public long getLong(String key) {
        return prefs.getLong(key,0);
    }

    public String getIndexedString(String key, int index) {
        return this.prefs.getString(key + "_" + String.valueOf(index), "");
    }
    
    public void endBatch() {
        this.editor.commit();
        this.deferCommit = false;
    }
    
    public void putInt(String key, int value) {
        this.editor.putInt(key, value);
        if(!this.deferCommit) {
            this.editor.commit();
        }
    }

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private Context context;
    private boolean deferCommit = false;
   }
