// Stand-in for the Flutter renderer, which no registry here serves:
// it keeps its display listeners in a list, and removeIsDisplayingFlutterUiListener removes one.
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayListener;

public class FlutterRenderer {
    public final List<DisplayListener> displayListeners = new ArrayList<>();

    public void removeIsDisplayingFlutterUiListener(DisplayListener listener) {
        displayListeners.remove(listener);
    }
}
