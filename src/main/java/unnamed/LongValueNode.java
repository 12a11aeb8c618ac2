/*
 * BaseNode subclass that forwards style to its parent and adds a mutable long field.
 */
package unnamed;

public class LongValueNode extends BaseNode {

    public LongValueNode(int style) {
        super(style);
    }

    public long longValue;

}
