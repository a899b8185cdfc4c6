/*
 * Plain holder for one school's settings, with an int school-time value for each weekday. Lists
 * show it by its name, and two instances count as equal when their ids match.
 */
package zenvatix.me.datamodel;

public class SchoolModel {
    public String SchoolId;
    public String AppList;

    public int SchoolLevelReleased;

    public String SchoolName;
    public int MonSchoolTime;
    public int TueSchoolTime;
    public int WedSchoolTime;
    public int ThuSchoolTime;
    public int FriSchoolTime;
    public int SatSchoolTime;
    public int SunSchoolTime;

    /**
     * Returns the name as stored, so a school with a null name displays as null.
     */
    @Override
    public String toString() {
        return this.SchoolName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SchoolModel)) {
            return false;
        }

        SchoolModel compare = (SchoolModel) obj;

        // A null SchoolId on this instance throws NullPointerException, while a null id on the
        // other side simply yields false.
        return this.SchoolId.equals(compare.SchoolId);
    }
}
