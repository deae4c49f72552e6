/*
 * Mutable holder for one draft entry with five string fields, exposed through getters and setters
 * without validation.
 */
package com.renvitor;

public class LoadInDraftClass {
    String id,Client,DraftName,Destination,ReferenceNo;
    /**
     * Leaves every field null until the setters run.
     */
    public LoadInDraftClass(){

                         }
    public String getDraftName() {
        return DraftName;
    }

    public void setDraftName(String draftName) {
        DraftName = draftName;
    }
    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }
    public String getClient() {
        return Client;
    }

    public void setClient(String client) {
        Client = client;
    }
    /**
     * The arguments are taken in the order id, destination, client, reference; DraftName is not
     * set here and stays null.
     */
    public LoadInDraftClass(String id,String destination,String client,String reference){
        this.id = id;
        this.Destination = destination;
        this.Client = client;
        this.ReferenceNo=reference;

    }


}
