/*
 * Mutable holder for a range-bar thumb's indicator text, value and min/max flags. toString leaves
 * out value.
 */
package com.melbera.view.rangebar;

public class SeekBarState {

    public String indicatorText;
    public boolean isMin;
    public boolean isMax;
    public float value;

    @Override
    public String toString() {
        return "indicatorText: " + indicatorText + " ,isMin: " + isMin + " ,isMax: " + isMax;
    }
}
