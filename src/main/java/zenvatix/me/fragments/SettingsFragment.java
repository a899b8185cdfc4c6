/*
 * Shows the settings screen: the account id, the app version, and switches for auto-login and web
 * proxy whose states are stored through AppCache. Taps on the account, support and
 * acknowledgements rows are forwarded to the host activity, which must implement
 * SettingsInteractionListener or onAttach throws. The parent record is read once in onCreate,
 * before onCreateView uses its ParentId.
 */
package zenvatix.me.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.parentapp.R;

public class SettingsFragment extends Fragment {

    private TextView textViewAppVersion;
    private TextView textViewAccount;
    private RelativeLayout relLayoutAccount;
    private RelativeLayout relLayoutSupport;
    private RelativeLayout relLayoutAcknowledge;
    private SwitchCompat switchAutoLogin;
    private SwitchCompat switchWebProxy;

    private AppCache mCache;
    /**
     * Read once in onCreate; the account row shows its ParentId.
     */
    private ParentModel mParent;

    private SettingsInteractionListener mListener;

    public SettingsFragment() { }


    /**
     * Host-side handlers for the three tappable rows; the fragment does no navigation itself.
     */
    public interface SettingsInteractionListener {
        void onEditAccountClicked();
        void onAcknowledgementsClicked();
        void onSupportClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here guarantees mListener is set before any row can be tapped.
        if (context instanceof SettingsInteractionListener) {
            mListener = (SettingsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SettingsInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = new AppCache(getContext());
        mParent = mCache.getParent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.fragment_settings, container, false);

        relLayoutAccount = rootView.findViewById(R.id.relativeLayoutAccount);
        relLayoutAccount.setOnClickListener(v -> mListener.onEditAccountClicked());

        relLayoutSupport = rootView.findViewById(R.id.relativeLayoutSupport);
        relLayoutSupport.setOnClickListener(v -> mListener.onSupportClicked());

        relLayoutAcknowledge = rootView.findViewById(R.id.relativeLayoutAcknowledgements);
        relLayoutAcknowledge.setOnClickListener(v -> mListener.onAcknowledgementsClicked());

        try {
            textViewAppVersion = rootView.findViewById(R.id.textViewAppVersion);
            // The version name comes from the package manager's entry for this app's own package
            // name.
            PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(
                    requireContext().getPackageName(),0);
            textViewAppVersion.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) { /* should never get this error */
        }

        textViewAccount = rootView.findViewById(R.id.textViewAccount);
        textViewAccount.setText(mParent.ParentId);

        switchAutoLogin = rootView.findViewById(R.id.switchAutoLogin);

        // The listener is attached before setChecked, so restoring the cached state fires it when
        // that state differs from the layout default and writes the same value back to the cache.
        switchAutoLogin.setOnCheckedChangeListener(
                (CompoundButton buttonView, boolean isChecked) -> {
                    mCache.saveAutoLogin(isChecked);
                });
        switchAutoLogin.setChecked(mCache.autoLoginEnabled());

        switchWebProxy = rootView.findViewById(R.id.switchWebProxy);
        // Same pattern as auto-login: each toggle is written to the cache at once, with no confirm
        // step.
        switchWebProxy.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            mCache.saveWebProxySetting(isChecked);
        });
        switchWebProxy.setChecked(mCache.getWebProxySetting());

        // Relies on an AppCompatActivity host that has an action bar.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.titleSettings);

        return rootView;
    }

}
