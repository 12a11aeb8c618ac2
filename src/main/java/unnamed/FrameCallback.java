/*
 * DisplayListener that runs the given Runnable on onRelease and then removes itself from the host
 * renderer's displaying-UI listeners. Its work is therefore tied to one release per registration,
 * and onStart does nothing.
 */
package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class FrameCallback implements DisplayListener {
    public final RendererHost engine;
    public final Runnable onRunnable;

    public FrameCallback(RendererHost engine, Runnable onRunnable) {
      this.engine = engine;
      this.onRunnable = onRunnable;
    }

    @Override
    public final void onStart() {
      // No-op.
    }

    @Override
    public final void onRelease() {
      onRunnable.run();

      // Run once, then unregister from the renderer.
      FlutterRenderer renderer = engine.renderer;
      // The renderer may be absent on the host, and then nothing is unregistered.
      if (renderer != null) {
        renderer.removeIsDisplayingFlutterUiListener(this);
      }
    }
  }
