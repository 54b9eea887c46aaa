/*
 * Shows Notification messages in a RecyclerView, in bold while unread, and reports a tap with the
 * row's read flag to one ItemClickListener. clear redraws by itself, but addAll and updateItem do
 * not, so the caller must notify after them before new rows or a changed read state appear.
 * updateItem matches by id with ==, replaces every row with that id and does nothing when none
 * matches.
 */
package com.zalrofen.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.Notification;

import java.util.ArrayList;

/** One row per notification; unread ones are drawn bold. A tap reports the row and its read state. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, Notification notification, int position, boolean isRead);
    }

    private final ArrayList<Notification> items = new ArrayList<>();
    private final ItemClickListener listener;

    public NotificationAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Notification> notifications) {
        items.addAll(notifications);
    }

    /** Puts the given notification in place of the row with the same id. */
    public void updateItem(Notification notification) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == notification.getId()) {
                items.set(i, notification);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notification notification = items.get(position);
        holder.text.setText(notification.getMessage());
        // With a null typeface, the default family in the given style is used; both styles are set
        // so that recycled rows don't stay bold.
        holder.text.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        // isRead is read from the bound object at tap time, so it reflects that object's state at
        // the moment of the tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, notification, position, notification.isRead()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txt_name);
        }
    }
}
