@file:JvmName("ExtenstionsKt")

package no.priteria.routeplanner.common.util.kotlin

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * It returns the color of a resource. That calls ContextCompat.
 * @receiver android.content.Context
 * @param res the resource.
 * @return the color of the resource.
 */
@ColorInt
fun Context.getColorCompat(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

/**
 * It returns the color of a resource as tint.
 * @receiver android.content.Context
 * @param res the resource.
 * @return the color of the resource.
 */
fun Context.getColorTintListCompat(@ColorRes res: Int): ColorStateList =
    ColorStateList.valueOf(ContextCompat.getColor(this, res))

/**
 * It takes a URL as a parameter and
 * opens it in the browser
 * @receiver Context
 * @param url The URL to open.
 * @return true if the activity could be started.
 */
fun Context.openLink(url: String): Boolean = runCatching {
    // Any failure, such as no activity to handle the link or a missing new-task flag on a
    // non-activity context, is caught and turns into false instead of throwing.
    Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .also(::startActivity)
}.isSuccess
