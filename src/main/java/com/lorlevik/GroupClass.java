package com.lorlevik;

/**
 * Holds one user group (or one workflow action) as an id and a display name.
 */
public class GroupClass {

    public String grpId;
    public String grpName;

    public GroupClass(String _grpId, String _grpName) {
        this.grpId = _grpId;
        this.grpName = _grpName;
    }

    public String getGrpId() {
        return this.grpId;
    }

    public String getGrpName() {
        return this.grpName;
    }
}
