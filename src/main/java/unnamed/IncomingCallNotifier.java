/*
 * Builds and posts the ringing notification for an incoming call, and removes it again.
 * showIncomingCall creates the "incoming_calls" channel when it is missing and derives one
 * notification id per call through notificationId. It attaches three PendingIntents: a full-screen
 * IncomingCallActivity, an answer intent from buildAnswerIntent, and a decline broadcast to
 * CallActionReceiver. declineCall and cancelCallNotification cancel by that same id and broadcast
 * CALL_CLOSE for the call. The remaining static methods are thin wrappers over Location,
 * Notification.Builder and receiver registration, plus a cached instant-app check.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import java.util.Objects;
import java.util.UUID;

import ly.marbo3a.app.CallActionReceiver;
import ly.marbo3a.app.IncomingCallActivity;
import ly.marbo3a.app.MainActivity;
import ly.marbo3a.app.R;

import org.json.JSONObject;

/**
 * Posts and cancels the incoming-call notification, plus a few small platform helpers.
 */
public abstract class IncomingCallNotifier {
    /**
     * Together with cachedInstantApp, memoizes isInstantApp for one application context; both
     * fields are written only inside the synchronized isInstantApp.
     */
    public static Context cachedContext;
    public static Boolean cachedInstantApp;
    /**
     * Listener for declines that carry no key; declineCall reads it once into a local, so the null
     * check and the call see the same value.
     */
    public static CallListener sOnEvent;

