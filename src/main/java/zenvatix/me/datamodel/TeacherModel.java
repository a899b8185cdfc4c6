/*
 * Holds a teacher's id, screen-lock list, web list, an approval flag and a district blob SAS read
 * URI.
 */
package zenvatix.me.datamodel;

public class TeacherModel {
    public String TeacherId;
    public String TeacherScreenLockList;
    public String TeacherWebList;

    public int TeacherApproved;

    public String DistrictSecureBlobSasReadUri;

    /**
     * Sets the web list and SAS URI to empty strings and marks the teacher approved with 1.
     */
    public TeacherModel(String teacherId, String screenLockList) {
        this.TeacherId = teacherId;
        this.TeacherScreenLockList = screenLockList;
        this.TeacherWebList = "";
        this.TeacherApproved = 1;
        this.DistrictSecureBlobSasReadUri = "";
    }

    /**
     * Also marks approval as 1, but unlike the two-argument form it leaves
     * DistrictSecureBlobSasReadUri null instead of empty.
     */
    public TeacherModel(String teacherId, String screenLockList, String webList) {
        this.TeacherId = teacherId;
        this.TeacherScreenLockList = screenLockList;
        this.TeacherWebList = webList;
        this.TeacherApproved = 1;
    }
}
