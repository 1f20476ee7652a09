/*
 * Continuation for ApiClient.clearAppBonus: invokeSuspend stores the resumed value in result, sets
 * the sign bit of label (1 becomes -2147483647) and returns what clearAppBonus gives when
 * re-entered with two nulls and this continuation.
 */
package api;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStep02 extends ContinuationImpl {
    public Gson gson;
    public Object result;
    public int label;
    public final ApiClient owner;

    public ResumeStep02(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearAppBonus(null, null, this);
    }
}
