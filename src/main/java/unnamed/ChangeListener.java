/*
 * Abstract callback pair, each method taking an ObservedItem: one for removal, one for addition.
 */
package unnamed;

public abstract class ChangeListener {

    public abstract void onRemoved(ObservedItem item);

    public abstract void onAdded(ObservedItem item);
}
