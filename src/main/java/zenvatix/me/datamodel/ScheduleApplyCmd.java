package zenvatix.me.datamodel;

/**
 * Describes one scheduled command for a student, with days, time, type, command text and comment;
 * Applied always starts false.
 */
public class ScheduleApplyCmd {
    public int ScheduleDaysOfWeek;
    public int ScheduleTime;
    public String StudentId;
    public String ApplyType;
    public String ApplyCommand;
    public boolean Applied;
    public String Comment;

    public ScheduleApplyCmd(int daysOfWeek, int time, String StudentId, String applyType, String applyCommand, String comment) {
        ScheduleDaysOfWeek = daysOfWeek;
        ScheduleTime = time;
        // The parameter shares the field's name, so this. is needed to assign the field rather
        // than the parameter itself.
        this.StudentId = StudentId;
        ApplyType = applyType;
        ApplyCommand = applyCommand;
        Applied = false;
        Comment = comment;
    }
}
