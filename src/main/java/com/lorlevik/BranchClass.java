/*
 * Mutable pair of a branch id and a display name; BranchApapter reads the name through
 * getbranchName when it binds each row.
 */
package com.lorlevik;

public class BranchClass{

    String branchId;
    String branchName;

    public BranchClass(String _branchId,String _branchName){
        this.branchId=_branchId;
        this.branchName=_branchName;
    }
    public String getBranchId() {
        return this.branchId;
    }

    public void setbranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getbranchName() {
        return this.branchName;
    }

    public void setbranchName(String branchName) {
        this.branchName = branchName;
    }
}
