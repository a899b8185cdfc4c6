package zenvatix.me.datamodel;

/**
 * Carries an app list as a single string field.
 */
public class AppFilterModel {
    public String AppInfoList;
}
