// Stand-in for MPAndroidChart's LineChart (no registry serves that library): a plain text view that
// draws no chart and shows the results it is given as text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Takes the chart's place in the performance screen's layout and in its chart tab. */
public class LineChart extends TextView {

    /**
     * Only the inflation constructor exists here, while the library's LineChart also has
     * Context-only and defStyle constructors.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
