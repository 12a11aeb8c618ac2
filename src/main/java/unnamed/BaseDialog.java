/*
 * Abstract Dialog base that also implements DialogFeature and DialogHost, and passes a null
 * context to Dialog.
 */
package unnamed;

import android.app.Dialog;

public abstract class BaseDialog extends Dialog
    implements DialogFeature, DialogHost {
    protected BaseDialog() {
        super(null);
    }
}
