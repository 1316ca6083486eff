// Stand-in for App Indexing's Action (Play services): one user action on an app page, such as
// viewing it.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String mActionType;
    private final String mObjectName;
    private final Uri mObjectId;

    private Action(String actionType, String objectName, Uri objectId) {
        mActionType = actionType;
        mObjectName = objectName;
        mObjectId = objectId;
    }

    public static Action newAction(String actionType, String objectName, Uri objectId) {
        return new Action(actionType, objectName, objectId);
    }

    public String getActionType() {
        return mActionType;
    }

    public String getObjectName() {
        return mObjectName;
    }

    public Uri getObjectId() {
        return mObjectId;
    }

    @Override
    public String toString() {
        return "Action{type=" + mActionType + ", name=" + mObjectName + ", id=" + mObjectId + "}";
    }
}
