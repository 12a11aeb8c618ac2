/*
 * Bridges an OutcomeReceiver callback to a SuspendContinuation. A result resumes the continuation
 * directly, and an error resumes it with a Result.Failure that wraps the error. The inherited
 * AtomicBoolean starts false and is flipped by compareAndSet, so only the first of onResult or
 * onError resumes the continuation.
 */
package unnamed;

import android.os.OutcomeReceiver;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;

public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final SuspendContinuation continuation;
    
    public ContinuationOutcomeReceiver(SuspendContinuation continuation) {
        super(false);
        this.continuation = continuation;
    }
    
    @Override
    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ")";
    }
    
    @Override
    public final void onError(Throwable error) {
        // Later callbacks of either kind are dropped, because resuming a continuation twice is not
        // allowed.
        if (compareAndSet(false, true)) {
            Objects.requireNonNull(error);
            continuation.resumeWith(new Result.Failure(error));
        }
    }
    
    @Override
    public final void onResult(Object result) {
        if (compareAndSet(false, true)) {
            continuation.resumeWith(result);
        }
    }
}
