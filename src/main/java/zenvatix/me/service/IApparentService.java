/*
 * Declares the parent service's REST endpoints for Retrofit, which turns each annotated method
 * into an HTTP call. @Path arguments fill the URL placeholders, and the configured converter
 * serializes @Body objects. Each call returns an RxJava Observable or Single wrapping
 * retrofit2.Response. For non-2xx replies the caller therefore gets the status code and error body
 * instead of an exception, and a Void body means only the status matters.
 */
package zenvatix.me.service;

import zenvatix.me.datamodel.AppFilterModel;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.ForgotPasswordModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.ParentScheduleApplyModel;
import zenvatix.me.datamodel.SchoolModel;
import zenvatix.me.datamodel.SectionStudentModel;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.datamodel.TeacherModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Each subscription makes its own request, whether the method returns Single or Observable. Paths
 * without a leading slash are relative to the base URL's path. postForgotPassword starts with a
 * slash, so it resolves from the host root instead.
 */
public interface IApparentService {
    /**
     * ParentScheduleApplyModel
     */
    @GET("parentscheduleapply/{districtId}/{parentId}/{parentToken}")
    Observable<Response<ParentScheduleApplyModel>> getParentScheduleApply(@Path("districtId") String districtID, @Path("parentId") String parentId, @Path("parentToken") String parentToken);

    /**
     * ParentScheduleApplyModel
     */
    @POST("parentscheduleapply/{districtId}/{parentId}/{parentToken}")
    Observable<Response<Void>> postParentScheduleApply(@Path("districtId") String districtID, @Path("parentId") String parentId, @Path("parentToken") String parentToken, @Body ParentScheduleApplyModel parentScheduleApplyModel);

    /**
     * delete ParentScheduleApplyModel
     */
    @DELETE("parentscheduleapply/{districtId}/{parentId}/{parentToken}")
    Observable<Response<Void>> deleteParentScheduleApply(@Path("districtId") String districtID, @Path("parentId") String parentId, @Path("parentToken") String parentToken);

    /**
     * NotifyModelEntity
     */
    @GET("notify/{districtID}/parentschool/{sectionID}/{parentID}/{parentToken}")
    Observable<Response<ArrayList<NotifyModel>>> getSectionNotify(@Path("districtID") String districtId, @Path("sectionID") String sectionId, @Path("parentID") String parentId, @Path("parentToken") String token);

    /**
     * Takes the same arguments in the same order as getSectionNotify. Only the "monitor" segment
     * between the section and parent ids differs, so swapping the two methods changes the endpoint
     * but not the call site.
     */
    @GET("notify/{districtID}/parentschool/{sectionID}/monitor/{parentID}/{parentToken}")
    Observable<Response<ArrayList<NotifyModel>>> getSectionMonitorNotify(@Path("districtID") String districtId, @Path("sectionID") String sectionId, @Path("parentID") String parentId, @Path("parentToken") String token);

    /* Section Module Calls */

    /**
     * District
     * @param districtID GUID
     */
    @GET("district/{districtID}")
    Single<Response<DistrictModel>> getDistrict(@Path("districtID") String districtID);

    /**
     * School
     * @param districtID GUID
     * @param schoolID GUID
     */
    @GET("School/{districtID}/{schoolID}")
    Single<Response<SchoolModel>> getSchool(@Path("districtID") String districtID, @Path("schoolID") String schoolID);

    /**
     * SectionStudent Entity
     * @param districtID GUID
     * @param sectionID GUID
     */
    @GET("sectionstudent/{districtID}/parentschool/{sectionID}")
    Single<Response<ArrayList<SectionStudentModel>>> getSectionStudents(@Path("districtID") String districtID, @Path("sectionID") String sectionID);

    /**
     * Teacher Entity
     * @param districtID GUID
     * @param parentID String
     * @param parentPassword String
     */
    @GET("teacher/{districtID}/parentschool/{parentID}/{parentPassword}")
    Observable<Response<TeacherModel>> getTeacher(@Path("districtID") String districtID, @Path("parentID") String parentID, @Path("parentPassword") String parentPassword);

    /**
     * Sends the TeacherModel as the body, authenticated by the token in the path, and parses the
     * reply into a TeacherModel.
     */
    @PUT("teacher/{districtID}/parentschool/{parentToken}")
    Single<Response<TeacherModel>> putTeacher(@Path("districtID") String districtID, @Path("parentToken") String parentToken, @Body TeacherModel model);

    /**
     * ApplyAssist
     */
    @GET("applyassist/{districtID}/parentschool/{parentID}/{parentID}/{parentToken}")
    Observable<Response<ApplyAssistModel>> getApplyAssist(@Path("districtID") String districtID, @Path("parentID") String parentID, @Path("parentToken") String parentToken);

    /**
     * Overload with a studentID path segment. The two postApplyAssist methods differ only by that
     * extra String, so a call with four Strings and a model selects this one.
     */
    @POST("applyassist/{districtID}/parentschool/{studentID}/{parentID}/{parentToken}")
    Observable<Response<StartClassModel>> postApplyAssist(@Path("districtID") String districtID, @Path("studentID") String studentID, @Path("parentID") String parentID, @Path("parentToken") String parentToken, @Body ApplyAssistModel model);

    /**
     * Overload without the student segment. Both overloads reply with a StartClassModel, not the
     * ApplyAssistModel that was sent.
     */
    @POST("applyassist/{districtID}/parentschool/{parentID}/{parentToken}")
    Observable<Response<StartClassModel>> postApplyAssist(@Path("districtID") String districtID, @Path("parentID") String parentID, @Path("parentToken") String parentToken, @Body ApplyAssistModel model);

    /**
     * Parent
     */
    @PUT("parent/{parentToken}")
    Observable<Response<ParentModel>> putParent(@Path("parentToken") String parentToken, @Body ParentModel model);

    /**
     * The hash segment is sent exactly as the caller passes it; nothing in this interface computes
     * it.
     */
    @GET("parent/{parentID}/{hash}")
    Observable<Response<ParentModel>> getParent(@Path("parentID") String parentId, @Path("hash") String hash);

    /**
     * Response<Void> discards any body, so callers can check only the status code and headers.
     */
    @GET("parent/{parentID}/query")
    Single<Response<Void>> getServiceQuery(@Path("parentID") String parentID);

    /**
     * Parent
     */
    @DELETE("parent/{parentID}/{parentToken}")
    Single<Response<ApplyAssistModel>> deleteParent(@Path("parentID") String parentID, @Path("parentToken") String parentToken);

    /**
     * ForgotPasswordModel
     */
    @POST("/parentforgotpassword/")
    Observable<Response<ForgotPasswordModel>> postForgotPassword(@Body ForgotPasswordModel forgotPasswordModel);

    /**
     * Student
     * @param districtID GUID
     * @param studentID GUID
     * @param schoolID GUID
     */
    @PUT("student/{districtID}/{schoolID}/{studentID}/parentmonitor")
    Observable<Response<Void>> putStudent(@Path("districtID") String districtID, @Path("schoolID") String schoolID, @Path("studentID") String studentID, @Body String isMonitoring);

    /**
     * App Filter List
     * @param districtID GUID
     */
    @GET("applist/{districtID}")
    Observable<Response<AppFilterModel>> getAppList(@Path("districtID") String districtID);
}
