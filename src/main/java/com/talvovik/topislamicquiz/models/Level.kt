/*
 * Carries a difficulty level, display name and color int between Android components as a
 * Parcelable. writeToParcel and CREATOR must use the same field order: enum name, then name, then
 * color.
 */
package com.talvovik.topislamicquiz.models

import android.os.Parcel
import android.os.Parcelable
import app.quiz.Difficulty

data class Level(val levelEnum: Difficulty, val name: String, val color: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "${this.levelEnum}; ${this.name}; ${this.color}"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum is written by its constant name so that Difficulty.valueOf can restore it.
        out.writeString(this.levelEnum.name)
        out.writeString(this.name)
        out.writeInt(this.color)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Level> =
            object : Parcelable.Creator<Level> {
                override fun createFromParcel(parcel: Parcel): Level {
                    // Reads in write order; valueOf throws on an unknown name, and !! throws on a
                    // null string.
                    return Level(Difficulty.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readInt())
                }
                override fun newArray(size: Int): Array<Level?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
