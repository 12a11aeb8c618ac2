/*
 * Robolectric tests for the incoming-call flow: the ringing notification, declining with and
 * without a key, answering through MainActivity, and the call screen's buttons and close
 * broadcast. ring posts a call through IncomingCallNotifier and fetches the notification under its
 * derived id. saved unwraps a PendingIntent into the Intent it holds. Static listener state is
 * reset after each test, and the decline test points the HTTP request at a local ApiServer through
 * a system property.
 */
package ly.marbo3a.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import server.ApiServer;
import unnamed.IncomingCallNotifier;

@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * sOnEvent is static, so without this reset a MainActivity set up in one test would still
     * receive declines in the next.
     */
    @After
    public void forgetListener() {
        IncomingCallNotifier.sOnEvent = null;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /**
     * Returns null if nothing was posted under the id that notificationId derives from callId.
     */
    private Notification ring(String callId, String kind, String key) {
        IncomingCallNotifier.showIncomingCall(app, callId, kind, "سارة", key);
        return notifications().getNotification(IncomingCallNotifier.notificationId(callId));
    }

    private static Intent saved(android.app.PendingIntent intent) {
        return shadowOf(intent).getSavedIntent();
    }

    @Test
    public void postsRingingNotificationForVoiceAndVideoCalls() {
        Notification voice = ring("41", "voice", "k");
        assertEquals("سارة", voice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("مكالمة صوتية واردة", voice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("incoming_calls", voice.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("incoming_calls"));
        assertEquals(R.drawable.ic_incoming_call, voice.getSmallIcon().getResId());
        assertEquals(45000L, voice.getTimeoutAfter());
        assertEquals(Notification.CATEGORY_CALL, voice.category);
        // Masking with the auto-cancel bit as well makes the check also require auto-cancel to be
        // off.
        int flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_INSISTENT | Notification.FLAG_HIGH_PRIORITY;
        assertEquals(flags, voice.flags & (flags | Notification.FLAG_AUTO_CANCEL));
        Intent screen = saved(voice.fullScreenIntent);
        assertEquals(IncomingCallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("41", screen.getStringExtra("call_id"));
        assertEquals("رفض", voice.actions[0].title);
        // Action 0 is decline, a broadcast; action 1 is answer, which opens MainActivity.
        assertEquals("decline", saved(voice.actions[0].actionIntent).getAction());
        assertEquals("ردّ", voice.actions[1].title);
        assertEquals(MainActivity.class.getName(), saved(voice.actions[1].actionIntent).getComponent().getClassName());

        Notification video = ring("42", "video", null);
        assertEquals("مكالمة فيديو واردة", video.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("ردّ بالفيديو", video.actions[1].title);
    }

    @Test
    public void declineWithKeyReachesTheApiServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL that
        // IndexedRunnable reads.
        ApiServer server = new ApiServer(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.http.getAddress().getPort());
        try {
            // Sending the decline PendingIntent and then idling the main looper lets the queued
            // broadcast work run.
            ring("43", "voice", "secret").actions[0].actionIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            // 700043 is notificationId("43"), which is 700000 plus 43.
            assertNull(notifications().getNotification(700043));
            // The CALL_CLOSE broadcast is expected as the second broadcast recorded.
            assertEquals("ly.marbo3a.app.CALL_CLOSE", shadowOf(app).getBroadcastIntents().get(1).getAction());
            // The request may reach the server after this point, so poll waits up to 10 seconds; a
            // timeout yields null and fails the check.
            assertArrayEquals(new String[] {"43", "secret"}, server.declines.poll(10, TimeUnit.SECONDS));
        } finally {
            // Clearing the property and stopping the server keep later tests on the default base
            // URL and free the port.
            System.clearProperty("api.base.url");
            server.http.stop(0);
        }
    }

    @Test
    public void declineWithoutKeyReachesTheListener() throws Exception {
        // setup runs onCreate, which installs the activity as sOnEvent, so a decline without a key
        // ends in its status line.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ring("44", "voice", null).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("رُفضت المكالمة 44", main.status.getText().toString());
    }

    @Test
    public void answerTakesOnlyTheStoredLaunchKey() {
        Intent answer = saved(ring("45", "voice", null).actions[1].actionIntent);
        // A copy of the answer intent with m3a_key replaced must be rejected: the notification
        // stays and the status keeps its initial text.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
            new Intent(answer).putExtra("m3a_key", "other")).setup();
        assertNotNull(notifications().getNotification(700045));
        assertEquals("لا مكالمات", main.get().status.getText().toString());

        // The unmodified answer intent, delivered through onNewIntent, carries the stored key, so
        // the call is answered and its notification cancelled.
        main.newIntent(answer);
        assertNull(notifications().getNotification(700045));
        assertEquals("تم الرد على المكالمة 45", main.get().status.getText().toString());
    }

    private IncomingCallActivity callScreen(Notification notification) {
        return Robolectric.buildActivity(IncomingCallActivity.class, saved(notification.fullScreenIntent)).setup().get();
    }

    private static ViewGroup views(IncomingCallActivity screen) {
        // The content frame's first child is the LinearLayout passed to setContentView, and its
        // children run name, kind, decline, answer.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void callScreenAnswersDeclinesAndClosesOnCallClose() {
        IncomingCallActivity answering = callScreen(ring("46", "video", null));
        assertEquals("سارة", ((TextView) views(answering).getChildAt(0)).getText().toString());
        assertEquals("مكالمة فيديو واردة", ((TextView) views(answering).getChildAt(1)).getText().toString());
        // Child 3 is answer. It finishes the screen and starts an intent whose payload JSON names
        // call 46.
        views(answering).getChildAt(3).performClick();
        assertTrue(answering.isFinishing());
        assertTrue(shadowOf(answering).getNextStartedActivity().getStringExtra("payload").contains("\"call_id\":\"46\""));

        IncomingCallActivity declining = callScreen(ring("47", "voice", null));
        // Closing call 46 must not finish the screen for call 47, because the close receiver
        // matches on call id.
        IncomingCallNotifier.cancelCallNotification(app, "46");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(declining.isFinishing());
        // Child 2 is decline. It finishes the screen and removes call 47's notification.
        views(declining).getChildAt(2).performClick();
        assertTrue(declining.isFinishing());
        assertNull(notifications().getNotification(700047));

        IncomingCallActivity closing = callScreen(ring("48", "voice", null));
        // Cancelling call 48 removes its notification and, through the close broadcast, finishes
        // its screen.
        IncomingCallNotifier.cancelCallNotification(app, "48");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(700048));
        assertTrue(closing.isFinishing());
    }

    @Test
    public void notificationIdComesFromTheNumberOrTheHash() {
        // Numeric ids map to 700000 plus their absolute value mod 100000, so 12345 gives 712345
        // and -1234567 gives 700000 + 34567. Other ids use the absolute hashCode mod 100000
        // instead.
        assertEquals(712345, IncomingCallNotifier.notificationId("12345"));
        assertEquals(734567, IncomingCallNotifier.notificationId("-1234567"));
        assertEquals(700000 + Math.abs("call-x".hashCode()) % 100000, IncomingCallNotifier.notificationId("call-x"));
    }

    @Test
    public void instantAppAnswerIsCachedPerApplicationContext() {
        // The application is not an instant app. A forced cached true is returned while
        // cachedContext is that same application context.
        assertFalse(IncomingCallNotifier.isInstantApp(app));
        IncomingCallNotifier.cachedInstantApp = true;
        assertTrue(IncomingCallNotifier.isInstantApp(app));
        // A different context in cachedContext forces a fresh check, which answers false and
        // stores the application context again.
        IncomingCallNotifier.cachedContext = new ContextWrapper(app);
        assertFalse(IncomingCallNotifier.isInstantApp(app));
        assertEquals(app, IncomingCallNotifier.cachedContext);
    }

    @Test
    public void platformHelpersPassSettingsOn() {
        Location location = new Location("gps");
        // A new Location has no vertical accuracy. After all three are set, each has-check is true
        // and the getters sum exactly to 2 + 3 + 4 = 9.
        assertFalse(IncomingCallNotifier.hasVerticalAccuracy(location));
        location.setBearingAccuracyDegrees(2f);
        location.setSpeedAccuracyMetersPerSecond(3f);
        location.setVerticalAccuracyMeters(4f);
        assertTrue(IncomingCallNotifier.hasBearingAccuracy(location) && IncomingCallNotifier.hasSpeedAccuracy(location)
            && IncomingCallNotifier.hasVerticalAccuracy(location));
        assertEquals(9f, IncomingCallNotifier.getBearingAccuracy(location) + IncomingCallNotifier.getSpeedAccuracy(location)
            + IncomingCallNotifier.getVerticalAccuracy(location), 0f);

        // Each builder helper's setting is checked on the built notification, except
        // clearSettingsText, which is only called.
        Notification.Builder builder = IncomingCallNotifier.createNotificationBuilder(app, "c");
        IncomingCallNotifier.setBadgeIconNone(builder);
        IncomingCallNotifier.setColorized(builder, true);
        IncomingCallNotifier.setGroupAlertBehavior(builder, Notification.GROUP_ALERT_SUMMARY);
        IncomingCallNotifier.clearSettingsText(builder);
        IncomingCallNotifier.setShortcutId(builder, "s");
        Notification notification = builder.build();
        assertEquals("c", notification.getChannelId());
        assertEquals(Notification.BADGE_ICON_NONE, notification.getBadgeIconType());
        assertTrue(notification.extras.getBoolean(Notification.EXTRA_COLORIZED));
        assertEquals(Notification.GROUP_ALERT_SUMMARY, notification.getGroupAlertBehavior());
        assertEquals("s", notification.getShortcutId());
    }
}
