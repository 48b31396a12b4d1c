package app.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class CoroutineContextBase extends MainCoroutineDispatcher implements Delay {
    private CoroutineContextBase() {
    }

    /**
     * The only accessible constructor; the marker is unused and exists only to select this
     * overload.
     */
    public CoroutineContextBase(DefaultConstructorMarker marker) {
        this();
    }
}