    /** Intent that launches MainActivity with a payload asking it to answer the call. */
    public static Intent buildAnswerIntent(Context ctx, String callId, String key) {
        // A JSONException thrown while building the payload is rethrown unchecked through
        // sneakyThrow, so callers need not declare it.
        try {
            Objects.requireNonNull(ctx);
            Objects.requireNonNull(callId);
            // The payload extra is a JSON string holding call_id, key (JSON null when key is null)
            // and answer set to true.
            Intent intent = new Intent(ctx, MainActivity.class)
                .putExtra("payload",
                    new JSONObject().put("call_id", callId).put("key", key == null ? JSONObject.NULL : key)
                        .put("answer", true).toString());
            // The launch key lives in the private marbo3a_calls preferences, so every answer
            // intent carries the same m3a_key value.
            SharedPreferences prefs = ctx.getSharedPreferences("marbo3a_calls", Context.MODE_PRIVATE);
            String launchKey = prefs.getString("launch_key", null);
            if (launchKey == null) {
                // Generated once, then reused for every later launch.
                launchKey = UUID.randomUUID().toString();
                prefs.edit().putString("launch_key", launchKey).apply();
            }
            // SINGLE_TOP delivers the intent to a MainActivity already on top instead of stacking
            // a second instance.
            return intent.putExtra("m3a_key", launchKey)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Uses the same notificationId the call was posted with, so only this call's notification is
     * removed.
     */
    public static void cancelCallNotification(Context ctx, String callId) {
        Objects.requireNonNull(ctx);
        Objects.requireNonNull(callId);
        // A failure while cancelling is swallowed, so the CALL_CLOSE broadcast below still goes
        // out.
        try {
            NotificationManager nm = ctx.getSystemService(NotificationManager.class);
            if (nm != null) {
                nm.cancel(notificationId(callId));
            }
        } catch (Exception ignored) {}
        // setPackage limits the broadcast to receivers inside this app; the call id is attached so
        // a receiver can tell which call closed.
        ctx.sendBroadcast(new Intent("ly.marbo3a.app.CALL_CLOSE").setPackage(ctx.getPackageName())
            .putExtra("call_id", callId));
    }

    /**
     * Uses the channel-aware constructor, which the platform provides from API 26 on.
     */
    public static Notification.Builder createNotificationBuilder(Context ctx, String channelId) {
        return new Notification.Builder(ctx, channelId);
    }

    /** Cancels the call notification, then reports the decline with the key if there is one,
     *  otherwise to the registered listener. */
    public static void declineCall(Context ctx, String callId, String key) {
        // The notification is cancelled before any reporting, so it disappears even if reporting
        // fails.
        Objects.requireNonNull(callId);
        cancelCallNotification(ctx, callId);
        // With a key, the decline is handed to an IndexedRunnable (built with 16, the app-decline
        // path and the key) on a new thread, and the listener is skipped. Without a key, only
        // sOnEvent is told.
        if (key != null) {
            String path = "/api/calls/" + callId + "/app-decline";
            new Thread(new IndexedRunnable(16, path, key)).start();
            return;
        }
        CallListener cb = sOnEvent;
        if (cb != null) {
            cb.onCallDeclined(callId);
        }
    }

    /**
     * These Location accessors are API 26 platform methods; check the matching has* method before
     * trusting the value.
     */
    public static float getBearingAccuracy(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    public static float getSpeedAccuracy(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static float getVerticalAccuracy(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    public static boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static boolean hasVerticalAccuracy(Location location) {
        return location.hasVerticalAccuracy();
    }

    /** Whether the app runs as an instant app; cached per application context. */
    public static synchronized boolean isInstantApp(Context context) {
        // The cache key is the application context, so different activity contexts of the same app
        // share one cached answer.
        Context applicationContext = context.getApplicationContext();
        Context cached = cachedContext;
        if (cached != null) {
            Boolean cachedValue = cachedInstantApp;
            // A hit needs both a stored value and the very same application context instance;
            // otherwise the value is cleared and recomputed.
            if (cachedValue != null && cached == applicationContext) {
                return cachedValue;
            }
        }
        cachedInstantApp = null;
        // On newer platforms PackageManager answers directly; otherwise the answer depends on
        // whether the instant-apps runtime class loads through the caller's class loader.
        if (SdkVersions.isAtLeastO()) {
            cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = Boolean.FALSE;
            }
        }
        cachedContext = applicationContext;
        return cachedInstantApp;
    }

    /** Notification id for a call: derived from the numeric call id (or its hash),
     *  kept in the range 700000..799999. */
    public static int notificationId(String callId) {
        Objects.requireNonNull(callId);
        Long numericId = NumberParsing.toLongOrNull(callId);
        // Worked example: "1234567" parses to 1234567, and 1234567 % 100000 = 34567, giving id
        // 734567. A non-numeric id uses the absolute hash the same way. Two calls whose ids agree
        // modulo 100000 share a notification id.
        return (int) (Math.abs(numericId != null ? numericId.longValue() : callId.hashCode()) % 100000L) + 700000;
    }

    public static Intent registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The null permission and null scheduler mean any sender may deliver and onReceive runs on
        // the main thread; RECEIVER_EXPORTED makes the receiver reachable from other apps.
        return context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
    }

    /**
     * Each of these builder wrappers calls one Notification.Builder setter directly, so the
     * platform API level of that setter applies to the caller.
     */
    public static void setBadgeIconNone(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setColorized(Notification.Builder builder, boolean colorized) {
        builder.setColorized(colorized);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void setShortcutId(Notification.Builder builder, String id) {
        builder.setShortcutId(id);
    }

    /**
     * The system cancels the notification after durationMs unless it is cancelled earlier.
     */
    public static void setTimeoutAfter(Notification.Builder builder, long durationMs) {
        builder.setTimeoutAfter(durationMs);
    }

    /** Posts the ringing notification for an incoming call. */
    public static void showIncomingCall(ContextWrapper ctx,
        String callId, String kind, String callerName, String key) {

        Objects.requireNonNull(ctx);
        // Channel settings take effect only when the channel is first created, so sound, vibration
        // and lock-screen visibility are set only on that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = ctx.getSystemService(NotificationManager.class);
            if (nm != null && nm.getNotificationChannel("incoming_calls") == null) {
                NotificationChannel ch = new NotificationChannel(
                    "incoming_calls", "المكالمات", NotificationManager.IMPORTANCE_HIGH);
                ch.setDescription("المكالمات الواردة");
                // The ringtone sound is tagged as notification-ringtone sonification, so it
                // follows the ringer's audio routing and volume.
                ch.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                ch.enableVibration(true);
                ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                nm.createNotificationChannel(ch);
            }
        }

        int notifId = notificationId(callId);

        // kind must be non-null; only the exact string "video" switches the text and answer label
        // to the video wording.
        boolean isVideo = kind.equals("video");
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and
        // FLAG_IMMUTABLE stops receivers from changing them.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // NO_USER_ACTION starts the activity without counting it as a user action, so the current
        // activity is not told the user is leaving.
        Intent incomingIntent = new Intent(ctx, IncomingCallActivity.class)
            .putExtra("call_id", callId)
            .putExtra("kind", kind)
            .putExtra("name", callerName)
            .putExtra("key", key)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The request codes notifId, notifId+1 and notifId+2 keep the three PendingIntents of one
        // call apart, and tie each one to this call for FLAG_UPDATE_CURRENT.
        PendingIntent fullScreenPi = PendingIntent.getActivity(
            ctx, notifId, incomingIntent, flags);
        PendingIntent answerPi = PendingIntent.getActivity(
            ctx, notifId + 1, buildAnswerIntent(ctx, callId, key), flags);
        // Decline goes to CallActionReceiver.
        Intent declineIntent = new Intent(ctx, CallActionReceiver.class)
            .setAction("decline")
            .putExtra("call_id", callId).putExtra("key", key);
        PendingIntent declinePi = PendingIntent.getBroadcast(
            ctx, notifId + 2, declineIntent, flags);

        // The channel id must match the one created above, or the notification has no channel
        // settings on newer platforms.
        CompatNotificationBuilder builder = new CompatNotificationBuilder(ctx, "incoming_calls");
        builder.notification.icon = R.drawable.ic_incoming_call;
        builder.contentTitle = CompatNotificationBuilder.limitLength(callerName);
        builder.contentText = CompatNotificationBuilder.limitLength(isVideo ? "مكالمة فيديو واردة" : "مكالمة صوتية واردة");
        builder.priority = Notification.PRIORITY_MAX;
        builder.category = Notification.CATEGORY_CALL;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        // Marked ongoing and not auto-cancelled, so tapping it does not clear it;
        // cancelCallNotification removes it by id.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        // timeoutMs is 45000 ms, so an unanswered call stops ringing on its own after 45 seconds.
        builder.timeoutMs = 45000L;
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // Full-screen intent with high priority.
        builder.fullScreenIntent = fullScreenPi;
        // The high-priority flag matches PRIORITY_MAX above on platforms that read priority from
        // the builder.
        builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
        builder.contentIntent = fullScreenPi;
        // Decline is added before answer, so it appears as the first action button.
        builder.addAction(0, "رفض", declinePi);
        builder.addAction(0, isVideo ? "ردّ بالفيديو" : "ردّ", answerPi);

        Notification n = builder.build();
        // FLAG_INSISTENT is set on the built Notification, after build, so the sound repeats until
        // the notification is cancelled or opened.
        n.flags |= Notification.FLAG_INSISTENT;
        // A failure while posting is swallowed, and the call then shows no notification.
        try {
            NotificationManager nmgr = ctx.getSystemService(NotificationManager.class);
            if (nmgr != null) nmgr.notify(notifId, n);
        } catch (Exception ignored) {
        }
    }

    /** Rethrows any throwable (such as a JSONException) without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
