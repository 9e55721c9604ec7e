/*
 * Plain holder for one indicator entry's index.
 */
package com.bralerix.widget.viewpagerindicator;

/**
 * An indicator entry; index is its position in the list behind the indicator.
 */
public class IndicatorItem {
    public int index;
}
