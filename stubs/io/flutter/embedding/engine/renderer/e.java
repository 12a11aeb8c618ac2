// Stand-in for the Flutter renderer, which no registry serves under this name:
// it keeps its display listeners in a list, and g removes one.
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayListener;

public class e {
    public final List<DisplayListener> displayListeners = new ArrayList<>();

    public void g(DisplayListener listener) {
        displayListeners.remove(listener);
    }
}
