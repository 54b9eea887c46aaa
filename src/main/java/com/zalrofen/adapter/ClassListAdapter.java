/*
 * Shows ClassInfo cells for a RecyclerView and remembers one selected position, with -1 meaning
 * none. A tap stores its position, redraws every cell and then reports the class; resetSelection
 * clears the mark. updateItems replaces the list without notifying and keeps selectedPosition, so
 * the caller must redraw, and the old index may appear marked on the new list.
 */
package com.zalrofen.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.ClassInfo;
import com.zalrofen.utils.AppUtils;

import java.util.ArrayList;

/** One cell per class ("V-A", or the name alone without a section); the tapped cell stays marked. */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, ClassInfo classInfo, int position);
    }

    private final ArrayList<ClassInfo> items = new ArrayList<>();
    private final OnItemClickListener listener;
    private int selectedPosition = -1;

    public ClassListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateItems(ArrayList<ClassInfo> classes) {
        items.clear();
        items.addAll(classes);
    }

    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassInfo classInfo = items.get(position);
        // Example: name V with section A shows "V-A"; an empty or null section shows only "V".
        holder.name.setText(!TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
        // Both branches set colours, so a recycled cell never keeps the selected look.
        if (position == selectedPosition) {
            holder.name.setTextColor(Color.WHITE);
            holder.name.setBackgroundColor(AppUtils.getColor(holder.itemView.getContext(), R.color.theme_primary));
        } else {
            holder.name.setTextColor(AppUtils.getColor(holder.itemView.getContext(), R.color.theme_primary));
            holder.name.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(v -> {
            // The selection is set before the redraw so that the redraw paints the new cell;
            // notifying all cells also repaints the cell selected before.
            selectedPosition = position;
            notifyDataSetChanged();
            listener.onItemClick(v, classInfo, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
        }
    }
}
