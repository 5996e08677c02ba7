// Stand-in for ML Kit translate's TranslateRegistrar class, written for this build.
// It is NOT a real translator: it only registers the stand-in model manager with ML Kit common.
package com.google.mlkit.nl.translate;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.mlkit.common.model.RemoteModelManager.RemoteModelManagerRegistration;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.util.Arrays;
import java.util.List;

/**
 * Pass to {@code MlKitContext.initialize(context, Arrays.asList(new CommonComponentRegistrar(),
 * new TranslateRegistrar()))}. Provides:
 * <ul>
 *   <li>the stand-in model manager as a singleton component (depends on {@link MlKitContext});
 *   <li>a {@link RemoteModelManagerRegistration} for {@link TranslateRemoteModel} contributed
 *       into the set that ML Kit common's {@code RemoteModelManager} component depends on, so
 *       {@code RemoteModelManager.getInstance()} handles translate models.
 * </ul>
 */
public class TranslateRegistrar implements ComponentRegistrar {

    public TranslateRegistrar() {
    }

    @Override
    public List<Component<?>> getComponents() {
        Component<TranslateModelManager> manager = Component.builder(TranslateModelManager.class)
                .add(Dependency.required(MlKitContext.class))
                .factory(container -> new TranslateModelManager(
                        container.get(MlKitContext.class).getApplicationContext()))
                .build();
        Component<RemoteModelManagerRegistration> registration =
                Component.intoSetBuilder(RemoteModelManagerRegistration.class)
                        .add(Dependency.requiredProvider(TranslateModelManager.class))
                        .factory(container -> new RemoteModelManagerRegistration(
                                TranslateRemoteModel.class,
                                container.getProvider(TranslateModelManager.class)))
                        .build();
        return Arrays.<Component<?>>asList(manager, registration);
    }
}
