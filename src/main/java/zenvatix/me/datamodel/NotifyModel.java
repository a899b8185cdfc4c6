/*
 * Holds a student's identity, status and filter fields and moves them through Android Parcels.
 * Instances can be built empty, from a parcel, from a SectionStudentModel, or from another
 * NotifyModel. A school prefix before "->" in a student id becomes SchoolId, and the rest is
 * cleaned by StringClean. Equality and hashing use the normalized student id plus the district id,
 * so these objects work as keys.
 */
package zenvatix.me.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import zenvatix.me.util.QRCodeUtil;
import zenvatix.me.util.StringClean;

import java.util.Arrays;
import java.util.Objects;

public class NotifyModel implements Parcelable {
    public static final Parcelable.Creator<NotifyModel> CREATOR = new Parcelable.Creator<NotifyModel>() {
        @Override
        public NotifyModel createFromParcel(Parcel in) {
            return new NotifyModel(in);
        }

        @Override
        public NotifyModel[] newArray(int size) {
            return new NotifyModel[size];
        }
    };
    public String StudentDistrictId;
    public String StudentId;
    public String StudentGrade;
    public String StudentFirstName;
    public String StudentLastName;
    public String LastCheckIn;
    public String ScreenLockMessage;
    public String ScreenMonitor2;
    public String NotifyStatus;
    public String WebHistory;
    public String BlobSasUri;
    public byte[] ThumbnailData;
    public String ParentId;
    public String ParentFirstName;
    public String ParentLastName;
    public String SchoolId;

    public String ScheduleScreenAudit;
    public String ScheduleScreenLock;
    public String WebBlacklist;
    public String AppWhitelist;
    public String AppBlacklist;

    /**
     * Reads back exactly the 11 strings writeToParcel writes, in the same order; any other field
     * keeps the empty string or null set first. Adding a parcelled field means changing both
     * methods in step.
     */
    protected NotifyModel(Parcel in) {
        StudentDistrictId = "";
        StudentId = "";
        StudentGrade = "";
        StudentFirstName = "";
        StudentLastName = "";
        LastCheckIn = "";
        ScreenLockMessage = "";
        ScreenMonitor2 = "";
        NotifyStatus = "";
        WebHistory = "";
        BlobSasUri = "";
        ThumbnailData = null;
        ParentId = "";
        ParentFirstName = "";
        ParentLastName = "";
        SchoolId = "";
        ScheduleScreenAudit = "";
        ScheduleScreenLock = "";
        WebBlacklist = "";
        AppWhitelist = "";
        AppBlacklist = "";

        StudentDistrictId = in.readString();
        StudentId = in.readString();
        StudentGrade = in.readString();
        StudentFirstName = in.readString();
        StudentLastName = in.readString();
        LastCheckIn = in.readString();
        ScreenLockMessage = in.readString();
        ScreenMonitor2 = in.readString();
        NotifyStatus = in.readString();
        WebHistory = in.readString();
        BlobSasUri = in.readString();
    }

    public NotifyModel() {
        StudentDistrictId = "";
        StudentId = "";
        StudentGrade = "";
        StudentFirstName = "";
        StudentLastName = "";
        LastCheckIn = "";
        ScreenLockMessage = "";
        ScreenMonitor2 = "";
        NotifyStatus = "";
        WebHistory = "";
        BlobSasUri = "";
        ThumbnailData = null;
        ParentId = "";
        ParentFirstName = "";
        ParentLastName = "";
        SchoolId = "";
        ScheduleScreenAudit = "";
        ScheduleScreenLock = "";
        WebBlacklist = "";
        AppWhitelist = "";
        AppBlacklist = "";
    }

    /**
     * Takes the name and grade fields from model. SchoolId is the part of model.StudentId before
     * "->", or empty when there is no arrow. All other fields stay empty.
     */
    public NotifyModel(String studentDistrictId, SectionStudentModel model) {
        StudentId = "";
        StudentGrade = "";
        StudentFirstName = "";
        StudentLastName = "";
        LastCheckIn = "";
        ScreenLockMessage = "";
        ScreenMonitor2 = "";
        NotifyStatus = "";
        WebHistory = "";
        BlobSasUri = "";
        ThumbnailData = null;
        ParentId = "";
        ParentFirstName = "";
        ParentLastName = "";
        SchoolId = "";
        ScheduleScreenAudit = "";
        ScheduleScreenLock = "";
        WebBlacklist = "";
        AppWhitelist = "";
        AppBlacklist = "";

        StudentDistrictId = studentDistrictId;
        StudentId = StringClean.stripSchoolFromId(model.StudentId);
        StudentGrade = model.StudentGrade;
        StudentFirstName = model.StudentFirstName;
        StudentLastName = model.StudentLastName;
        SchoolId = getSchool(model.StudentId);
        BlobSasUri = "";
        LastCheckIn = "";
        ScreenLockMessage = "";
        ScreenMonitor2 = "";
        NotifyStatus = "";
        WebHistory = "";
    }

