/*
 * Plain data holder for one CAR line: a getter and setter pair for each of six text fields and the
 * attachment flag, with no checks or logic.
 */
package com.dorritor;

/**
 * One locally stored CAR line (checklist table): its row id, list type, area, equipment,
 * description, heading and whether it holds an attachment.
 */
public class CheckListClass {
    /**
     * Package-private and set by no constructor, so each text field starts null and attachment
     * false until a setter runs; code in com.dorritor can also assign them directly.
     */
    String id, type, area, equipment, description, heading;
    boolean attachment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public boolean getAttachment() {
        return attachment;
    }

    public void setAttachment(boolean attachment) {
        this.attachment = attachment;
    }
}
