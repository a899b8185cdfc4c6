/*
 * Holds a single section blob SAS URI string, which starts empty rather than null.
 */
package zenvatix.me.datamodel;

public class StartClassModel {
    public String SectionBlobSasUri = "";
}
