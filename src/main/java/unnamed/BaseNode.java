/*
 * Holds one int style, fixed at construction.
 */
package unnamed;

public class BaseNode {
    public final int style;

    public BaseNode(int style) {
        this.style = style;
    }
}
