/*
 * Builds descriptions of REST requests (a verb, a full URL, an optional JSON body and a tag)
 * without sending them. Each builder method first wipes the previous call's state. It then formats
 * a path from its arguments, prepends the static base URL, serializes a model with Gson for PUT
 * and POST, and records a tag. A sender reads the stored values back through the getters, and the
 * tag and extra data let the result be matched to its request. One instance therefore holds only
 * its most recent request, and setExtraData has to come after the builder because every builder
 * empties it.
 */
package zenvatix.me.service;

import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.ForgotPasswordModel;
import zenvatix.me.datamodel.ParentLogModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.SectionStudentModel;
import zenvatix.me.datamodel.TeacherModel;

import com.google.gson.Gson;

public class ServiceCall {
    /**
     * Static, so one base URL serves every instance. It is read only when a builder runs, so
     * changing it later leaves already stored URLs as they were. Until withServiceURL is called it
     * is empty and stored URLs hold only the path.
     */
    private static String mServiceURL = "";
    /**
     * Tag of the most recently built request. It is null after clearLastCallParams until a builder
     * assigns one.
     */
    private RequestTag mTag = null;
    /**
     * Caller-supplied value carried alongside the request. Every builder resets it to empty, so it
     * must be set after the builder is called, not before.
     */
    private String mExtraData = "";
    private Gson mGson = new Gson();

    // store last request parameters
    private String mRequestURL = "";
    /**
     * Gson JSON of the request model for PUT and POST builders. GET and DELETE builders leave it
     * empty after the clear.
     */
    private String mPostBody = "";
    private HttpRequest.Verb mVerb = null;

    /**
     * Fixed school segment placed right after the district id in most paths, e.g.
     * "/teacher/D/parentschool/T".
     */
    private final String PARENT_SCHOOL_ID = "parentschool";

    public ServiceCall() {

    }

    /**
     * Identifies which request a stored call represents. postApplyAssist takes its tag from the
     * caller, so all the POST_APPLY_ values share that one builder and URL scheme.
     */
    public enum RequestTag {
        DELETE_PARENT,
        DELETE_SECTION_STUDENT,
        GET_DISTRICT,
        GET_PARENT,
        GET_POST_APPLY,
        GET_SECTION_NOTIFY,
        GET_SECTION_STUDENTS,
        GET_STUDENT,
        GET_STUDENT_PARENT,
        GET_TEACHER,
        GET_TEACHER_SECTIONS,
        POST_APPLY_LOGOUT,
        POST_APPLY_SCREEN_LOCK,
        POST_APPLY_SCREEN_MONITOR,
        POST_APPLY_SCREEN_MONITOR_CANCEL_ALL,
        POST_APPLY_SCREEN_MONITOR_CANCEL_EXCLUDE,
        POST_APPLY_SCREEN_MONITOR_CANCEL_SINGLE,
        POST_APPLY_SCREEN_MONITOR_SINGLE,
        POST_APPLY_SCREEN_UNLOCK,
        POST_APPLY_CLASS_END,
        POST_APPLY_CLASS_START,
        POST_APPLY_SCREEN_RECORD,
        POST_APPLY_SCHEDULE_SCREEN_LOCK,
        POST_APPLY_SCHEDULE_SCREEN_UNLOCK,
        POST_FORGOT_PASSWORD,
        POST_PARENT,
        POST_PARENT_LOG,
        POST_SECTION,
        POST_SECTION_STUDENT,
        PUT_PARENT,
        PUT_TEACHER
    }

    /**
     * Must run before any builder, since builders copy the base into the stored URL at build time.
     */
    public static void withServiceURL(String url) {
        mServiceURL = url;
    }

    public HttpRequest.Verb getVerb() {
        return mVerb;
    }

    public String getRequestURL() {
        return mRequestURL;
    }

    public String getPostBody() {
        return mPostBody;
    }

    public RequestTag getTag() {
        return mTag;
    }

    public String getExtraData() { return mExtraData; }

    /**
     * Cleared by every builder, so call this after building the request.
     */
    public void setExtraData(String aData) {
        mExtraData = aData;
    }

