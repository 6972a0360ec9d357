/*
 * Adapts a list of seat-count strings for a spinner, with "1" through "10" by default.
 */
package no.priteria.routeplanner.common.flex.pages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import no.priteria.routeplanner.common.R

internal class FlexSeatsAdapter(
    context: Context,
    resourceId: Int,
    private val objects: List<String> = (1..10).map { it.toString() }
) : ArrayAdapter<String>(context, resourceId, objects) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, parent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, parent)

    // Both the selected view and the dropdown rows come from here. convertView is ignored, so
    // every call inflates a new item_flex_seat view and casts its root to TextView.
    private fun getView(position: Int, parent: ViewGroup): View {
        val textView = LayoutInflater.from(context).inflate(
            R.layout.item_flex_seat,
            parent,
            false
        ) as TextView
        // Position indexes objects directly, so with the default list position 0 shows "1".
        textView.text = objects[position]
        return textView
    }
}
