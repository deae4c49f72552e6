package com.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks temperature readings against a product's required temperature (Coms@Tem).
 * The required text is a range, "0 to 4", "0,4" or "0 - 4" (the bounds may come in either order),
 * or one value, "-18", meaning at most that value ("Above 10" or ">10" means at least).
 * A "°C" unit or other words around the numbers are ignored.
 */
public class CheckTemp {

    // A sign belongs to the number only when no digit stands right before it, so "0-4" is 0 and 4.
    private static final Pattern NUMBER = Pattern.compile("(?<![\\d.])[-+]?\\d+(?:\\.\\d+)?");

    /**
     * @param requiredTemp  the required temperature text
     * @param actualReading one signed reading, "+4" or "-18.5", or several joined by commas
     * @return true when a reading lies outside the required temperature; false when all are inside
     * or when either text holds no number (e.g. a product without a required temperature)
     */
    public boolean CheckActualAndRequiredTemp(String requiredTemp, String actualReading) {
        List<Double> required = numbers(requiredTemp);
        if (required.isEmpty())
            return false;
        double min = Collections.min(required);
        double max = Collections.max(required);
        if (required.size() == 1) {
            String text = requiredTemp.toLowerCase();
            if (text.contains("above") || text.contains(">"))
                max = Double.MAX_VALUE;
            else
                min = -Double.MAX_VALUE;
        }
        for (double reading : numbers(actualReading)) {
            if (reading < min || reading > max)
                return true;
        }
        return false;
    }

    private List<Double> numbers(String text) {
        List<Double> values = new ArrayList<>();
        if (text == null)
            return values;
        Matcher m = NUMBER.matcher(text);
        while (m.find())
            values.add(Double.parseDouble(m.group()));
        return values;
    }
}
