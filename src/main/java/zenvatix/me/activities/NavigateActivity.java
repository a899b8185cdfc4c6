/*
 * Hosts the parent app's main screens in one fragment container with a navigation drawer and
 * toolbar, swapping fragments in response to drawer choices, toolbar actions and callbacks from
 * the hosted fragments. loadFragment is the single path that creates and shows a fragment. HOME
 * and SETTINGS are shown as roots kept off the back stack, and every other type is pushed onto the
 * FragmentManager back stack. fragStack mirrors what is on screen so that its top names the
 * visible fragment, and back presses and drawer choices pop both stacks together. Logging out
 * posts a reset request through AsyncService, whose results come back to onPostExecute.
 */
package zenvatix.me.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.fragments.AcknowledgementsFragment;
import zenvatix.me.fragments.AppFilterFragment;
import zenvatix.me.fragments.DeviceFragment;
import zenvatix.me.fragments.EditAccountFragment;
import zenvatix.me.fragments.HomeFragment;
import zenvatix.me.fragments.OneNoteFragment;
import zenvatix.me.fragments.ScreenLockFragment;
import zenvatix.me.fragments.ScreenLockScheduleFragment;
import zenvatix.me.fragments.ScreenRecordFragment;
import zenvatix.me.fragments.ScreenRecordingsFragment;
import zenvatix.me.fragments.SettingsFragment;
import zenvatix.me.fragments.UserGuideFragment;
import zenvatix.me.fragments.WebFilterFragment;
import zenvatix.me.fragments.WebHistoryFragment;
import zenvatix.me.interfaces.IAsyncServiceCallback;
import zenvatix.me.parentapp.R;
import zenvatix.me.service.AsyncService;
import zenvatix.me.service.HttpRequest;
import zenvatix.me.service.ServiceCall;
import zenvatix.me.util.EmailUtil;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements each hosted fragment's interaction listener, so fragments ask this activity to
 * navigate instead of replacing themselves.
 */
