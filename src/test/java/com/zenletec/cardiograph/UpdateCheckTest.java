/*
 * Robolectric tests for the update check. Each test starts a local HTTP server on the port and
 * path of the update_url resource, serving a JSON manifest with a release number, name,
 * description and download address. The check starts from the screen's control or directly through
 * UpdateChecker, the main looper is idled until a dialog appears, and the tests read its title,
 * message and buttons. A served number of 2 counts as newer and 1 does not, matching the version
 * code of 1 checked in SupportCallsTest.
 */
package com.zenletec.cardiograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;
import com.zenletec.cardiograph.support.UpdateChecker;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private MainActivity activity;

    private HttpServer server;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The server is stopped, if one was started, so the next test can bind the same port.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The test's own release server, on the address that the app's setting names. */
    private void serve(String number) throws Exception {
        Uri url = Uri.parse(activity.getString(R.string.update_url));
        byte[] manifest = ("{\"number\":\"" + number + "\",\"name\":\"1.1\",\"info\":\"更稳定\","
                + "\"url\":\"http://localhost/cardiograph-1.1.apk\"}").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, manifest.length);
            exchange.getResponseBody().write(manifest);
            exchange.close();
        });
        server.start();
    }

    /** Runs the main looper until the fetch thread's answer has shown a dialog. */
    private AlertDialog awaitDialog() throws InterruptedException {
        // This polls up to 200 times at 50 ms intervals, about 10 seconds, and each idle runs
        // whatever has been posted to the main looper.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private PopupWindow checkThroughTheControl() {
        activity.findViewById(R.id.check_update).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void newerReleaseOffersItsDownload() throws Exception {
        serve("2");
        PopupWindow popup = checkThroughTheControl();
        AlertDialog dialog = awaitDialog();
        // MainActivity's callback has dismissed the loading popup by the time the dialog is up.
        assertFalse(popup.isShowing());
        assertEquals("发现新版本1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("更稳定", shadowOf(dialog).getMessage().toString());

        // The positive button opens the manifest's url as a view intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost/cardiograph-1.1.apk", download.getDataString());
    }

    @Test
    public void sameVersionOrNoServerOffersNoRelease() throws Exception {
        serve("1");
        PopupWindow popup = checkThroughTheControl();
        assertEquals("没有最新可用版本", shadowOf(awaitDialog()).getMessage().toString());
        assertFalse(popup.isShowing());

        // The server is stopped and cleared so stopServer does not stop it again. The dialog
        // shadow is reset so awaitDialog waits for a new dialog instead of returning the old one.
        server.stop(0);
        server = null;
        ShadowAlertDialog.reset();
        // A one-element array lets the lambda store the result, and it stays null until the
        // callback runs.
        final Boolean[] result = new Boolean[1];
        new UpdateChecker(activity, (checker, updateAvailable) -> result[0] = updateAvailable)
                .checkForUpdate(activity.getString(R.string.update_url));
        assertEquals("检查更新失败", shadowOf(awaitDialog()).getMessage().toString());
        assertEquals(Boolean.FALSE, result[0]);
    }
}
