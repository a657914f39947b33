// Stand-in for MPAndroidChart 3.1's DataSet (com.github.mikephil.charting.data): entries and their value formatter (the label is not drawn).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    /**
     * Always one decimal here; MPAndroidChart picks the decimals of its default formatter from the
     * chart's value range.
     */
    private ValueFormatter valueFormatter = new DefaultValueFormatter(1);

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
