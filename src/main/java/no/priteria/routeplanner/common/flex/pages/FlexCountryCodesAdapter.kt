/*
 * Adapts a list of FlexCountryCode values for a spinner, showing each one as a single TextView
 * row. The closed spinner centres its text, and the dropdown rows align it to the text start. Both
 * views are built by one private helper that only varies the alignment.
 */
package no.priteria.routeplanner.common.flex.pages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.flex.FlexCountryCode

internal class FlexCountryCodesAdapter(
    context: Context,
    resourceId: Int,
    private val countryCodes: List<FlexCountryCode>
) : ArrayAdapter<FlexCountryCode>(context, resourceId, countryCodes) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, parent, View.TEXT_ALIGNMENT_TEXT_START)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, parent, View.TEXT_ALIGNMENT_CENTER)
    }

    /**
     * convertView is never reused, so every call inflates a fresh row.
     */
    private fun getView(position: Int, parent: ViewGroup, txtAlignment: Int): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.item_flex_country_code, parent, false)
            .apply {
                // The layout root must be a TextView, or this cast throws ClassCastException.
                this as TextView
                // For example, countryCode 1 is shown as "+ 1  ".
                this.text = "+ ${countryCodes[position].countryCode}  "
                this.textAlignment = txtAlignment
            }
    }

}
