/*
 * Continuation for ApiClient.handleTempUnlock: invokeSuspend stores the resumed value in result,
 * sets the sign bit of label (1 becomes -2147483647) and returns what handleTempUnlock gives when
 * re-entered with null, 0L, false and this continuation.
 */
package api;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStep24 extends ContinuationImpl {
    public Gson gson;
    public Object result;
    public int label;
    public final ApiClient owner;

    public ResumeStep24(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleTempUnlock(null, 0L, false, this);
    }
}
