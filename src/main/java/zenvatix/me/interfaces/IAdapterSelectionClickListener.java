/*
 * Callback that reports a selection with the touched view and its list position.
 */
package zenvatix.me.interfaces;

import android.view.View;

public interface IAdapterSelectionClickListener {
    void onSelection(View view, int position);
}
