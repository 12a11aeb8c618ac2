/*
 * Gathers notification settings in public fields and in a scratch Notification, then build copies
 * them onto a Notification.Builder made by IncomingCallNotifier for the channel. The icon, sound
 * and flags live on the scratch notification. Of its flags, build reads only the ongoing,
 * auto-cancel and high-priority bits, and the last of these decides whether the full-screen intent
 * is high priority. Actions keep the order they were added in, and the timeout is applied just
 * before building.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/** Collects a notification's settings, then builds the platform notification from them. */
public final class CompatNotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public final ArrayList<Notification.Action> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public String category;
    public int visibility;
    public long timeoutMs;
    public PendingIntent fullScreenIntent;
    public PendingIntent contentIntent;

    public CompatNotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts overlong text. */
    public static CharSequence limitLength(CharSequence text) {
        // Keeps the first 5120 characters of longer text, so 6000 characters become 5120. Null and
        // shorter text pass unchanged.
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /**
     * When value is true it sets every bit of mask; when false it clears them. Other flag bits are
     * left alone.
     */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public void setSound(Uri sound) {
        notification.sound = sound;
    }

    public void addAction(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new Notification.Action(icon, title, intent));
    }

    public Notification build() {
        int flags = notification.flags;
        Notification.Builder builder = IncomingCallNotifier.createNotificationBuilder(context, channelId)
            .setSmallIcon(notification.icon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(priority)
            .setCategory(category)
            .setVisibility(visibility)
            .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0)
            .setAutoCancel((flags & Notification.FLAG_AUTO_CANCEL) != 0)
            .setSound(notification.sound)
            .setFullScreenIntent(fullScreenIntent, (flags & Notification.FLAG_HIGH_PRIORITY) != 0)
            .setContentIntent(contentIntent);
        // Actions are added in list order, so the first addAction call becomes the notification's
        // first action button.
        for (Notification.Action action : actions) {
            builder.addAction(action);
        }
        IncomingCallNotifier.setTimeoutAfter(builder, timeoutMs);
        return builder.build();
    }
}
