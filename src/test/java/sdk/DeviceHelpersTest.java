/*
 * Calls the static device and crypto helpers directly, as the game calls them, under Robolectric
 * with the test application as their Context. Each test checks either a return value or a side
 * effect that Robolectric records, such as a started activity or a shown toast. Some tests
 * register fake packages and launcher activities on the shadow package manager, and one runs a
 * local JDK HttpServer that echoes the request body back. Several assertions pin down how the
 * helpers behave on failure: which paths throw, and which return null, an empty string or the
 * caller's default.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.appsflyer.publish.AppContextHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;

import app.crypto.CipherUtil;
import app.device.AppInfo;
import app.device.DeviceInfo;
import app.device.DeviceUtils;

/** The device and crypto helpers, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    /**
     * A new application per test, filled in by setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric builds a fresh application for each test, so the holder is pointed at the
        // new one every time.
        AppContextHolder.setContext(app);
    }

    @Test
    public void typedPreferencesReadBackWhatWasPut() {
        // One overload per value type; getByKey then returns the type of the default it is given,
        // e.g. int 7 for "i" with default 0.
        DeviceUtils.putAndCommitKey(app, "i", 7);
        DeviceUtils.putAndCommitKey(app, "f", 1.5f);
        DeviceUtils.putAndCommitKey(app, "l", 9L);
        DeviceUtils.putAndCommitKey(app, "b", true);
        assertEquals(7, DeviceUtils.getByKey(app, "i", 0));
        // A delta of 0 is safe here because 1.5f is exact in binary floating point.
        assertEquals(1.5f, DeviceUtils.getByKey(app, "f", 0f), 0f);
        assertEquals(9L, DeviceUtils.getByKey(app, "l", 0L));
        assertTrue(DeviceUtils.getByKey(app, "b", Boolean.FALSE));
        // With a null Context the call returns the default, 3, instead of throwing.
        assertEquals(3, DeviceUtils.getByKey(null, "i", 3));
    }

    /** The hidden key store alias is empty: TinkCipher cannot start, and the string calls end in its error. */
    @Test
    public void encryptedStringsEndInTheKeyStoreError() {
        // LinkageError is an Error rather than an Exception, so a caller catching only Exception
        // would not stop either of these writes.
        assertThrows(LinkageError.class, () -> DeviceUtils.putAndCommitKey(app, "s", "secret"));
        assertThrows(LinkageError.class, () -> DeviceUtils.writeFile(app, "secret.txt", "hello", true));
        assertEquals("", DeviceUtils.getByKey(app, "s", ""));
        // a key never stored gives back its default, without decrypting it
        assertEquals("fallback", DeviceUtils.getByKey(app, "never", "fallback"));
        assertEquals("", DeviceInfo.getStoredId());
        // the hidden cipher names are empty: CipherUtil ends in its error path
        assertNull(CipherUtil.encrypt("hello", "key"));
        assertNull(CipherUtil.decrypt("aGVsbG8=", "key"));
    }

    @Test
    public void filesReadBack() {
        // A false flag takes the unencrypted path, which round-trips the text unchanged.
        DeviceUtils.writeFile(app, "plain.txt", "hello", false);
        assertEquals("hello", DeviceUtils.readFile(app, "plain.txt", false));
        // A missing file gives null, not an exception.
        assertNull(DeviceUtils.readFile(app, "missing.txt", false));
    }

    @Test
    public void hitProbabilityAtAndBetweenItsBounds() {
        // 100 always hits, and 0 or any negative value never does, whatever the random draw.
        assertTrue(DeviceUtils.isHitProbability(100));
        assertFalse(DeviceUtils.isHitProbability(0));
        assertFalse(DeviceUtils.isHitProbability(-5));
        assertTrue(DeviceUtils.isHitProbability(99.9999999));
        // Both draws must hit for this to fail, so a single lucky draw at a tiny probability does
        // not break the test.
        assertFalse(DeviceUtils.isHitProbability(0.0000001) && DeviceUtils.isHitProbability(0.0000001));
    }

    @Test
    public void parseJsonToMap() {
        // A JSON number is turned into its text: "b":2 reads back as "2".
        Map<String, String> map = DeviceUtils.parseJsonToMap("{\"a\":\"1\",\"b\":2}");
        assertEquals("1", map.get("a"));
        assertEquals("2", map.get("b"));
        // Empty and malformed input both give null rather than an empty map, so callers must check
        // for null.
        assertNull(DeviceUtils.parseJsonToMap(""));
        assertNull(DeviceUtils.parseJsonToMap("not json"));
    }

    @Test
    public void metaDataAndDpToPx() {
        // A missing meta-data key gives null.
        assertEquals("ws://127.0.0.1:38517", DeviceUtils.getMetaData(app, "game_server_url"));
        assertNull(DeviceUtils.getMetaData(app, "missing"));
        // dpToPx multiplies by the display density: 10 dp at density 2 gives 20 px.
        app.getResources().getDisplayMetrics().density = 2f;
        assertEquals(20, DeviceUtils.dpToPx(app, 10));
    }

    @Test
    public void checkAndOpenInstalledApps() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.game";
        // Installing the package alone satisfies checkAppInstalled; the launcher intent registered
        // below is what lets openApp find an activity to start.
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.game");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.other.game";
        activity.name = "com.other.game.Main";
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = activity;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);
        assertTrue(DeviceUtils.checkAppInstalled(app, "com.other.game"));
        assertFalse(DeviceUtils.checkAppInstalled(app, "com.missing.game"));

        DeviceUtils.openApp(app, "com.other.game");
        // getNextStartedActivity removes the intent it returns, so the null check after the second
        // openApp means that call started nothing.
        assertEquals("com.other.game", shadowOf(app).getNextStartedActivity().getPackage());
        DeviceUtils.openApp(app, "com.missing.game");
        assertNull(shadowOf(app).getNextStartedActivity());
        // The missing app shows one toast instead of starting anything.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void postHttpEndsInItsErrorWithTheHiddenMethod() throws Exception {
        // Port 0 lets the system choose a free port; the handler echoes the request body back with
        // status 200.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // the hidden request method is empty: the connection refuses it
            assertNull(DeviceUtils.postHttp("http://127.0.0.1:" + server.getAddress().getPort() + "/", "{\"a\":1}"));
        } finally {
            // Stopped in finally so the port is released even if the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void appAndDeviceInfo() {
        // The test manifest has no version name or code, so these read as null and 0.
        assertNull(AppInfo.getVersionName(app));
        assertEquals(0, AppInfo.getVersionCode(app));
        assertFalse(AppInfo.isDebug(app));
        assertEquals("com.android.game", AppInfo.getPackageName(app));
        assertEquals(Build.VERSION.RELEASE, AppInfo.getSystemVersion());
        assertEquals(Locale.getDefault().getLanguage(), AppInfo.getLanguageCode());
        // the hidden pattern is empty: removeNotAnsii spaces out every character
        assertEquals("r o b o l e c t r i c", DeviceInfo.getManufacturer());
        // The model goes through the same removeNotAnsii call, so the two sides match whatever
        // Build.MODEL is.
        assertEquals(DeviceUtils.removeNotAnsii(Build.MODEL), DeviceInfo.getModel());
        // the hidden service name is empty: no ConnectivityManager, so no network is seen
        assertEquals(-1, DeviceInfo.getNetworkType(app));
        assertFalse(DeviceInfo.isNetworkConnected(app));
        assertEquals("", DeviceInfo.getNetworkString(app));
        // Two calls in the same process must return the same value.
        String utdid = DeviceInfo.getUtdid();
        assertEquals(36, utdid.length());
        assertEquals(utdid, DeviceInfo.getUtdid());
    }
}
