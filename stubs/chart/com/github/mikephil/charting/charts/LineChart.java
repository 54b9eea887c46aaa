// Stand-in for MPAndroidChart's LineChart (no registry serves that library): a plain View that draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Takes the chart's place in the performance screen's layout, which only hides it. */
public class LineChart extends View {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
