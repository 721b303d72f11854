/*
 * Robolectric checks for three support helpers. PreferenceStore values written by one instance are
 * read back by a second, and batched writes stay hidden until endBatch. ItemList fills a ListView
 * in the order of its key array and forwards item clicks, and AppUtils reads the app's version
 * code and name.
 */
package com.zenletec.cardiograph.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceStoreKeepsValuesAndDefersBatchCommit() {
        PreferenceStore store = new PreferenceStore(app);
        store.putInt("count", 3);
        store.putLong("time", 1234567890123L);
        store.putIndexedInt("score", 2, 7);
        store.putIndexedString("name", 1, "小明");

        // A separate instance reads the values, so they are checked without going through the
        // instance that wrote them.
        PreferenceStore reader = new PreferenceStore(app);
        assertEquals(3, reader.getInt("count"));
        assertEquals(1234567890123L, reader.getLong("time"));
        assertEquals(7, reader.getIndexedInt("score", 2));
        // An index that was never written reads as 0.
        assertEquals(0, reader.getIndexedInt("score", 1));
        assertEquals("小明", reader.getIndexedString("name", 1));

        store.beginBatch();
        store.putInt("count", 4);
        // Inside a batch, the write is not yet visible to another instance; endBatch makes it
        // visible.
        assertEquals(3, reader.getInt("count"));
        store.endBatch();
        assertEquals(4, reader.getInt("count"));
    }

    @Test
    public void itemListShowsItemsInKeyOrderAndPassesClicks() {
        ListView listView = new ListView(app);
        ItemList list = new ItemList(app, listView);
        list.setLayout(android.R.layout.simple_list_item_2, android.R.id.text1,
                android.R.id.text2, android.R.id.icon);
        // Rows follow this key array, so b comes first even though a's text was set first.
        list.setKeys(new String[] { "b", "a" });
        list.setTitle("a", "标题A");
        list.setText("a", "内容A");
        list.setTitle("b", "标题B");
        list.setText("b", "内容B");
        // Only b gets an image, and it is stored in its row map under item_image.
        list.setImage("b", android.R.drawable.star_on);
        final View[] clicked = new View[1];
        list.setItemClickListener((parent, view, position, id) -> clicked[0] = view);
        list.refresh();

        // The ListView creates its child rows only after a measure and layout pass.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        assertEquals(2, listView.getChildCount());
        View first = listView.getChildAt(0);
        assertEquals("标题B", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("内容B", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(android.R.drawable.star_on, ((Map<?, ?>) listView.getItemAtPosition(0)).get("item_image"));
        View second = listView.getChildAt(1);
        assertEquals("标题A", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("内容A", ((TextView) second.findViewById(android.R.id.text2)).getText().toString());

        // Position 1 is the second key, a, and the listener receives that same row view.
        listView.performItemClick(second, 1, 1);
        assertSame(second, clicked[0]);
    }

    @Test
    public void versionComesFromTheManifest() {
        // The update test's served number 1 equals this version code of 1, and its number 2
        // exceeds it.
        assertEquals(1, AppUtils.getVersionCode(app));
        assertEquals("1.0", AppUtils.getVersionName(app));
    }
}
