/*
 * Shows the online user guide in a WebView, scrolled to the section for the screen the user came
 * from, and offers a button that opens a chat page for the parent's email in an external app. The
 * caller passes that screen as the "fragName" argument, which onCreate stores and onCreateView
 * turns into a NavigateActivity.FragmentType. Options-menu participation is turned on so that
 * onPrepareOptionsMenu can hide the support action while the guide is open.
 */
package zenvatix.me.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.common.AppCache;
import zenvatix.me.parentapp.R;

public class UserGuideFragment extends Fragment {
    /**
     * Must be the exact name of a FragmentType constant, since valueOf throws
     * IllegalArgumentException for any other string.
     */
    private String fragmentName;

    public UserGuideFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragName","");
        }
        // Without this, onPrepareOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_user_guide, container, false);

        Button contactButton = rootView.findViewById(R.id.emailButton);
        contactButton.setOnClickListener( v -> {
            AppCache cache = new AppCache(requireActivity());
            String parentEmail = cache.getParentEmail();
            // Uri.encode escapes characters such as @ and + in the email, so the address arrives
            // intact as the id query value.
            String chatUrl = "https://vendor.example/appChat?id=" + Uri.encode(parentEmail);

            Uri openUri = Uri.parse(chatUrl);
            Intent openChat = new Intent(Intent.ACTION_VIEW, openUri);
            // ACTION_VIEW hands the link to whatever app handles it; if none is installed,
            // startActivity throws and a short toast is shown instead.
            try {
                startActivity(openChat);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), "Error: couldn't open browser.", Toast.LENGTH_SHORT).show();
            }
        });

        WebView webView = rootView.findViewById(R.id.helpWebView);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // opening an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        final String guide = "https://vendor.example/htu_mobile.php";
        // Each screen maps to an anchor on the same guide page, always with the Android os type
        // query; for example DEVICE loads the guide with ?ostype=Android#detailHeader appended.
        NavigateActivity.FragmentType type = NavigateActivity.FragmentType.valueOf(fragmentName);
        switch (type) {
            case HOME: {
                String devices = guide + "?ostype=Android#homeHeader";
                webView.loadUrl(devices);
                break;
            }
            case DEVICE: {
                String device = guide + "?ostype=Android#detailHeader";
                webView.loadUrl(device);
                break;
            }
            case SCREEN_LOCK: {
                String screenlock = guide + "?ostype=Android#screenLockHeader";
                webView.loadUrl(screenlock);
                break;
            }
            case WEB_HISTORY: {
                String webhistory = guide + "?ostype=Android#webHistoryHeader";
                webView.loadUrl(webhistory);
                break;
            }
            // Recording and viewing recordings share one section of the guide.
            case SCREEN_RECORD:
            case VIEW_RECORDINGS: {
                String screenrecord = guide + "?ostype=Android#screenRecordHeader";
                webView.loadUrl(screenrecord);
                break;
            }
            case SCHEDULE_SCREEN_LOCK: {
                String scheduleLock = guide + "?ostype=Android#screenLockSchedulingHeader";
                webView.loadUrl(scheduleLock);
                break;
            }
            case WEB_FILTER: {
                String webFilter = guide + "?ostype=Android#webFilterHeader";
                webView.loadUrl(webFilter);
                break;
            }
            case APP_FILTER: {
                String appFilter = guide + "?ostype=Android#appFilterHeader";
                webView.loadUrl(appFilter);
                break;
            }
            // Screens without a section of their own load the guide page from the top, with no
            // query or anchor.
            case NONE:
            case ONE_NOTE:
            case SETTINGS:
            case EDIT_ACCOUNT:
            case ACKNOWLEDGEMENTS: {
                webView.loadUrl(guide);
                break;
            }
            // Any constant not listed above leaves the WebView without a page.
            default:
                break;
        }
        ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.titleUserGuide);
        }

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_support);
        // The support item may be missing from the current menu, so it is hidden only when found.
        if (item != null)
            item.setVisible(false);
    }
}
