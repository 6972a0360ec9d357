package no.priteria.routeplanner.common.renderer;

import android.content.Context;

/**
 * Abstract base class for renderers.
 * <p/>
 * This is responsible for implementing common functionality.
 */
public abstract class Renderer {
    /**
     * Context shared by subclasses for resources and strings, set once in the constructor.
     */
    protected Context context;

    protected Renderer(Context context) {
        this.context = context;
    }
}
