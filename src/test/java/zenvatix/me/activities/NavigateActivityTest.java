package zenvatix.me.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zenvatix.me.StandIns;
import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigateActivityTest {

    @Test
    public void logoutResetsTheDevicesAndReturnsToLogin() {
        LoginActivity login = StandIns.login();
        StandIns.signIn(login, StandIns.EMAIL, StandIns.PASSWORD);
        Intent[] next = new Intent[1];
        StandIns.waitUntil("sign-in", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        NavigateActivity navigate = Robolectric.buildActivity(NavigateActivity.class, next[0]).setup().get();
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) != null);
        ParentModel parent = new AppCache(navigate).getParent();
        String commands = "/applyassist/" + parent.ParentDistrictId + "/parentschool/" + parent.ParentId + "/"
                + parent.ParentId + "/" + parent.ParentToken;
        int resets = resets(commands);

        MenuItem logout = ((NavigationView) navigate.findViewById(R.id.navigationView)).getMenu().getItem(2);
        assertEquals(navigate.getString(R.string.titleLogout), logout.getTitle());
        navigate.onNavigationItemSelected(logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(navigate.isFinishing());
        StandIns.waitUntil("RESET_ALL", () -> resets(commands) == resets + 1);
        shadowOf(login).receiveResult(next[0], shadowOf(navigate).getResultCode(), shadowOf(navigate).getResultIntent());
        assertFalse(login.isFinishing());
        assertFalse(new AppCache(login).getSessionState());
    }

    private static int resets(String path) {
        int count = 0;
        for (JsonElement command : StandIns.get(path).getAsJsonObject().getAsJsonArray("Commands"))
            if (command.getAsJsonObject().get("ApplyType").getAsString().equals(ApplyAssistModel.RESET_ALL)) count++;
        return count;
    }
}
