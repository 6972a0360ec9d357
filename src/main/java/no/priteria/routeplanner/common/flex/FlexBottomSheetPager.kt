/*
 * Builds the pager's fragments by position, with the first four positions matched to the page
 * values of the FlexStep steps. Any other position, in practice the last of the five, gets
 * FlexPageFourth. The item count has to stay in line with the number of steps, or the pager cannot
 * reach some pages.
 */
package no.priteria.routeplanner.common.flex

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import no.priteria.routeplanner.common.flex.pages.FlexPageFirst
import no.priteria.routeplanner.common.flex.pages.FlexPageFourth
import no.priteria.routeplanner.common.flex.pages.FlexPageSecond
import no.priteria.routeplanner.common.flex.pages.FlexPageThird
import no.priteria.routeplanner.common.flex.pages.FlexPageZero

/**
 * Adapter connecting the 5 pages in the FlexBottomSheet with flexFragment
 */
internal class FlexBottomSheetPager(parent: Fragment) :
    FragmentStateAdapter(parent.childFragmentManager, parent.viewLifecycleOwner.lifecycle) {

    override fun getItemCount() = 5

    override fun createFragment(position: Int): Fragment = when (position) {
        FlexStep.CheckTrip.page -> FlexPageZero.newInstance()
        FlexStep.PickTrip.page -> FlexPageFirst.newInstance()
        FlexStep.SendSms.page -> FlexPageSecond.newInstance()
        FlexStep.EnterOtp.page -> FlexPageThird.newInstance()
        else -> FlexPageFourth.newInstance()
    }
}
