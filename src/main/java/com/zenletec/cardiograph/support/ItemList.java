/*
 * Fills a ListView from keyed rows. setKeys fixes row order and creates an empty item per key, and
 * the setters fill each item's title, text or image by key. refresh rebuilds a SimpleAdapter that
 * binds those three values to the view ids from setLayout. setLayout and setKeys must come before
 * refresh. The setters accept only keys from the latest setKeys call.
 */
package com.zenletec.cardiograph.support;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemList {

    public ItemList(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void refresh() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // Rows follow the order of the keys array.
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> d = new HashMap<String, Object>();
            ListItem item = items.get(keys[i]);
            d.put("item_title", item.title);
            d.put("item_text", item.text);
            d.put("item_image", item.image);
            data.add(d);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, data, this.layoutRes,
                new String[] { "item_title", "item_text", "item_image" },
                this.viewIds);
        listView.setAdapter(adapter);
    }

    public void setLayout(int layoutRes, int titleViewId, int contentViewId,
            int imageViewId) {
        this.layoutRes = layoutRes;
        // Order matches the adapter's from-array: title, text, image.
        viewIds[0] = titleViewId;
        viewIds[1] = contentViewId;
        viewIds[2] = imageViewId;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listView.setOnItemClickListener(listener);
    }

    public void setImage(String key, int imageRes) {
        items.get(key).image = imageRes;
    }

    public void setTitle(String key, String title) {
        items.get(key).title = title;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
        // New keys discard every earlier item and its values; a repeated key shares one item.
        items.clear();
        for (int i = 0; i < keys.length; i++) {
            ListItem listItem = new ListItem(this);
            this.items.put(keys[i], listItem);
        }
    }

    public void setText(String key, String text) {
        this.items.get(key).text = text;
    }

    private int[] viewIds = new int[3];

    String[] keys;

    Map<String, ListItem> items = new HashMap<String, ListItem>();

    private ListView listView;

    private Context context;

    private int layoutRes;

}
