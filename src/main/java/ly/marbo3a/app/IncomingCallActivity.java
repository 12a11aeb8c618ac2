/*
 * Builds its views in code from the launching intent's extras and keeps the call id and key for
 * the two buttons. Decline calls IncomingCallNotifier.declineCall and answer starts the intent
 * from buildAnswerIntent, and each then finishes the screen. A CALL_CLOSE receiver is registered
 * at the end of onCreate and unregistered in onDestroy, and it finishes the screen when the
 * broadcast names this call.
 */
package ly.marbo3a.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.IncomingCallNotifier;

/** The full-screen incoming-call screen: caller, kind, decline and answer. */
public class IncomingCallActivity extends Activity {
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast carrying this screen's call_id closes it, so closing one call
            // leaves other open call screens running.
            if (callId.equals(intent.getStringExtra("call_id"))) {
                finish();
            }
        }
    };
    private String callId;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // callId has to be set before closeReceiver is registered at the end of onCreate, because
        // the receiver reads it.
        callId = intent.getStringExtra("call_id");
        key = intent.getStringExtra("key");
        // Only the exact kind "video" selects the video texts. Any other value, or a missing
        // extra, shows the voice texts.
        boolean isVideo = "video".equals(intent.getStringExtra("kind"));

        // Views are added in a fixed order (name, kind, decline, answer), and CallFlowTest reads
        // them by child index.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(intent.getStringExtra("name"));
        layout.addView(name);
        TextView kind = new TextView(this);
        kind.setText(isVideo ? "مكالمة فيديو واردة" : "مكالمة صوتية واردة");
        layout.addView(kind);
        Button decline = new Button(this);
        decline.setText("رفض");
        decline.setOnClickListener(v -> {
            IncomingCallNotifier.declineCall(this, callId, key);
            finish();
        });
        layout.addView(decline);
        Button answer = new Button(this);
        answer.setText(isVideo ? "ردّ بالفيديو" : "ردّ");
        answer.setOnClickListener(v -> {
            startActivity(IncomingCallNotifier.buildAnswerIntent(this, callId, key));
            finish();
        });
        layout.addView(answer);
        setContentView(layout);

        IncomingCallNotifier.registerExportedReceiver(this, closeReceiver, new IntentFilter("ly.marbo3a.app.CALL_CLOSE"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
