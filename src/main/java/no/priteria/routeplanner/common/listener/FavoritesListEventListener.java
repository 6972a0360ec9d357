/*
 * Declares three callbacks for a favourites list: starting a drag on a view holder, clicking an
 * item, and scrolling to a position.
 */
package no.priteria.routeplanner.common.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface FavoritesListEventListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
    void onClick(Object object);
    void onScrollToPosition(int position);
}
