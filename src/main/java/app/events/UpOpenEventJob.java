/*
 * Coroutine body that builds the standard event payload, sets "platypus" to "so" and sends it with
 * no success callback. invoke and create each build a fresh job bound to the same ApiEventUpload.
 * invokeSuspend does its work without suspending, so the upload is only enqueued, never awaited.
 */
package app.events;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

@DebugMetadata(c = "com.garvalin.efficienttool.utils.AppEventUpload2$upOpenEvent$1$1", f = "AppEventUpload2.kt", l = {}, m = "invokeSuspend")
public final class UpOpenEventJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiEventUpload eventUpload;

    public UpOpenEventJob(ApiEventUpload eventUpload, Continuation<? super UpOpenEventJob> continuation) {
        super(2, (Continuation) continuation);
        this.eventUpload = eventUpload;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 is ignored, and the new job runs directly with Unit as its resume value.
        UpOpenEventJob job = new UpOpenEventJob(this.eventUpload, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpOpenEventJob(this.eventUpload, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows at once if the coroutine was resumed with a failure result.
            ResultKt.throwOnFailure(obj);
            JSONObject json = ApiEventUpload.buildPayload(this.eventUpload);
            json.put("platypus", "so");
            this.eventUpload.send(json, null);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
