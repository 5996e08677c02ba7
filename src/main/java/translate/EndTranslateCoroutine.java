/*
 * A coroutine body that copies the view model's current message value into the fragment's result
 * text view. invoke builds a fresh instance bound to the given continuation and runs invokeSuspend
 * at once with Unit. create builds the same kind of instance without running it.
 */
package translate;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.garvalin.efficienttool.view.translate.TranslateFragment$endTranslate$1$1", f = "TranslateFragment.kt", l = {}, m = "invokeSuspend")
public final class EndTranslateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TranslateFragment fragment;

    @Override
    public final Object invokeSuspend(Object obj) {

        // Rethrows if the coroutine was resumed with a failure result, so the view is not touched
        // in that case.
        ResultKt.throwOnFailure(obj);
        // The value is read when the body runs, not when the coroutine was created, and it is null
        // if the LiveData was never set.
        this.fragment.getBinding().resultText.setText(this.fragment.getViewModel().getMessageEventLive().getValue());
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {

        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        EndTranslateCoroutine coroutine = new EndTranslateCoroutine(this.fragment, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }


    public EndTranslateCoroutine(final TranslateFragment translateFragment, final Continuation<? super EndTranslateCoroutine> continuation) {

        // Arity 2 matches the two arguments of invoke: the scope and the continuation.
        super(2, (Continuation) continuation);
        this.fragment = translateFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {

        return (Continuation<Unit>) (Continuation) new EndTranslateCoroutine(this.fragment, (Continuation) continuation);
    }
}
