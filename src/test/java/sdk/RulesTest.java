/*
 * Tests, without any server, the rules the jobs depend on: how PurchaseSnapshot.merge decides
 * which fields another snapshot sets, how Purchase.isValid compares expiry with the server time
 * held by SessionTimer, and how a MESSAGE event on the EventBus becomes a LOGIN. Snapshots are
 * parsed from JSON with GameSdk's shared Gson. The login test shows that LOGIN is delivered
 * through the main looper: a MESSAGE posted from another thread produces no LOGIN until that
 * looper runs, while the snapshot in a message is applied even when no user comes with it.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.GameSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.billing.SessionTimer;
import app.dto.PurchaseInfo;
import app.event.EventBus;
import app.event.EventType;
import app.settings.ConversionState;
import app.settings.UserStore;
import protocol.EventMessage;

/** The rules the jobs rest on: snapshot merge and expiry, and the login that fills the stores. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Parses with the same Gson instance GameSdk uses, so the JSON field names must match
     * PurchaseSnapshot's fields.
     */
    private static PurchaseInfo.PurchaseSnapshot snapshot(String json) {
        return GameSdk.getGson().fromJson(json, PurchaseInfo.PurchaseSnapshot.class);
    }

    @Test
    public void mergeTakesOnlyWhatTheOtherSnapshotSets() {
        PurchaseInfo.PurchaseSnapshot own = snapshot("{\"versionCode\":3,\"ratio\":0.5,\"threshold\":20,\"changed\":true,"
                + "\"purchases\":[{\"id\":\"a\"}]}");
        // Integer.MIN_VALUE for versionCode, 0 for ratio, -1 for threshold and an absent purchases
        // list are each read as not set, so all of own's values survive this merge.
        own.merge(snapshot("{\"versionCode\":" + Integer.MIN_VALUE + ",\"ratio\":0,\"threshold\":-1,\"changed\":true}"));
        assertEquals(3, own.versionCode);
        assertEquals(0.5f, own.ratio, 0f);
        assertEquals(20f, own.threshold, 0f);
        assertEquals("a", own.purchases.get(0).id);

        // Here threshold 0 is taken even though ratio 0 was not, changed false overwrites true,
        // and an empty list replaces the old purchases; an empty list therefore does not mean "not
        // set".
        own.merge(snapshot("{\"versionCode\":4,\"ratio\":0.25,\"threshold\":0,\"changed\":false,\"purchases\":[]}"));
        assertEquals(4, own.versionCode);
        assertEquals(0.25f, own.ratio, 0f);
        assertEquals(0f, own.threshold, 0f);
        assertFalse(own.changed);
        assertTrue(own.purchases.isEmpty());
    }

    @Test
    public void purchaseIsValidUntilItExpiresOnTheServerClock() {
        // With the server time at 1000, expiries of 999 and 1000 are invalid (equal to now counts
        // as expired), 1001 is valid, and 0 also counts as valid.
        SessionTimer.getInstance().setServerTime(1000);
        List<PurchaseInfo.Purchase> purchases = snapshot("{\"purchases\":[{\"id\":\"a\",\"expireTimeSeconds\":0},"
                + "{\"id\":\"b\",\"expireTimeSeconds\":999},{\"id\":\"c\",\"expireTimeSeconds\":1000},"
                + "{\"id\":\"d\",\"expireTimeSeconds\":1001}]}").purchases;
        assertTrue(purchases.get(0).isValid());
        assertFalse(purchases.get(1).isValid());
        assertFalse(purchases.get(2).isValid());
        assertTrue(purchases.get(3).isValid());
    }

    @Test
    public void onlyAMessageWithAUserIsALogin() {
        EventBus.getInstance().init();
        UserStore.getInstance().init();
        List<Object> logins = new ArrayList<>();
        // Records the data of every LOGIN event that reaches the listener.
        EventBus.getInstance().register((type, data) -> logins.add(data), EventType.LOGIN);

        // Three messages with no uid: one that is not JSON, one with data but no snapshot, and one
        // with a snapshot only; none of them may log in or set a user.
        EventBus.getInstance().post(EventType.MESSAGE, new EventMessage("", "not json"));
        EventBus.getInstance().post(EventType.MESSAGE, new EventMessage("", "{\"data\":{\"time\":5}}"));
        EventBus.getInstance().post(EventType.MESSAGE, new EventMessage("", "{\"data\":{\"snapshot\":{\"ratio\":0.3,\"threshold\":-1}}}"));
        assertTrue(logins.isEmpty());
        assertNull(UserStore.getInstance().getUser());
        // The snapshot from the third message was still applied: a ratio of 0.3 shows up as a
        // score of 30.
        assertEquals(30.0, ConversionState.getInstance().getScore(), 0.001);

        Thread sender = new Thread(() -> EventBus.getInstance().post(EventType.MESSAGE,
                new EventMessage("", "{\"data\":{\"uid\":\"u1\",\"userConfig\":{},\"snapshot\":{\"threshold\":12}}}")));
        sender.start();
        try {
            sender.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The post has finished on its own thread, but LOGIN has not yet reached the listener; it
        // is queued on the main looper, and idle() below runs it.
        assertTrue(logins.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logins.size());
        assertEquals("u1", UserStore.getInstance().getUser().uid);
        // The threshold of 12 comes from the login message's snapshot.
        assertEquals(12f, ConversionState.getInstance().snapshot.threshold, 0f);
    }
}
