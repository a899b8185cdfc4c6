/*
 * Holds one app entry with its identifiers and three selection flags; all three flags start false.
 */
package zenvatix.me.datamodel;

public class AppFilter {
    public String id;
    public String process;
    public String modelId;
    public String process2;
    public boolean selected = false;
    public boolean blocked = false;
    public boolean allowed = false;

    public AppFilter(String id, String process, String modelId, String process2) {
        this.id = id;
        this.process = process;
        this.modelId = modelId;
        this.process2 = process2;
    }
}
