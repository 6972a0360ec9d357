/*
 * Turns ItemTouchHelper gestures into calls on an ItemTouchListener: vertical drags become moves,
 * sideways swipes become deletions with an undo snackbar.
 */
package no.priteria.routeplanner.common.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import no.priteria.routeplanner.common.listener.ontouch.ItemTouchListener;

/**
 * Drag up or down moves a favourite; a sideways swipe deletes it and offers undo. It is attached
 * to the list only in edit mode.
 */
public class FavoriteItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchListener listener;

    public FavoriteItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Every row can be dragged up or down and swiped toward either side.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied, so the dragged view settles
        // at the target.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read before dismissal shifts the rows, and the same index is given to
        // the undo snackbar.
        int position = viewHolder.getAdapterPosition();
        listener.onItemDismiss(position, viewHolder);
        listener.getUndoSnackbar(position, viewHolder).show();
    }
}