    /**
     * Copies the display and status fields from model. SchoolId comes from model.StudentId when
     * that id still carries it, else from model.SchoolId. The parent, schedule and filter fields
     * and the thumbnail are not copied.
     */
    public NotifyModel(String studentDistrictId, String classCode, NotifyModel model) {
        StudentId = "";
        StudentGrade = "";
        StudentFirstName = "";
        StudentLastName = "";
        LastCheckIn = "";
        ScreenLockMessage = "";
        ScreenMonitor2 = "";
        NotifyStatus = "";
        WebHistory = "";
        BlobSasUri = "";
        ThumbnailData = null;
        ParentId = "";
        ParentFirstName = "";
        ParentLastName = "";
        SchoolId = "";
        ScheduleScreenAudit = "";
        ScheduleScreenLock = "";
        WebBlacklist = "";
        AppWhitelist = "";
        AppBlacklist = "";

        StudentDistrictId = studentDistrictId;
        StudentId = StringClean.stripSchoolFromId(model.StudentId);
        StudentGrade = model.StudentGrade;
        StudentFirstName = model.StudentFirstName;
        StudentLastName = model.StudentLastName;
        LastCheckIn = model.LastCheckIn;
        ScreenLockMessage = model.ScreenLockMessage;
        ScreenMonitor2 = model.ScreenMonitor2;
        NotifyStatus = model.NotifyStatus;
        WebHistory = model.WebHistory;
        BlobSasUri = model.BlobSasUri;
        // The check keeps a school already split off earlier: an id without "->" reuses
        // model.SchoolId instead of being reset to empty.
        SchoolId = model.StudentId.contains("->") ? getSchool(model.StudentId) : model.SchoolId;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not reach this model. A null
     * argument throws NullPointerException.
     */
    public void updateThumbnailData(byte[] thumbnailData) {
        ThumbnailData = Arrays.copyOf(thumbnailData, thumbnailData.length);
    }

    /**
     * Returns the text before the first "->". For example, "S1->123" gives "S1", an empty id or an
     * id without an arrow gives "", and "->123" gives "" because the first token is empty.
     */
    private String getSchool(String studentId) {
        if (studentId.isEmpty())
            return "";

        if (!studentId.contains("->"))
            return "";

        String[] tokens = studentId.split("->");

        return tokens[0];
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel contains no file descriptors.
        return 0;
    }

    /**
     * Writes only the 11 string fields; the thumbnail, parent, school, schedule and filter fields
     * are not parcelled and come back as empty or null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StudentDistrictId);
        dest.writeString(StudentId);
        dest.writeString(StudentGrade);
        dest.writeString(StudentFirstName);
        dest.writeString(StudentLastName);
        dest.writeString(LastCheckIn);
        dest.writeString(ScreenLockMessage);
        dest.writeString(ScreenMonitor2);
        dest.writeString(NotifyStatus);
        dest.writeString(WebHistory);
        dest.writeString(BlobSasUri);
    }

    @Override
    public boolean equals(Object other) {
        // Using instanceof lets subclasses compare equal to a NotifyModel with the same keys.
        if (!(other instanceof NotifyModel)) {
            return false;
        }

        NotifyModel otherNotifyModel = (NotifyModel) other;

        // Student ids are compared after normalization, so two ids that normalize the same way
        // match even if their raw text differs.
        if (!QRCodeUtil.normalizeKey(StudentId).equals(QRCodeUtil.normalizeKey(otherNotifyModel.StudentId))) {
            return false;
        }

        if (!StudentDistrictId.equals(otherNotifyModel.StudentDistrictId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same two normalized values that equals compares, keeping equal objects in the
        // same hash bucket.
        return Objects.hash(QRCodeUtil.normalizeKey(StudentId), StudentDistrictId);
    }
}
