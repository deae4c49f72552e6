/*
 * Holds one attachment's fields as strings. AttachmentCar fills name, id, type, date and user from
 * each Doc element of the server reply. AttachmentAdapter shows the name, date and user in a row
 * and passes the id, name and type to its download task. Every field is null until its setter is
 * called.
 */
package com.Evtaza;

public class AttachmentClass {
    String DocName;
    String DocId;
    String DocDate;
    String DocFrom;
    String DocCategory;
    String DocUser;
    String DocType;

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public String getDocDate() {
        return DocDate;
    }

    public void setDocDate(String docDate) {
        DocDate = docDate;
    }

    public String getDocFrom() {
        return DocFrom;
    }

    public void setDocFrom(String docFrom) {
        DocFrom = docFrom;
    }

    public String getDocCategory() {
        return DocCategory;
    }

    public void setDocCategory(String docCategory) {
        DocCategory = docCategory;
    }

    public String getDocUser() {
        return DocUser;
    }

    public void setDocUser(String docUser) {
        DocUser = docUser;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        DocType = docType;
    }
}
