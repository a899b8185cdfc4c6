package zenvatix.me.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvatix.me.StandIns;
import zenvatix.me.fragments.HomeFragment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInReachesHome() {
        NavigateActivity navigate = StandIns.signedIn();
        assertTrue(StandIns.fragment(navigate) instanceof HomeFragment);
    }
}
