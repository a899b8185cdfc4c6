/*
 * Holds a share link's name, URI and section name, each starting as an empty string.
 */
package zenvatix.me.datamodel;

public class ShareLinkModel {
    public String Name = "";
    public String Uri = "";

    public String sectionName = "";

    public ShareLinkModel() {

    }
}
