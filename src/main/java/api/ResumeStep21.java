/*
 * Continuation for ApiClient.getUsageLogList: invokeSuspend stores the resumed value in result,
 * sets the sign bit of label (1 becomes -2147483647), re-enters getUsageLogList with null, 0 and
 * this continuation, then returns that call's value, which may be COROUTINE_SUSPENDED.
 */
package api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStep21 extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient owner;

    public ResumeStep21(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.getUsageLogList(null, 0, this);
        if (value != CoroutineSingletons.COROUTINE_SUSPENDED) return value;
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
