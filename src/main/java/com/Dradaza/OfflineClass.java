package com.Dradaza;

/**
 * One checklist saved offline: its offlinecheck row id, branch and date.
 */
public class OfflineClass {
    String id, branch, date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
