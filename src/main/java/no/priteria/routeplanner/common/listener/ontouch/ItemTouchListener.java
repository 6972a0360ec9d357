/*
 * Declares callbacks for removing a list row at a position, building an undo Snackbar for it,
 * restoring a deleted row and moving a row from one position to another.
 */
package no.priteria.routeplanner.common.listener.ontouch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

public interface ItemTouchListener {
    void onItemDismiss(int position, RecyclerView.ViewHolder customViewHolder);
    Snackbar getUndoSnackbar(int position, RecyclerView.ViewHolder customViewHolder);
    void onItemUndoDelete(int position);
    void onItemMove(int fromPosition, int toPosition);
}
