package zenvatix.me.service;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.DistrictHours;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.SchoolModel;
import zenvatix.me.datamodel.ScreenMonitorCmd;
import zenvatix.me.datamodel.SectionStudentModel;
import zenvatix.me.datamodel.StartClassModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ServiceHelper {
    // Used for all JSON serialization in one place
    private final Gson mGson = new Gson();

    private final ArrayList<NotifyModel> mDevices = new ArrayList<>();

    // Maps each studentId to the school it belongs to
    public HashMap<String, SchoolModel> mStudentIdToSchool = new HashMap<>();

    // Stores the blob sas uri url temporarily.
    private HashMap<String, String> mDistrictToBlobUri = new HashMap<>();

    // An instance of the HttpRequest.java object for quickly sending requests
    private HttpRequest mHttpRequest;

    // Stores district info and blob uris
    private AppCache mCache;

    private DistrictHours mDistrictHours;

    public ServiceHelper(HttpRequest aHttpRequest) {
        this.mHttpRequest = aHttpRequest;
    }

    public ServiceHelper(HttpRequest aHttpRequest, AppCache aCache) {
        this.mCache = aCache;
        this.mDistrictHours = new DistrictHours(mCache);
        this.mHttpRequest = aHttpRequest;
    }

    public ArrayList<NotifyModel> getNotifyList() {
        ArrayList<NotifyModel> devices = new ArrayList<>();

        for (NotifyModel d : mDevices)
            devices.add(d);

        mDevices.clear();
        return devices;
    }

    public boolean getDistrict(String aDistrictId) {
        // Create a ServiceCall to store its parameters
        ServiceCall call = new ServiceCall();

        // Get District Info
        call.getDistrict(aDistrictId);

        // Send Request
        HttpRequest.Response response = mHttpRequest.sendRequest(call);

        // If failed, return false..
        if (callFailed(response.result))
            return false;

        // If no data is returned.. the districtId could be invalid
        if (response.data.length <= 0)
            return false;

        // The data in the response is the district model
        DistrictModel districtModel = mGson.fromJson(new String(response.data), DistrictModel.class);
        districtModel.DistrictId = aDistrictId;

        // Save to cache and finish
        mCache.saveDistrictInfo(districtModel);
        return true;
    }

    public boolean getSectionNotify(ParentModel aParentModel, String aDistrictId, String aSectionId) {
        // Create a ServiceCall to store its parameters
        ServiceCall call = new ServiceCall();

        // Get Section Info
        call.getSectionNotify(aParentModel, aDistrictId, aSectionId);

        // Send Request
        HttpRequest.Response response = mHttpRequest.sendRequest(call);

        // If failed, return false..
        if (callFailed(response.result))
            return false;

        // If no data is returned.. the districtId could be invalid
        if (response.data.length <= 0)
            return false;

        // The data in the response is a list of notify models
        Type listType = new TypeToken<ArrayList<NotifyModel>>() {
        }.getType();
        ArrayList<NotifyModel> devices = mGson.fromJson(new String(response.data), listType);

        for (NotifyModel n : devices) {
            mDevices.add(new NotifyModel(aDistrictId, "", n));
        }
        return true;
    }

    public boolean getSectionStudents(String aDistrictId, String aSectionId) {
        // Create a ServiceCall to store its parameters
        ServiceCall call = new ServiceCall();

        // Get Section Info
        call.getSectionStudents(aDistrictId, aSectionId);

        // Send Request
        HttpRequest.Response response = mHttpRequest.sendRequest(call);

        // If failed, return false..
        if (callFailed(response.result))
            return false;

        // If no data is returned.. the districtId could be invalid
        if (response.data.length <= 0)
            return false;

        // The data in the response is a list of section students
        Type listType = new TypeToken<ArrayList<SectionStudentModel>>() {
        }.getType();
        ArrayList<SectionStudentModel> students = mGson.fromJson(new String(response.data), listType);
        NotifyModel n;

        for (SectionStudentModel s : students) {
            if (s.StudentId.isEmpty())
                continue;

            n = new NotifyModel(aDistrictId, s);
            mDevices.add(n);
        }
        return true;
    }

    public boolean getSchools(String aDistrictId) {
        // Create a ServiceCall to store its parameters
        ServiceCall call;

        // Make sure all devices have a school ID
        for (NotifyModel n : mDevices) {
            if (n.SchoolId.isEmpty())
                n.SchoolId = "parentschool";

            // Make sure we have students from the district
            if (!n.StudentDistrictId.equals(aDistrictId))
                continue;

            // Get School Info
            call = new ServiceCall();
            call.getSchool(aDistrictId, n.SchoolId);

            // Send Request
            HttpRequest.Response response = mHttpRequest.sendRequest(call);

            // If failed, skip this device
            if (callFailed(response.result))
                continue;

            // If no data is returned.. the districtId could be invalid
            if (response.data.length <= 0)
                continue;

            // The data in the response is the school model
            SchoolModel school = mGson.fromJson(new String(response.data), SchoolModel.class);

            // Save each school we find in cache.
            mDistrictHours.saveSchoolHoursToCache(aDistrictId, school);
            mStudentIdToSchool.put(n.StudentId, school);
        }
        return true;
    }

    public boolean startClass(String aDistrictId, ParentModel aParentModel) {
        // Create Screen Monitor Command Model
        ScreenMonitorCmd cmd = new ScreenMonitorCmd(ApplyAssistModel.DEFAULT_SECTION_BLOB_SAS_URI,
                null,
                Const.Interval.REFRESH_CHILD_DEVICE);

        // Create Apply Assist Model and Convert to JSON
        ApplyAssistModel postApplyModel = new ApplyAssistModel(
                aParentModel.ParentId,
                ApplyAssistModel.RESET_ALL,
                ApplyAssistModel.PARENT_SESSION_START,
                "",
                "",
                this.mGson.toJson(cmd),
                "",
                "",
                "",
                "",
                "");

        // Send Request
        ServiceCall call = new ServiceCall();
        call.postApplyAssist(aDistrictId, aParentModel, postApplyModel,
                null, ServiceCall.RequestTag.POST_APPLY_CLASS_START);

        HttpRequest.Response response = mHttpRequest.sendRequest(call);

        // If failed, return false..
        if (callFailed(response.result))
            return false;

        // If no data is returned.. the districtId could be invalid
        if (response.data.length <= 0)
            return false;

        // Save the blob uri in memory and to cache
        StartClassModel c = mGson.fromJson(new String(response.data), StartClassModel.class);

        mDistrictToBlobUri.put(aDistrictId, c.SectionBlobSasUri);
        mCache.saveBlobURI(aDistrictId, c.SectionBlobSasUri);
        return true;
    }

    public void setStudentSasToken(String aDistrictId) {
        for (NotifyModel n : mDevices) {
            if (Objects.equals(n.StudentDistrictId, aDistrictId))
                n.BlobSasUri = mCache.getBlobURI(aDistrictId);
        }
    }

    private boolean callFailed(HttpRequest.Result aResult) {
        if (aResult == HttpRequest.Result.FAILED
                || aResult == HttpRequest.Result.IO_EXCEPTION
                || aResult == HttpRequest.Result.TIMEOUT_EXCEPTION)
            return true;
        else
            return false;
    }
}
