/*
 * Wraps one Gson instance that turns JSON text into the app's data models, including a list of
 * notify records, and exposes that instance to other callers.
 */
package zenvatix.me.util;

import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.ScheduleScreenLockCmd;
import zenvatix.me.datamodel.ScreenRecordCmd;
import zenvatix.me.interfaces.IGson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtil
        implements IGson {

    private Gson mGson;

    public JsonUtil() {
        mGson = new Gson();
    }

    @Override
    public ApplyAssistModel getApplyAssistModel(byte[] bytes) {
        // The bytes are decoded with the platform default charset before parsing.
        String message = new String(bytes);
        return mGson.fromJson(message, ApplyAssistModel.class);
    }

    @Override
    public ParentModel getParentModel(String json) {
        return mGson.fromJson(json, ParentModel.class);
    }

    public ScreenRecordCmd getScreenRecordCmd(String json) {
        return mGson.fromJson(json, ScreenRecordCmd.class);
    }

    public ScheduleScreenLockCmd getScheduleScreenLockCmd(String json) {
        return mGson.fromJson(json, ScheduleScreenLockCmd.class);
    }

    public  ArrayList<NotifyModel> getNotifyModels(String json){
        // An anonymous TypeToken subclass keeps the ArrayList<NotifyModel> generic type, which a
        // class literal loses to erasure, so the elements come back as NotifyModel rather than
        // generic maps.
        Type listType = new TypeToken<ArrayList<NotifyModel>>(){}.getType();
        return mGson.fromJson(json, listType);
    }

    public Gson getGson() {
        return mGson;
    }

}
