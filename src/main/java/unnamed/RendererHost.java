package unnamed;

/** The engine that holds the renderer. */
public class RendererHost {
    public io.flutter.embedding.engine.renderer.e renderer;
}
