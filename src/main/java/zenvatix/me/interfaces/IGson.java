package zenvatix.me.interfaces;

import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.ParentModel;

public interface IGson {
    //convert content bytes to ApplyAssistModel object
    ApplyAssistModel getApplyAssistModel(byte[] content);

    /**
     * Unlike getApplyAssistModel, this one parses from a String rather than bytes.
     */
    ParentModel getParentModel(String data);
}
