/*
 * Continuation for ApiClient.getPendingApps: invokeSuspend stores the resumed value in result,
 * sets the sign bit of label (1 becomes -2147483647) and returns what getPendingApps gives when
 * re-entered with null and this continuation.
 */
package api;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStep18 extends ContinuationImpl {
    public Gson gson;
    public Object result;
    public int label;
    public final ApiClient owner;

    public ResumeStep18(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getPendingApps(null, this);
    }
}
