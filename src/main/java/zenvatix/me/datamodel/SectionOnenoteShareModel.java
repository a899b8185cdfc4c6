/*
 * Holds a section id, student id, section name, a nullable Boolean handled flag and a share
 * string.
 */
package zenvatix.me.datamodel;

public class SectionOnenoteShareModel {
    public String SectionId;
    public String StudentId;
    public String SectionName;

    public Boolean Handled;

    public String SectionOnenoteShares;
}
