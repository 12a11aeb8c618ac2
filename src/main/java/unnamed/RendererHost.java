package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

/** The engine that holds the renderer. */
public class RendererHost {
    public FlutterRenderer renderer;
}
