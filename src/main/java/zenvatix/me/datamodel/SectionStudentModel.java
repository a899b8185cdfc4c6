/*
 * Records a student's membership in one section, built empty, from a section id plus a
 * StudentModel, or from a JSON object. Each of the three constructors sets every field.
 */
package zenvatix.me.datamodel;

import zenvatix.me.util.QRCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionStudentModel {

    public String SectionId;
    public String StudentId;

    public String StudentFirstName;
    public String StudentLastName;
    public String StudentGrade;
    public int NoSync;

    /**
     * Starts each string as empty rather than null, and NoSync at 1.
     */
    public SectionStudentModel()
    {
        this.StudentId = "";
        this.SectionId = "";
        this.StudentFirstName = "";
        this.StudentLastName = "";
        this.StudentGrade = "";
        this.NoSync = 1;
    }

    /**
     * Copies the id, names and grade from the student and sets NoSync to 1; a null student throws
     * NullPointerException.
     */
    public SectionStudentModel(String sectionId, StudentModel student) {
        this.SectionId = sectionId;

        this.StudentId = student.StudentId;
        this.StudentFirstName = student.StudentFirstName;
        this.StudentLastName = student.StudentLastName;
        this.StudentGrade = student.StudentGrade;
        this.NoSync = 1;
    }

    public SectionStudentModel (JSONObject json) throws JSONException {
        // Only StudentId passes through QRCodeUtil.normalizeKey; the other strings are stored as
        // read. getString and getInt throw JSONException when a key is absent, so a partial object
        // cannot produce a half-filled model.
        this.StudentId = QRCodeUtil.normalizeKey(json.getString("StudentId"));
        this.SectionId = json.getString("SectionId");

        this.StudentFirstName = json.getString("StudentFirstName");
        this.StudentLastName = json.getString("StudentLastName");
        this.StudentGrade = json.getString("StudentGrade");

        this.NoSync = json.getInt("NoSync");
    }
}
