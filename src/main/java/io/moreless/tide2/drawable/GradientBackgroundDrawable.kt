/*
 * Draws a two-colour gradient whose colours follow a progress value that cycles through a fixed
 * table of stops, blending each pair of neighbouring stops. Setting progress, directly or through
 * ProgressProperty from an animator, replaces the gradient colours. An optional RadiusCalculator
 * recomputes the gradient radius when it is set and on every bounds change. Both values live in a
 * GradientState, which getConstantState refreshes with the changing configurations, and whose
 * newDrawable builds a copy with the same orientation, progress and calculator.
 */
package io.moreless.tide2.drawable

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Property

class GradientBackgroundDrawable(orientation: GradientDrawable.Orientation) :
    GradientDrawable(orientation, null) {

    private val state = GradientState(orientation)

    var progress: Float
        get() = state.progress
        set(value) {
            state.progress = value
            // Replaces both gradient colours at once with the pair computed for this progress.
            colors = colorsForProgress(value)
        }

    var radiusCalculator: RadiusCalculator?
        get() = state.radiusCalculator
        set(value) {
            state.radiusCalculator = value
            if (value != null) {
                // The radius is computed from the current bounds at once; these may still be
                // empty, and onBoundsChange recomputes it when real bounds arrive.
                gradientRadius = value.computeRadius(bounds)
            }
        }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        radiusCalculator?.let {
            gradientRadius = it.computeRadius(bounds)
        }
    }

    override fun getConstantState(): ConstantState {
        // Copies the changing configurations into the state at this point, so the state only knows
        // the flags as of the last call.
        state.setConfigurations(changingConfigurations)
        return state
    }

    interface RadiusCalculator {

        fun computeRadius(bounds: Rect): Float
    }

    /**
     * Lets a property animator read and write progress; each write goes through the progress
     * setter and so recolours the gradient.
     */
    object ProgressProperty : Property<GradientBackgroundDrawable, Float>(Float::class.java, "progress") {

        override fun get(obj: GradientBackgroundDrawable): Float {
            return obj.progress
        }

        override fun set(obj: GradientBackgroundDrawable, value: Float) {
            obj.progress = value
        }
    }

    private class GradientState(private val orientation: GradientDrawable.Orientation) : ConstantState() {

        var progress = 0f
        var radiusCalculator: RadiusCalculator? = null

        private var changingConfigurations = 0

        fun setConfigurations(configurations: Int) {
            changingConfigurations = configurations
        }

        override fun newDrawable(): Drawable {
            val drawable = GradientBackgroundDrawable(orientation)
            drawable.progress = progress
            // The copy shares the same calculator instance and computes its radius from its own
            // bounds.
            drawable.radiusCalculator = radiusCalculator
            return drawable
        }

        override fun getChangingConfigurations(): Int {
            return changingConfigurations
        }
    }

    companion object {

        val evaluator = ArgbEvaluator()

        fun colorsForProgress(progress: Float): IntArray {
            // Wraps any progress into [0, 1) before scaling by the 24 stops. For example, 0.5
            // gives 12.0, -0.25 gives 0.75 and then 18.0, and 0.99 gives 23.76.
            val offset = (progress % 1f + 1f) % 1f * colorStops.size
            val firstIndex = offset.toInt() % colorStops.size
            // The next stop wraps around, so offset 23.76 blends stop 23 into stop 0 at fraction
            // 0.76.
            val secondIndex = (offset.toInt() + 1) % colorStops.size
            val first = colorStops[firstIndex]
            val second = colorStops[secondIndex]
            return intArrayOf(
                evaluator.evaluate(offset % 1f, first.startColor, second.startColor) as Int,
                evaluator.evaluate(offset % 1f, first.endColor, second.endColor) as Int
            )
        }

        private class GradientStop(
            val startColor: Int,
            val endColor: Int
        ) {

            override fun equals(other: Any?): Boolean {
                // Equal when it is the same instance, or another GradientStop with the same start
                // and end colours.
                if (this !== other) {
                    if (other is GradientStop) {
                        if (startColor != other.startColor) return false
                        if (endColor != other.endColor) return false

                    } else return false
                }
                return true
            }

            override fun hashCode(): Int {
                // Built from the same two fields that equals compares, so equal stops hash alike.
                return 31 * startColor + endColor
            }

            override fun toString(): String {
                return "Gradient(start=$startColor, end=$endColor)"
            }
        }

        private val colorStops: List<GradientStop> = arrayOf(
            Pair("#57B7FF", "#F7A5F0"),//0
            Pair("#58B1FF", "#92FFA7"),//1
            Pair("#7F9BFF", "#8EFFD4"),
            Pair("#4595FF", "#ECFFD2"),
            Pair("#3686FF", "#FBFFE5"),
            Pair("#3685FF", "#CCFFF9"),
            Pair("#257BFF", "#FFFFFF"),//6
            Pair("#226CF8", "#EBF6FF"),//7
            Pair("#1E5CF1", "#D6EDFF"),//8
            Pair("#1963E7", "#E6EBEE"),//9
            Pair("#146ADE", "#F6EADE"),//10
            Pair("#3063F3", "#F6DFCF"),//11
            Pair("#616DFF", "#FF797A"),//12
            Pair("#7643FE", "#E39FFF"),//13
            Pair("#5018DB", "#BE97FF"),//14
            Pair("#4715C2", "#BD62F0"),//15
            Pair("#290B89", "#7D32C1"),//16
            Pair("#141171", "#7938C9"),//17
            Pair("#001859", "#763FD0"),//18
            Pair("#030C4D", "#423CA3"),//19
            Pair("#060041", "#0D3974"),//20
            Pair("#030130", "#093A6C"),//21
            Pair("#00021F", "#053C65"),//22
            Pair("#00104F", "#0F7692")//23
        ).map { pair ->
            val first = pair.first
            val second = pair.second
            // Each stop's startColor is parsed from the pair's second string, and its endColor
            // from the first.
            GradientStop(Color.parseColor(second), Color.parseColor(first))
        }
    }
}
