/*
 * Callback an adapter calls with the clicked item's view and its list position.
 */
package zenvatix.me.interfaces;

import android.view.View;

public interface AdapterClickListener {
    void adapterItemClicked(View view, int position);
}
