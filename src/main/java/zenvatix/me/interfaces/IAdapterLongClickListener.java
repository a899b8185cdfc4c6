/*
 * Long-click callback that gets the view, its position and the typed item, and returns a boolean
 * to the caller.
 */
package zenvatix.me.interfaces;

import android.view.View;

public interface IAdapterLongClickListener<T> {
    boolean adapterItemLongClicked(View view, int position, T item);
}
