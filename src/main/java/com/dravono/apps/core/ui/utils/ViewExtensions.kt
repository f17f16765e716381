package com.dravono.apps.core.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.core.ui.base.BaseActivity
import design.ui.app.core.theme.resources.coloring.Coloring
import kotlin.math.roundToInt

fun getColor(context: Context, @ColorRes colorRes: Int): Int = ViewUtils.getColor(context, colorRes)

fun Int.toColorStateList(): ColorStateList = ViewUtils.toColorStateList(this)

/** This colour with the alpha, 0 (transparent) to 255 (opaque). */
fun Int.withAlpha(alpha: Int): Int = ViewUtils.withAlpha(this, alpha)

/** The colour that the theme attribute names. */
fun Context.resolveColor(attr: Int): Int = ViewUtils.resolveColor(this, attr)

fun Context.dpToPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).roundToInt()

/** The coloring of this activity, or the theme's colours for another context. */
fun Context.getColoring(): Coloring = (this as? BaseActivity<*, *>)?.coloring
    ?: Coloring(ViewUtils.getColor(this, R.color.theme_primary), ViewUtils.getColor(this, R.color.theme_primary),
        ViewUtils.getColor(this, R.color.theme_text))

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    ViewUtils.inflate(this, layoutRes, attachToRoot)

/** Shows the image at the url (see ImageLoader). */
fun ImageView.load(url: String?) = ImageLoader.load(this, url, null, null, null)

/** Hides the view (GONE) after a short delay. */
fun View.hideWithDelay(delayMillis: Long = 300) {
    postDelayed({ visibility = View.GONE }, delayMillis)
}
