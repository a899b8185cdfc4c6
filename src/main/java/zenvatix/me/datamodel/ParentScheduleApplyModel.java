package zenvatix.me.datamodel;

/**
 * Pairs a parent and district with one string that holds the schedule apply list.
 */
public class ParentScheduleApplyModel {
    public String ParentId;
    public String ParentDistrictId;

    public String ScheduleApplyList;

    public ParentScheduleApplyModel(String parentId, String parentDistrictId, String scheduleApplyList) {
        ParentId = parentId;
        ParentDistrictId = parentDistrictId;
        ScheduleApplyList = scheduleApplyList;
    }
}
