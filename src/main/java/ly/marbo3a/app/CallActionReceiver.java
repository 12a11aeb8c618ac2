/*
 * Forwards a decline broadcast, with its call_id and key extras, to
 * IncomingCallNotifier.declineCall.
 */
package ly.marbo3a.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.IncomingCallNotifier;

/** Takes the incoming-call notification's decline action. */
public class CallActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and a missing key extra is passed on as null.
        if ("decline".equals(intent.getAction())) {
            IncomingCallNotifier.declineCall(context, intent.getStringExtra("call_id"), intent.getStringExtra("key"));
        }
    }
}
