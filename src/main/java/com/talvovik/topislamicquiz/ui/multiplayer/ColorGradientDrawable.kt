package com.talvovik.topislamicquiz.ui.multiplayer

import android.graphics.drawable.GradientDrawable

/**
 * A player colour swatch: the colour filled, with a stroke whose colour stays readable, since the
 * colours dialog tells a colour held by another player by its red stroke.
 */
class ColorGradientDrawable(color: Int, strokeWidth: Int, strokeColor: Int) : GradientDrawable() {
    // GradientDrawable.getColor() returns a ColorStateList, so this Int getter has a JVM name of its own.
    @get:JvmName("getColorInt")
    val color: Int = color

    var strokeColor: Int = strokeColor
        private set

    init {
        setColor(color)
        setStroke(strokeWidth, strokeColor)
    }

    override fun setStroke(width: Int, color: Int) {
        strokeColor = color
        super.setStroke(width, color)
    }
}
