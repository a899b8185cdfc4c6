/*
 * Robolectric test of the OneNote screen, opened from Home. It registers a browser for the link so
 * a VIEW intent for it resolves, then opens OneNote and checks Ava's row: a title, a class name
 * and a folder link. Tapping the link must start a VIEW intent for it. Rebinding Ava's row holder
 * to Leo's position must leave only Leo's children.
 */
package zenvatix.me.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneNoteFragmentTest {

    @Test
    public void homeOneNoteListsEachDevicesLinksAndOpensThem() {
        // The started intent's data is compared to this exact link, so it must match the link the
        // service gives for Ava's class.
        String link = "https://onenote.example/science-7";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";

        NavigateActivity navigate = StandIns.signedIn();
        // Registers the browser entry in the shadow package manager as a handler for VIEW on
        // exactly this link.
        shadowOf(navigate.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        HomeFragment home = (HomeFragment) StandIns.fragment(navigate);
        // Run on Home's card list before the OneNote button is pressed; the returned list is not
        // used.
        SettingsFragmentTest.list(home, R.id.recyclerViewCard);
        home.getView().findViewById(R.id.buttonOneNote).performClick();
        StandIns.waitUntil("OneNote", () -> StandIns.fragment(navigate) instanceof OneNoteFragment
                && StandIns.fragment(navigate).getView() != null);
        RecyclerView list = SettingsFragmentTest.list(StandIns.fragment(navigate), R.id.recyclerViewOneNote);
        // Two rows, one per device.
        StandIns.waitUntil("rows", () -> list.getChildCount() == 2);

        List<String> texts = new ArrayList<>();
        ViewGroup ava = (ViewGroup) list.getChildAt(0).findViewById(R.id.linearLayoutOneNote);
        // Collects every child of Ava's row in order: title, class name, then the folder link.
        for (int i = 0; i < ava.getChildCount(); i++) texts.add(((TextView) ava.getChildAt(i)).getText().toString());
        assertEquals(String.format(navigate.getString(R.string.textViewShareTitle), "Ava"), texts.get(0));
        assertEquals("Science 7", texts.get(1));
        assertTrue(texts.get(2), texts.get(2).endsWith(navigate.getString(R.string.textViewOneNoteFolder)));

        // The third child is the folder link; clicking it should start the VIEW intent checked
        // next.
        ava.getChildAt(2).performClick();
        Intent opened = shadowOf(navigate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        // Ava's row reused for Leo shows Leo's title and links alone
        ViewGroup leo = (ViewGroup) list.getChildAt(1).findViewById(R.id.linearLayoutOneNote);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        // After Ava's holder is rebound to position 1, it must have the same child count as Leo's
        // own row, so no leftover children from Ava remain.
        assertEquals(leo.getChildCount(), ava.getChildCount());
        assertEquals(String.format(navigate.getString(R.string.textViewShareTitle), "Leo"), ((TextView) ava.getChildAt(0)).getText().toString());
    }
}
