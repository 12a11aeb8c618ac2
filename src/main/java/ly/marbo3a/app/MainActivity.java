/*
 * Reports call outcomes in its status line. Declines arrive through the CallListener it installs
 * as IncomingCallNotifier.sOnEvent, and answers arrive through launch intents. handleIntent checks
 * the first intent and every later one from onNewIntent, and acts only when m3a_key matches the
 * launch key stored in the marbo3a_calls preferences.
 */
package ly.marbo3a.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallListener;
import unnamed.IncomingCallNotifier;

/** The app's start: one status line, which tells of answered and declined calls. */
public class MainActivity extends Activity implements CallListener {
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText("لا مكالمات");
        setContentView(status);
        IncomingCallNotifier.sOnEvent = this;
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /** Answers the call in a payload, if the intent carries the stored launch key. */
    private void handleIntent(Intent intent) {
        String payload = intent.getStringExtra("payload");
        String launchKey = getSharedPreferences("marbo3a_calls", MODE_PRIVATE).getString("launch_key", null);
        // With no stored launch key every intent is rejected. A payload with a wrong or missing
        // m3a_key is ignored.
        if (payload == null || launchKey == null || !launchKey.equals(intent.getStringExtra("m3a_key"))) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            // A payload without answer set to true does nothing. One with answer but no call_id
            // throws a JSONException, which is ignored just like malformed JSON.
            if (json.optBoolean("answer")) {
                String callId = json.getString("call_id");
                IncomingCallNotifier.cancelCallNotification(this, callId);
                status.setText("تم الرد على المكالمة " + callId);
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onCallDeclined(String callId) {
        // runOnUiThread lets the view update run whichever thread calls the listener.
        runOnUiThread(() -> status.setText("رُفضت المكالمة " + callId));
    }

    @Override
    protected void onDestroy() {
        // It clears the listener only while it is still registered, so destroying an older
        // instance keeps a newer one's registration.
        if (IncomingCallNotifier.sOnEvent == this) {
            IncomingCallNotifier.sOnEvent = null;
        }
        super.onDestroy();
    }
}
