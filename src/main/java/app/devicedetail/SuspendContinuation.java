/*
 * Holds the resume state of FeedSubmitDialog.loadDeviceDetails and, on resume, calls that method
 * again with itself.
 */
package app.devicedetail;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public FeedSubmitDialog first;
    public FeedSubmitDialog second;
    public Object result;
    public int label;
    public final FeedSubmitDialog owner;

    public SuspendContinuation(FeedSubmitDialog owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits, then re-enters
        // loadDeviceDetails.
        this.label |= Integer.MIN_VALUE;
        return FeedSubmitDialog.loadDeviceDetails(this.owner, this);
    }
}