    /**
     * PUT to "/parent/{ParentToken}" with the whole ParentModel as the body. For example, base "B"
     * and token "t1" give "B/parent/t1". parent must be non-null because its fields are read
     * directly.
     */
    public void putParent(ParentModel parent) {
        clearLastCallParams();

        String requestURL = String.format("/parent/%s", parent.ParentToken);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mPostBody = mGson.toJson(parent);
        mVerb = HttpRequest.Verb.PUT;

        // Indicate what the request was
        mTag = RequestTag.PUT_PARENT;
    }

    public void putTeacher(String districtId, ParentModel parent, TeacherModel teacherModel) {
        clearLastCallParams();

        String requestURL = String.format("/teacher/%s/%s/%s", districtId, PARENT_SCHOOL_ID, parent.ParentToken);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mPostBody = mGson.toJson(teacherModel);
        mVerb = HttpRequest.Verb.PUT;

        // Indicate what the request was
        mTag = RequestTag.PUT_TEACHER;
    }

    /**
     * Chooses between two URL shapes. A non-null, non-empty studentId is inserted before the
     * parent id: with district "D", student "S", parent id "P" and token "T" the path is
     * "/applyassist/D/parentschool/S/P/T". Null or "" gives "/applyassist/D/parentschool/P/T".
     */
    public void postApplyAssist(String districtId, ParentModel parent, ApplyAssistModel applyAssistModel, String studentId, RequestTag tag) {
        clearLastCallParams();

        String requestURL = String.format("/applyassist/%s/%s/%s/%s", districtId, PARENT_SCHOOL_ID, parent.ParentId, parent.ParentToken);
        // Both paths are formatted before the choice below, and only one of them is kept.
        String requestStudentURL = String.format("/applyassist/%s/%s/%s/%s/%s", districtId, PARENT_SCHOOL_ID, studentId, parent.ParentId, parent.ParentToken);

        // Store request
        if (studentId != null && !studentId.isEmpty())
            mRequestURL = mServiceURL.concat(requestStudentURL);
        else
            mRequestURL = mServiceURL.concat(requestURL);

        mPostBody = mGson.toJson(applyAssistModel);
        mVerb = HttpRequest.Verb.POST;

        // Indicate what the request was
        mTag = tag;
    }

    public void postForgotPassword(ForgotPasswordModel forgotPasswordModel) {
        clearLastCallParams();
        // Format with no arguments simply returns the literal path, trailing slash included.
        String requestURL = String.format("/parentforgotpassword/");
        mRequestURL = mServiceURL.concat(requestURL);
        mPostBody = mGson.toJson(forgotPasswordModel);
        mVerb = HttpRequest.Verb.POST;
        mTag = RequestTag.POST_FORGOT_PASSWORD;
    }

    /**
     * The path is a fixed literal. Nothing from aModel goes into the URL, only into the JSON body.
     */
    public void postParent(ParentModel aModel) {
        clearLastCallParams();

        // Store request
        mRequestURL = mServiceURL.concat("/parent/dummy");
        mPostBody = mGson.toJson(aModel);
        mVerb = HttpRequest.Verb.POST;

        // Indicate what the request was
        mTag = RequestTag.POST_PARENT;
    }

    public void postParentLog(ParentModel parent, ParentLogModel logModel) {
        clearLastCallParams();

        // Parent-scoped path: id then token, e.g. "/parentlog/P/T".
        String requestURL = String.format("/parentlog/%s/%s", parent.ParentId, parent.ParentToken);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mPostBody = mGson.toJson(logModel);
        mVerb = HttpRequest.Verb.POST;

        // Indicate what the request was
        mTag = RequestTag.POST_PARENT_LOG;
    }

    public void postSectionStudent(String districtId, SectionStudentModel sectionStudentModel) {
        clearLastCallParams();

        // Unlike the GET for the same resource, no section id is in the path; the section and
        // student travel in the JSON body.
        String requestURL = String.format("/sectionstudent/%s/%s", districtId, PARENT_SCHOOL_ID);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mPostBody = mGson.toJson(sectionStudentModel);
        mVerb = HttpRequest.Verb.POST;

        // Indicate what the request was
        mTag = RequestTag.POST_SECTION_STUDENT;
    }

    public void getApplyAssist(String districtId, ParentModel parent) {
        clearLastCallParams();

        // ParentId fills both the fourth and fifth segments and ParentToken the sixth. The tag set
        // below is GET_POST_APPLY.
        String requestURL = String.format("/applyassist/%s/%s/%s/%s/%s",
                districtId, PARENT_SCHOOL_ID, parent.ParentId, parent.ParentId, parent.ParentToken);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

        // Indicate what the request was
        mTag = RequestTag.GET_POST_APPLY;
    }

