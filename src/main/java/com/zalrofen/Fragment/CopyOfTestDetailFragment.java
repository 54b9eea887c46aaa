/*
 * Keeps the parent's describe(), so both tabs build the same results text, but shows it in a
 * LineChart built in code instead of the plain layout.
 */
package com.zalrofen.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;

/**
 * PerformanceTabActivity's chart tab: the same results as the list tab, shown through the
 * LineChart stand-in.
 */
public class CopyOfTestDetailFragment extends TestSubjectDetailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LineChart chart = new LineChart(inflater.getContext(), null);
        chart.setText(describe(getArguments()));
        return chart;
    }
}
