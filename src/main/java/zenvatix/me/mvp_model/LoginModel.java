/*
 * Holds the email, password, app platform and version entered at login, and checks the credentials
 * against a ParentModel.
 */
package zenvatix.me.mvp_model;

import zenvatix.me.datamodel.ParentModel;

public class LoginModel {

    private String mEmail;
    private String mPassword;
    private String mAppPlatform;
    private int mAppVersion;

    public LoginModel(String email, String password, String platform, int version) {
        mEmail = email;
        mPassword = password;
        mAppPlatform = platform;
        mAppVersion = version;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPlatform() { return mAppPlatform; }

    public int getAppVersion() { return mAppVersion; }

    /**
     * Both comparisons are exact and case-sensitive: the email must equal ParentId and the
     * password must equal ParentPassword.
     */
    public boolean credentialsAreValid(ParentModel parentModel) {
        return parentModel.ParentId.equals(mEmail)
                && parentModel.ParentPassword.equals(mPassword);
    }
}
