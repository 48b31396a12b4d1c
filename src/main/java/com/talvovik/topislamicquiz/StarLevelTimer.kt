/*
 * Counts down in 100 ms steps and, once finished, hides the given star badge layout and clears its
 * text.
 */
package com.talvovik.topislamicquiz

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Timer hiding the increased star level when finished */
class StarLevelTimer(millisInFuture: Long, private val layout: ConstraintLayout, private val textView: TextView) : CountDownTimer(millisInFuture, 100) {
    /**
     * INVISIBLE keeps the layout's space; ticks do nothing.
     */
    override fun onFinish() {
        layout.visibility = View.INVISIBLE
        textView.text = ""
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
