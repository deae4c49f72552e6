/*
 * Plain holder for the four strings of one feedback message, filled by setters and read by
 * FeebackThreadAdapter.
 */
package com.dramenia;

/**
 * One message of a feedback thread (loadFeedback Docs/Doc@date,@user,@msg,@cuser).
 */
public class Message {
    /**
     * Every field starts null; the adapter treats a null user as someone else and a null or empty
     * createduser as absent.
     */
    String createdDate, user, message, createduser;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateduser() {
        return createduser;
    }

    public void setCreateduser(String createduser) {
        this.createduser = createduser;
    }
}
