/*
 * Shows a flex flow as a bottom sheet dialog whose five pages sit in a ViewPager2 that the user
 * cannot swipe. The trip's flex points travel in the fragment arguments, set by getInstance, and
 * seed the injected FlexUseCase on creation. From then on the use case drives navigation: each
 * step emitted by currentStep scrolls the pager to that step's page, and each page change updates
 * the back button and notifies the newly shown page. The sheet is stretched to nearly the full
 * screen height and opened expanded once its root view has a measured height.
 */
package no.priteria.routeplanner.common.flex

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.databinding.BottomSheetFlexMainBinding
import no.priteria.routeplanner.common.util.DimensionUtil
import no.priteria.routeplanner.common.util.kotlin.hideKeyboard
import no.priteria.routeplanner.common.util.kotlin.observe
import no.priteria.routeplanner.common.util.viewBinding
import no.priteria.routeplanner.model.Trip
import no.priteria.routeplanner.model.TripPoint
import org.koin.android.ext.android.inject
import java.util.ArrayList

class FlexBottomSheet : BottomSheetDialogFragment() {

    private val flexUseCase: FlexUseCase by inject()
    private val binding: BottomSheetFlexMainBinding by viewBinding(BottomSheetFlexMainBinding::bind)

    override fun getTheme() = R.style.AppBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.bottom_sheet_flex_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start seeds the use case with the trip points; after recreation the existing
        // flow state is kept instead of being reset to the first step, unless the use case is new
        // (the process was restarted) and so still at the first step without trip points.
        if (savedInstanceState == null || flexUseCase.currentStep.value == FlexStep.CheckTrip)
            flexUseCase.init(getTripPoints())
        // Runs in the fragment's lifecycleScope, so the country code update is cancelled when the
        // fragment is destroyed, not when only its view is.
        lifecycleScope.launch { flexUseCase.updateCountryCodes() }
        initViews()
        initObservers()
    }

    override fun onDestroyView() {
        // The callback reads binding, which is tied to the view, so it must be removed before the
        // view goes away.
        binding.flexPager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroyView()
    }

    /**
     * Relies on getInstance having stored the list; without those arguments the non-null cast
     * fails.
     */
    private fun getTripPoints() = arguments?.getSerializable(TRIP_KEY) as ArrayList<TripPoint>

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            println(position.toString())
            // The back button is shown only while the flow is on the SendSms step.
            binding.backButton.isVisible = flexUseCase.currentStep.value is FlexStep.SendSms
            (childFragmentManager.fragments[binding.flexPager.currentItem] as? FlexPage)?.onPageSelected()
        }
    }

    private fun initViews() = binding.run {
        setContainerHeight()
        closeBottomSheet.setOnClickListener { dismiss() }
        flexPager.apply {
            // With five pages, a limit of five keeps every page alive, so a page keeps its state
            // when the flow moves back to it.
            offscreenPageLimit = 5
            adapter = FlexBottomSheetPager(this@FlexBottomSheet)
            // Swiping is off, so pages change only through currentStep emissions from the use
            // case.
            isUserInputEnabled = false
            registerOnPageChangeCallback(pageChangeListener)
        }
        backButton.setOnClickListener {
            requireView().hideKeyboard()
            flexUseCase.goBack()
        }
    }

    private fun initObservers(): Job = observe(flexUseCase.currentStep) {
        // Each step's page value is used as the pager index, and the move is animated.
        binding.flexPager.setCurrentItem(it.page, true)
    }

    private fun setContainerHeight() = binding.run {
        containerStretcher.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            // For example, with a 2000px tall display and 48dp converting to 144px, the minimum
            // height becomes 1856px.
            params.matchConstraintMinHeight = displayMetrics.heightPixels - DimensionUtil.convertDpToPx(48)
            layoutParams = params
        }
        root.run {
            // The measured height is only valid once layout has finished, so otherwise the
            // listener waits for the next layout and removes itself to run just once.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                setBottomSheetHeight(measuredHeight)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        setBottomSheetHeight(measuredHeight)
                    }
                })
            }
        }
    }

    /**
     * Does nothing if the dialog is not a BottomSheetDialog or has no Material bottom sheet view.
     * Using the content height as the peek height means even the collapsed position shows the
     * whole content.
     */
    private fun setBottomSheetHeight(height: Int) {
        (dialog as? BottomSheetDialog)?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.peekHeight = height
            }
    }

    companion object {

        private const val TRIP_KEY = "TRIP_KEY"

        fun getInstance(trip: Trip) = FlexBottomSheet().apply {
            // Only flex trip points are passed, copied into an ArrayList so the bundle can store
            // them as Serializable.
            arguments = bundleOf(TRIP_KEY to ArrayList(trip.tripPointList.filter { it.isFlex() }))
        }
    }
}
