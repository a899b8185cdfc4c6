package zenvatix.me.parentapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "zenvatix.me.parentapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 70;
  public static final String VERSION_NAME = "1.11.4.6";
}
