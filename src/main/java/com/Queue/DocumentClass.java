/*
 * Holds the text fields of one document row as plain properties with no logic linking them; each
 * getter returns exactly what its setter last stored.
 */
package com.Queue;

/**
 * One queued or historical document row. Every property reads "" until it is set.
 */
public class DocumentClass {
    /**
     * Starting every field at "" lets a reader call string methods on a property that was never
     * set; a setter given null still replaces that default with null.
     */
    private String area = "";
    private String checklistType = "";
    private String clientName = "";
    private String comments = "";
    /**
     * Dates and user names are kept as the text passed in, so no date format or user form is
     * parsed or checked here.
     */
    private String createdDate = "";
    private String createdUser = "";
    private String criticality = "";
    private String currentDateTime = "";
    private String destination = "";
    private String docId = "";
    private String documentname = "";
    private String jobNumber = "";
    private String modifiedUser = "";
    private String nonConformity = "";
    /**
     * Queue type, status, required and criticality are free text; no set of allowed values is
     * enforced.
     */
    private String queueType = "";
    private String required = "";
    private String status = "";
    /**
     * Counts and weights are also text, e.g. "12" pieces or "340.5" weight, so any arithmetic on
     * them needs parsing first.
     */
    private String totalPieces = "";
    private String transcationId = "";
    private String weight = "";
    /**
     * branchName and referenceNumber have setters but no getter in this class, so once set their
     * values cannot be read back through it.
     */
    private String branchName = "";
    private String referenceNumber = "";
    private String stepId = "";

    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getChecklistType() { return checklistType; }
    public void setChecklistType(String checklistType) { this.checklistType = checklistType; }
    public String getClientName() { return clientName; }
    public void setClientName(String clientName) { this.clientName = clientName; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public String getCreatedUser() { return createdUser; }
    public void setCreatedUser(String createdUser) { this.createdUser = createdUser; }
    public String getCriticality() { return criticality; }
    public void setCriticality(String criticality) { this.criticality = criticality; }
    public String getCurrentDateTime() { return currentDateTime; }
    public void setCurrentDateTime(String currentDateTime) { this.currentDateTime = currentDateTime; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public String getDocId() { return docId; }
    public void setDocId(String docId) { this.docId = docId; }
    public String getDocumentname() { return documentname; }
    public void setDocumentname(String documentname) { this.documentname = documentname; }
    public String getJobNumber() { return jobNumber; }
    public void setJobNumber(String jobNumber) { this.jobNumber = jobNumber; }
    public String getModifiedUser() { return modifiedUser; }
    public void setModifiedUser(String modifiedUser) { this.modifiedUser = modifiedUser; }
    public String getNonConformity() { return nonConformity; }
    public void setNonConformity(String nonConformity) { this.nonConformity = nonConformity; }
    public String getQueueType() { return queueType; }
    public void setQueueType(String queueType) { this.queueType = queueType; }
    public String getRequired() { return required; }
    public void setRequired(String required) { this.required = required; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTotalPieces() { return totalPieces; }
    public void setTotalPieces(String totalPieces) { this.totalPieces = totalPieces; }
    public String getTranscationId() { return transcationId; }
    public void setTranscationId(String transcationId) { this.transcationId = transcationId; }
    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }
    public void setBranchName(String branchName) { this.branchName = branchName; }
    public void setReferenceNumber(String referenceNumber) { this.referenceNumber = referenceNumber; }
    /**
     * stepId is plain text; setting it does not look up or check any queue step.
     */
    public String getStepId() { return stepId; }
    public void setStepId(String stepId) { this.stepId = stepId; }
}
