package zenvatix.me.fragments;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.parentapp.R;

/**
 * Test helper for the filter and history screens: reaches them as the user does, from Home's or a device's
 * buttons, finds list rows by the text they show, and reads the stand-in's section and student state.
 */
final class Screens {

    private Screens() { }

    /** Presses a button of the screen on display and waits for the screen it opens. */
    static <T extends Fragment> T open(NavigateActivity navigate, int buttonId, Class<T> type) {
        StandIns.waitUntil("button", () -> StandIns.fragment(navigate).getView() != null);
        if (StandIns.fragment(navigate) instanceof HomeFragment) {
            // Home's buttons hand over the listed devices, so they work once the cards are shown
            RecyclerView cards = navigate.findViewById(R.id.recyclerViewCard);
            StandIns.waitUntil("devices", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        }
        StandIns.fragment(navigate).requireView().findViewById(buttonId).performClick();
        StandIns.waitUntil(type.getSimpleName(), () -> type.isInstance(StandIns.fragment(navigate)));
        return type.cast(StandIns.fragment(navigate));
    }

    /** Taps the named device's card on Home and waits for its Device screen. */
    static DeviceFragment device(NavigateActivity navigate, String name) {
        RecyclerView cards = navigate.findViewById(R.id.recyclerViewCard);
        View[] card = new View[1];
        StandIns.waitUntil("card " + name, () -> (card[0] = row(cards, name)) != null);
        card[0].performClick();
        StandIns.waitUntil("Device", () -> StandIns.fragment(navigate) instanceof DeviceFragment);
        return (DeviceFragment) StandIns.fragment(navigate);
    }

    /** The list row that shows the text, scrolled into view, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text)) return holder.itemView;
        }
        return null;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a dialog button: DialogInterface.BUTTON_POSITIVE or another. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The parent's section on the stand-in: what it applied to all devices. */
    static JsonObject section(NavigateActivity navigate) {
        ParentModel p = new AppCache(navigate).getParent();
        return StandIns.get("/applyassist/" + p.ParentDistrictId + "/parentschool/" + p.ParentId + "/" + p.ParentId + "/"
                + p.ParentToken).getAsJsonObject();
    }

    /** One student's device as the stand-in reports it. */
    static JsonObject student(NavigateActivity navigate, String studentId) {
        ParentModel p = new AppCache(navigate).getParent();
        for (JsonElement e : StandIns.get("/notify/" + p.ParentDistrictId + "/parentschool/" + p.ParentId + "/" + p.ParentId
                + "/" + p.ParentToken).getAsJsonArray()) {
            if (e.getAsJsonObject().get("StudentId").getAsString().equals(studentId)) return e.getAsJsonObject();
        }
        throw new AssertionError("no student " + studentId);
    }

    /** The parent's site list on the stand-in. */
    static String siteList(NavigateActivity navigate) {
        ParentModel p = new AppCache(navigate).getParent();
        return StandIns.get("/teacher/" + p.ParentDistrictId + "/parentschool/" + p.ParentId + "/" + p.ParentPassword)
                .getAsJsonObject().get("TeacherWebList").getAsString();
    }
}
