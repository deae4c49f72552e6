package com.Solbevex;

/**
 * One key/value line of DetailsActivity: the key (area) and its value (heading).
 */
public class DetailsClass {
    String area, heading;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
}
