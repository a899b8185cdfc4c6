/*
 * Holds a student's district, id, school, grade and names; the constructor copies all six
 * arguments as given.
 */
package zenvatix.me.datamodel;

public class StudentModel {
    public String StudentDistrictId;
    public String StudentId;
    public String StudentSchoolId;
    public String StudentGrade;
    public String StudentFirstName;
    public String StudentLastName;

    /**
     * Arguments come in the order district, id, school, grade, first name, last name. Swapping two
     * of these strings still compiles, so check the order at call sites.
     */
    public StudentModel(String studentDistrictId, String studentId, String studentSchoolId, String studentGrade, String studentFirstName, String studentLastName) {
        this.StudentDistrictId = studentDistrictId;
        this.StudentId = studentId;
        this.StudentSchoolId = studentSchoolId;
        this.StudentGrade = studentGrade;
        this.StudentFirstName = studentFirstName;
        this.StudentLastName = studentLastName;
    }
}
