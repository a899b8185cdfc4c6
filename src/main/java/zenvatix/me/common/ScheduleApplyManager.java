/*
 * Keeps one process-wide list of schedule apply commands in static fields, with targets derived
 * from it: targetAll is set when a command has an empty StudentId, and the other ids are collected
 * in targetStudentList. applyRecentStatus rebuilds all three from a given list, addScheduleApply
 * replaces the entry with the same ApplyType and StudentId, and deleteSchedule removes one entry.
 * addScheduleApply leaves the targets as they are, and postParentScheduleApplyAfterDelete
 * recomputes them from the list.
 */
package zenvatix.me.common;

import zenvatix.me.datamodel.ScheduleApplyCmd;

import java.util.ArrayList;
import java.util.Objects;

public class ScheduleApplyManager
{
    public static boolean targetAll;
    public static ArrayList<String> targetStudentList = new ArrayList<>();
    public static ArrayList<ScheduleApplyCmd> applyList = new ArrayList<>();

    public ScheduleApplyManager()
    {

    }

    public static void addScheduleApply(ScheduleApplyCmd cmd)
    {
        int i;
        // Stops at the first entry whose ApplyType and StudentId both equal the new command's,
        // using Objects.equals so null fields compare too.
        for(i = 0; i < applyList.size(); i++ )
        {
            if( !Objects.equals(applyList.get(i).ApplyType, cmd.ApplyType)
                    || !Objects.equals(applyList.get(i).StudentId, cmd.StudentId))
            {
            }
            else
            {
                break;
            }
        }
        // If the loop ran to the end, there is no match.
        if(i >= applyList.size())
        {
            // no matching item
            i = -1;
        }

        if(applyList.size() > 0)
        {
            if( i >= 0 )
            {
                // found item with same apply type and student
                applyList.remove(i);
            }
        }

        // add the schedule
        applyList.add(cmd);
    }

    /**
     * Clears and refills every static field from sort. If several entries match, the last one is
     * returned, since later matches overwrite currentCmd; with no match the result is null.
     */
    public static ScheduleApplyCmd applyRecentStatus(String studentId, String applyType, ArrayList<ScheduleApplyCmd> sort)
    {
        targetStudentList.clear();
        applyList.clear();
        targetAll = false;
        ScheduleApplyCmd currentCmd = null;
        for(int i = 0; i < sort.size(); i++)
        {
            ScheduleApplyCmd cmd = sort.get(i);
            if( Objects.equals(cmd.StudentId, studentId)
                    && Objects.equals(cmd.ApplyType, applyType))
            {
                currentCmd = cmd;
            }
            if(cmd.StudentId.isEmpty())  targetAll = true;
            else {
                targetStudentList.add(cmd.StudentId);
            }
            applyList.add(cmd);
        }
        return currentCmd;
    }

    /**
     * Removes only the first matching entry and returns the number left. Targets are reset only
     * when the list becomes empty.
     */
    public static int deleteSchedule(String studentId, String applyType)
    {
            if(applyList==null) return 0;
            for (int i = 0; i < applyList.size(); i++)
            {
                if (Objects.equals(applyList.get(i).StudentId, studentId)
                        && Objects.equals(applyList.get(i).ApplyType, applyType))
                {
                    applyList.remove(i);
                    break;
                }
            }

        if(applyList.size() == 0) {
            targetAll = false;
            targetStudentList.clear();
            return 0;
        }
        // return schedule size
        return applyList.size();
    }

    public static void postParentScheduleApplyAfterDelete(String studentId)
    {
        targetAll = false;
        targetStudentList.clear();
        // The loop stops at the first empty StudentId, so ids ["a", "", "b"] give targetAll true
        // and a list holding only "a".
        for (int i = 0; i < applyList.size(); i++)
        {
            ScheduleApplyCmd cmd = applyList.get(i);
            if (cmd.StudentId.isEmpty()){
                targetAll = true;
                break;
            }
            targetStudentList.add(cmd.StudentId);
        }
    }

}