public class NavigateActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        HomeFragment.HomeInteractionListener, DeviceFragment.DeviceInteractionListener,
        SettingsFragment.SettingsInteractionListener,
        ScreenRecordFragment.ScreenRecordFragmentInteractionListener,
        ScreenLockFragment.ScreenLockInteractionListener, IAsyncServiceCallback {

    private DrawerLayout mDrawer;
    private NavigationView mNavigationView;
    /**
     * Built once in initializeUI and reused by the drawer's logout item and by a back press when
     * the back stack is empty.
     */
    private Dialog logoutDialog;
    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    /**
     * Types of the fragments shown, oldest at the bottom. It holds one more entry than the
     * FragmentManager back stack because the root HOME or SETTINGS is pushed here but never added
     * to the back stack. Example: starting on HOME gives [HOME] with 0 back-stack entries; opening
     * DEVICE gives [HOME, DEVICE] with 1 entry; pressing back returns both to the first state.
     */
    private Stack<FragmentType> fragStack = new Stack<>();

    /**
     * Last root fragment loaded (HOME or SETTINGS); other types never change it. It is saved
     * across recreation so initializeUI can tell that the FragmentManager has already restored a
     * screen and does not load HOME a second time.
     */
    private FragmentType mCurrentFragment = FragmentType.NONE;

    /**
     * Each value except NONE maps to one fragment class in loadFragment, and its name() serves as
     * both the fragment tag and the back-stack entry name.
     */
    public enum FragmentType { NONE, HOME, DEVICE, SCREEN_LOCK, WEB_HISTORY, SETTINGS, EDIT_ACCOUNT, ACKNOWLEDGEMENTS,
                                ONE_NOTE, SCREEN_RECORD, VIEW_RECORDINGS, SCHEDULE_SCREEN_LOCK, WEB_FILTER, APP_FILTER, USER_GUIDE }

    /**
     * Ordinals are used as positions in the drawer menu, so HOME stands for position 0.
     */
    private enum Menu { HOME, SETTINGS, LOG_OUT }

    /**
     * Nothing is shown while a request runs; only onPostExecute reacts to requests.
     */
    @Override
    public void onPreExecute() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);
        initializeUI(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)  {
        super.onSaveInstanceState(outState);
        // Stored by name so that initializeUI can rebuild it with FragmentType.valueOf.
        outState.putString("fragName", mCurrentFragment.name());
        // Stack is Serializable, so the whole mirror travels in the bundle and is cast back on
        // restore.
        outState.putSerializable("fragStack", fragStack);
    }

    /**
     * Override the standard behavior of the back button to close the drawer
     * if it's open, otherwise just go back (if no fragments to go back to, the
     * logout dialog is shown)
     */
    @Override
    public void onBackPressed() {
        if(mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // An empty back stack means a root fragment is showing, so back asks to log out
            // instead of leaving an empty container.
            if(fm.getBackStackEntryCount() == 0) {
                logoutDialog.show();
            } else {
                fm.popBackStackImmediate();
                // Popped together with the FragmentManager so that the top of fragStack keeps
                // naming the visible fragment.
                fragStack.pop();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.support_action, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // clear everything from the stack if it's not log out option
        if(!menuItem.getTitle().equals(getString(R.string.titleLogout))) {
            // clearFragmentStack empties the FragmentManager side and the loop below empties the
            // mirror, so the next loadFragment starts both from a fresh root. Logout skips this,
            // so cancelling its dialog leaves the current screen in place.
            clearFragmentStack();
            while(!fragStack.empty()) {
                fragStack.pop();
            }
        }

        // Items are told apart by title text compared against string resources, so each drawer
        // item's title must equal its resource string exactly.
        String menuChoice = (String) menuItem.getTitle();

        if(menuChoice.equals(getString(R.string.titleHome))) {

            // HOME and SETTINGS load as new roots and are not added to the back stack.
            loadFragment(FragmentType.HOME, null);

        } else if(menuChoice.equals(getString(R.string.titleSettings))) {

            loadFragment(FragmentType.SETTINGS, null);

        } else if(menuChoice.equals(getString(R.string.titleLogout))) {

            logoutDialog.show();
        }
        // Close drawer
        mDrawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * When any item in the action bar is pressed, respond to it (this is mostly for the help button)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_support:
                Bundle argsStart = new Bundle();
                // The visible fragment's type is passed to the user guide under fragName.
                // USER_GUIDE itself goes on the back stack, so back returns to the screen it was
                // opened from.
                argsStart.putString("fragName", fragStack.peek().name());
                loadFragment(FragmentType.USER_GUIDE,argsStart);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initializeUI(Bundle savedInstanceState) {

        // Custom toolbar
        mDrawer = findViewById(R.id.drawerLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setNavigationOnClickListener(view -> mDrawer.openDrawer(Gravity.START) );

        // Navigation drawer menu
        mNavigationView = findViewById(R.id.navigationView);
        mNavigationView.setNavigationItemSelectedListener(this);
        mNavigationView.setCheckedItem(Menu.HOME.ordinal());

        // On recreation the FragmentManager has already put the fragments back; only this
        // activity's own fields are restored here.
        if(savedInstanceState != null) {
            String currentFrag = savedInstanceState.getString("fragName");
            if(currentFrag != null)
                mCurrentFragment = FragmentType.valueOf(currentFrag);
            // fragStack comes back beside the back stack that the FragmentManager restores.
            fragStack = (Stack<FragmentType>) savedInstanceState.getSerializable("fragStack");
        }

        // NONE here means a first launch or a saved state without a name; in either case HOME is
        // loaded as the root and pushed onto fragStack.
        if(mCurrentFragment == FragmentType.NONE) {
            // Start our navigation at the home fragment
            this.loadFragment(FragmentType.HOME, null);
        }

        // Logout verification dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.dialogTitleConfirm);
        alertDialogBuilder.setMessage(R.string.dialogMsgLogout);
        // On OK, posts a RESET_ALL request for the cached parent and finishes the activity right
        // after starting the task, without waiting for its result.
        alertDialogBuilder.setPositiveButton(R.string.buttonOk, (dialog, id) -> {
            AppCache mCache = new AppCache(this);
            ParentModel parent = mCache.getParent();
            // Only the parent id and RESET_ALL carry values; the remaining fields are zero or
            // empty strings.
            ApplyAssistModel aa = new ApplyAssistModel(parent.ParentId, ApplyAssistModel.RESET_ALL,
                    0, "", "", "", "", "",
                    "", "", "");
            ServiceCall serviceCall = new ServiceCall();
            serviceCall.postApplyAssist(parent.ParentDistrictId, parent, aa, null,
                    ServiceCall.RequestTag.POST_APPLY_LOGOUT);
            // This activity is the callback, so the reply arrives in onPostExecute under
            // POST_APPLY_LOGOUT.
            AsyncService asyncService = new AsyncService(new HttpRequest(), serviceCall, this);
            asyncService.execute();

            finish();
        });
        alertDialogBuilder.setNegativeButton(R.string.buttonCancel, null);
        logoutDialog = alertDialogBuilder.create();

    }

    /**
     * Creates a new fragment for the given type, attaches args when given, replaces the
     * container's content, records the type in fragStack and commits. NONE returns before anything
     * is pushed or committed.
     */
    private void loadFragment(FragmentType tag, Bundle args) {
        String fragTag;
        Fragment frag;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        switch(tag) {
            case HOME:
                frag = new HomeFragment();
                fragTag = FragmentType.HOME.name();
                break;
            case DEVICE:
                frag = new DeviceFragment();
                fragTag = FragmentType.DEVICE.name();
                break;
            case WEB_HISTORY:
                frag = new WebHistoryFragment();
                fragTag = FragmentType.WEB_HISTORY.name();
                break;
            case SCREEN_LOCK:
                frag = new ScreenLockFragment();
                fragTag = FragmentType.SCREEN_LOCK.name();
                break;
            case SETTINGS:
                frag = new SettingsFragment();
                fragTag = FragmentType.SETTINGS.name();
                break;
            case EDIT_ACCOUNT:
                frag = new EditAccountFragment();
                fragTag = FragmentType.EDIT_ACCOUNT.name();
                break;
            case ACKNOWLEDGEMENTS:
                frag = new AcknowledgementsFragment();
                fragTag = FragmentType.ACKNOWLEDGEMENTS.name();
                break;
            case ONE_NOTE:
                frag = new OneNoteFragment();
                fragTag = FragmentType.ONE_NOTE.name();
                break;
            case SCREEN_RECORD:
                frag = new ScreenRecordFragment();
                fragTag = FragmentType.SCREEN_RECORD.name();
                break;
            case VIEW_RECORDINGS:
                frag = new ScreenRecordingsFragment();
                fragTag = FragmentType.VIEW_RECORDINGS.name();
                break;
            case SCHEDULE_SCREEN_LOCK:
                frag = new ScreenLockScheduleFragment();
                fragTag = FragmentType.SCHEDULE_SCREEN_LOCK.name();
                break;
            case WEB_FILTER:
                frag = new WebFilterFragment();
                fragTag = FragmentType.WEB_FILTER.name();
                break;
            case APP_FILTER:
                frag = new AppFilterFragment();
                fragTag = FragmentType.APP_FILTER.name();
                break;
            case USER_GUIDE:
                frag = new UserGuideFragment();
                fragTag = FragmentType.USER_GUIDE.name();
                break;
            default:
                return;

        }

        if(args != null) {
            frag.setArguments(args);
        }

        // This adds the fragment to the back stack only if it is one of the following:
        if(tag == FragmentType.DEVICE ||
           tag == FragmentType.WEB_HISTORY ||
           tag == FragmentType.SCREEN_LOCK ||
           tag == FragmentType.EDIT_ACCOUNT ||
           tag == FragmentType.ACKNOWLEDGEMENTS ||
           tag == FragmentType.ONE_NOTE ||
           tag == FragmentType.SCREEN_RECORD ||
           tag == FragmentType.VIEW_RECORDINGS ||
           tag == FragmentType.SCHEDULE_SCREEN_LOCK ||
           tag == FragmentType.WEB_FILTER ||
           tag == FragmentType.APP_FILTER ||
           tag == FragmentType.USER_GUIDE) {
            // The back-stack entry is named by the type's name, the same string used as the
            // fragment tag.
            ft.addToBackStack(fragTag);
        } else {
            // Only HOME and SETTINGS reach this branch and become the root.
            mCurrentFragment = tag;
        }

        ft.replace(R.id.frameLayoutFragmentContainer, frag, fragTag);

        // Pushed for roots and back-stack fragments alike, which is why fragStack runs one entry
        // ahead of the back stack.
        fragStack.push(tag);

        mLog.info(String.format("Starting fragment: %s", tag.name()));

        // commit schedules the transaction rather than running it at once, so the new fragment is
        // not yet attached when this method returns.
        ft.commit();

    }

    private void clearFragmentStack() {
        FragmentManager fm = getSupportFragmentManager();
        int cnt = fm.getBackStackEntryCount();
        // Runs cnt + 1 passes; passes beyond the back stack's depth find nothing to pop. fragStack
        // is not touched here, so callers that need the mirror cleared must do it themselves.
        for(int i = 0; i <= cnt; i++) {
            fm.popBackStackImmediate();
        }
    }

    @Override
    public void onHomeDeviceClicked(NotifyModel child) {
        Bundle args = new Bundle();
        // The target fragment receives a single child under notifyModel, or a list under
        // notifyList in the other callbacks.
        args.putParcelable("notifyModel", child);
        loadFragment(FragmentType.DEVICE, args);
    }

    @Override
    public void onWebHistoryButtonClicked(NotifyModel child) {
        Bundle args = new Bundle();
        args.putParcelable("notifyModel", child);
        loadFragment(FragmentType.WEB_HISTORY, args);
    }

    @Override
    public void onScreenLockButtonClicked(ArrayList<NotifyModel> childList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("notifyList", childList);
        loadFragment(FragmentType.SCREEN_LOCK, args);
    }

    @Override
    public void onWebFilterButtonClicked(ArrayList<NotifyModel> childList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("notifyList", childList);
        loadFragment(FragmentType.WEB_FILTER, args);
    }

    @Override
    public void onAppFilterButtonClicked(ArrayList<NotifyModel> childList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("notifyList", childList);
        loadFragment(FragmentType.APP_FILTER, args);
    }

    @Override
    public void onOneNoteButtonClicked(ArrayList<NotifyModel> childList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("notifyList", childList);
        loadFragment(FragmentType.ONE_NOTE, args);
    }

    @Override
    public void onScreenRecordClicked(ArrayList<NotifyModel> childList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("notifyList", childList);
        loadFragment(FragmentType.SCREEN_RECORD, args);
    }

    @Override
    public void onEditAccountClicked() {
        loadFragment(FragmentType.EDIT_ACCOUNT, null);
    }

    @Override
    public void onAcknowledgementsClicked() {
        loadFragment(FragmentType.ACKNOWLEDGEMENTS, null);
    }

    @Override
    public void onSupportClicked() {
        AppCache mCache = new AppCache(this);
        // Starts an email carrying the log named LOG_FILE, the same name this activity's logger
        // writes to, together with the cached geolocation.
        EmailUtil.startEmailIntent(this, "LOG_FILE", mCache.getGeolocation());
    }

    @Override
    public void onViewRecordingsClicked(ArrayList<NotifyModel> childList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("notifyList", childList);
        loadFragment(FragmentType.VIEW_RECORDINGS, args);
    }

    @Override
    public void onScheduleLockButtonClicked(ArrayList<NotifyModel> childList, String lockMessage) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("notifyList", childList);
        // Schedule screen lock also receives the passed lock message under selectedLockMessage.
        args.putString("selectedLockMessage", lockMessage);
        loadFragment(FragmentType.SCHEDULE_SCREEN_LOCK, args);
    }

    @Override
    public void onPostExecute(HttpRequest.Response response, ServiceCall.RequestTag tag, String responseData) {
        // Tags not listed here are ignored.
        switch(tag) {
            case PUT_PARENT:
                if(response.result == HttpRequest.Result.FAILED) {
                    mLog.error("Failed to update parent with new child district id (PUT_PARENT)");
                }
                break;
            case POST_SECTION_STUDENT:
                if(response.result == HttpRequest.Result.FAILED) {
                    mLog.error("Failed to add new student to server.");
                }
                break;
            case GET_PARENT:

                if(response.result == HttpRequest.Result.FAILED) {
                    mLog.error("Failed to get newly updated parent from server.");
                    Toast.makeText(this, getString(R.string.toastFailedToAddDevice), Toast.LENGTH_LONG).show();
                }
                // Whether GET_PARENT succeeded or failed, the screen resets: the back stack is
                // cleared, the drawer's first item is checked and a fresh HOME is loaded as root.
                // A failure also shows a toast.
                clearFragmentStack();
                mNavigationView.getMenu().getItem(Menu.HOME.ordinal()).setChecked(true);
                loadFragment(FragmentType.HOME, null);

                break;
            case POST_APPLY_LOGOUT:
                // Logged without checking response.result.
                mLog.info("Successfully logged out.");
                break;
        }
    }
}
