package lib.core.app.shared.ui.theme.coloring

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.dravono.apps.android.atdmena.R
import design.ui.app.core.theme.resources.coloring.Coloring

/** Least contrast on the white screen background: 3:1 for coloured shapes, 4.5:1 for text. */
private const val SHAPE_CONTRAST = 3.0
private const val TEXT_CONTRAST = 4.5

/**
 * The colours screens are drawn in: the app's default coloring, and an event's own coloring
 * made readable on the screens' white background.
 */
open class AppColoringManager(private val context: Context) {

    private var eventColoring: Coloring? = null

    /** The app's own coloring, for screens whose event gives none. */
    open fun getDefault(): Coloring {
        val primary = ContextCompat.getColor(context, R.color.theme_primary)
        return Coloring(primary, primary, ContextCompat.getColor(context, R.color.theme_text))
    }

    /** The coloring with each colour darkened as far as it needs to be readable on white. */
    open fun resolve(coloring: Coloring): Coloring = Coloring(
        readable(coloring.primaryColor, SHAPE_CONTRAST),
        readable(coloring.accentColor, SHAPE_CONTRAST),
        readable(coloring.textColor, TEXT_CONTRAST)
    )

    /** The coloring of the event shown (the default one before any event is). */
    open fun getEventColoring(): Coloring = eventColoring ?: getDefault()

    /** Keeps the event's coloring as the one its screens are drawn in. */
    open fun save(coloring: Coloring) {
        eventColoring = coloring
    }

    /** A view's colour for the rows of a list, where it tints an icon on the white row. */
    open fun adjustForList(color: Int): Int = readable(color, SHAPE_CONTRAST)

    /** The opaque colour, blended towards black in steps until it has the contrast on white. */
    private fun readable(color: Int, contrast: Double): Int {
        var result = ColorUtils.setAlphaComponent(color, 255)
        while (ColorUtils.calculateContrast(result, Color.WHITE) < contrast) {
            result = ColorUtils.blendARGB(result, Color.BLACK, 0.1f)
        }
        return result
    }
}