    public void getDistrict(String districtId) {
        clearLastCallParams();

        String requestURL = String.format("/district/%s", districtId);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

        // Indicate what the request was
        mTag = RequestTag.GET_DISTRICT;
    }

    public void getParent(String districtId, String parentId) {
        clearLastCallParams();

        String requestURL = String.format("/parent/%s/%s", districtId, parentId);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

        // Indicate what the request was
        mTag = RequestTag.GET_PARENT;
    }

    /**
     * Uses a capitalized "School" segment. It stores only the URL and verb, so mTag stays null
     * from clearLastCallParams and getTag returns null for this call.
     */
    public void getSchool(String districtId, String SchoolId) {
        clearLastCallParams();

        String requestURL = String.format("/School/%s/%s", districtId, SchoolId);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

    }

    public void getSectionNotify(ParentModel parent, String districtId, String SectionId) {
        clearLastCallParams();

        // Order is district, school segment, section, then parent id and token, e.g.
        // "/notify/D/parentschool/SEC/P/T".
        String requestURL = String.format("/notify/%s/%s/%s/%s/%s",
                districtId, PARENT_SCHOOL_ID, SectionId, parent.ParentId, parent.ParentToken);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

        // Indicate what the request was
        mTag = RequestTag.GET_SECTION_NOTIFY;
    }

    public void getSectionStudents(String districtId, String sectionId) {
        clearLastCallParams();

        String requestURL = String.format("/sectionstudent/%s/%s/%s", districtId, PARENT_SCHOOL_ID, sectionId);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

        // Indicate what the request was
        mTag = RequestTag.GET_SECTION_STUDENTS;
    }

    public void getStudentInfo(String districtId, String studentId) {
        clearLastCallParams();

        // Student lookups go through the fixed school segment, e.g. "/student/D/parentschool/S".
        String requestURL = String.format("/student/%s/%s/%s", districtId, PARENT_SCHOOL_ID, studentId);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

        // Indicate what the request was
        mTag = RequestTag.GET_STUDENT;
    }

    public void getStudentParent(String districtId, String studentId, String parentId) {
        clearLastCallParams();

        // Unlike most paths, this one has no school segment: district, student, parent id.
        String requestURL = String.format("/studentparent/%s/%s/%s", districtId, studentId, parentId);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

        // Indicate what the request was
        mTag = RequestTag.GET_STUDENT_PARENT;
    }

    public void getTeacher(String districtId, ParentModel parent) {
        clearLastCallParams();

        String requestURL = String.format("/teacher/%s/%s/%s/%s", districtId, PARENT_SCHOOL_ID, parent.ParentId, parent.ParentPassword);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.GET;

        // Indicate what the request was
        mTag = RequestTag.GET_TEACHER;
    }

    public void deleteSectionStudent(String districtId, ParentModel parent, String sectionId, String studentId) {
        clearLastCallParams();

        // Six segments: district, school segment, section, student, then parent id and token, e.g.
        // "/sectionstudent/D/parentschool/SEC/S/P/T".
        String requestURL = String.format("/sectionstudent/%s/%s/%s/%s/%s/%s",
                districtId, PARENT_SCHOOL_ID, sectionId, studentId, parent.ParentId, parent.ParentToken);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.DELETE;

        // Indicate what the request was
        mTag = RequestTag.DELETE_SECTION_STUDENT;
    }

    public void deleteParent(ParentModel parentModel) {
        clearLastCallParams();

        // Same "/parent/" prefix as getParent, but with parent id and token. The DELETE verb
        // distinguishes it.
        String requestURL = String.format("/parent/%s/%s", parentModel.ParentId, parentModel.ParentToken);

        // Store request
        mRequestURL = mServiceURL.concat(requestURL);
        mVerb = HttpRequest.Verb.DELETE;

        // Indicate what the request was
        mTag = RequestTag.DELETE_PARENT;
    }

    /**
     * Runs first in every builder so nothing from an earlier request carries over. Without it, a
     * GET built after a POST on the same instance would still report the old body and extra data.
     */
    private void clearLastCallParams() {
        mTag = null;
        mExtraData = "";
        mRequestURL = "";
        mPostBody = "";
        mVerb = null;
    }
}
