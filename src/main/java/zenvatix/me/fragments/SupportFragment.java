/*
 * Shows the online support page in a WebView with JavaScript and DOM storage turned on. The title
 * is set on the activity in onCreateView, and the page loads in onViewCreated once the view
 * exists.
 */
package zenvatix.me.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import zenvatix.me.parentapp.R;

public class SupportFragment extends Fragment {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_support, container, false);
        getActivity().setTitle(R.string.titleSupport);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.supportWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Clearing the cache, disk files included, makes each visit fetch the page again instead
        // of showing a stored copy.
        webView.clearCache(true);
        webView.loadUrl("https://www.vendor.example/guidedsupport");
    }
}
