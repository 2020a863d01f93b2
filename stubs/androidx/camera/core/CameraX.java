// Stand-in for the old (alpha) CameraX API, which no registry here serves. A device: there is no
// camera, so binding only records which use cases are bound. Member names are the ones the app
// calls.
package androidx.camera.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CameraX {
    private static final Map<UseCase, LifecycleOwner> bound = new HashMap<>();

    private CameraX() {
    }

    /**
     * Binds the use cases to the owner's lifecycle: they stay bound until unbound or until the
     * owner is destroyed.
     */
    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            bound.put(useCase, owner);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                bound.values().removeIf(o -> o == source);
            }
        });
    }

    /** Whether the use case is bound. */
    public static boolean isBound(UseCase useCase) {
        return bound.containsKey(useCase);
    }

    /** Unbinds the given use cases. */
    public static void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            bound.remove(useCase);
        }
    }

    /** Unbinds every use case. */
    public static void unbindAll() {
        bound.clear();
    }
}
