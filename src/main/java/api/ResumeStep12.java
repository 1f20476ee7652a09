/*
 * Continuation for ApiClient.getFeedTasks: invokeSuspend stores the resumed value in result,
 * sets the sign bit of label (1 becomes -2147483647), re-enters getFeedTasks with null and this
 * continuation, then drops that call's return value and always returns COROUTINE_SUSPENDED.
 */
package api;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStep12 extends ContinuationImpl {
    public Gson gson;
    public Object result;
    public int label;
    public final ApiClient owner;

    public ResumeStep12(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.owner.getFeedTasks(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
