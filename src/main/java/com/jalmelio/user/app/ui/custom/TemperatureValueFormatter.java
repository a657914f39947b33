/*
 * Formats chart values for display by passing each value, with 1, to StringUtils.double2String and
 * appending a °C suffix.
 */
package com.jalmelio.user.app.ui.custom;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.jalmelio.user.app.ui.charts.StringUtils;

public class TemperatureValueFormatter extends DefaultValueFormatter {

    public TemperatureValueFormatter(int digits) {
        super(digits);
    }

    @Override
    public String getFormattedValue(float value) {
        return StringUtils.double2String(value,1)+"°C";
    }
}
