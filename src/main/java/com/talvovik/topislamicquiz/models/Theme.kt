/*
 * Pairs a Category with a display name and color int, parcelable so it can travel in bundles and
 * comparable so themes can be sorted by category.
 */
package com.talvovik.topislamicquiz.models

import android.os.Parcel
import android.os.Parcelable
import app.quiz.Category

data class Theme(val themeEnum: Category, val name: String, val color: Int) : Parcelable, Comparable<Theme?> {
    /**
     * Compares by the Category enum's declaration order; against a null theme it returns -1, so
     * null sorts after any theme.
     */
    override fun compareTo(theme: Theme?): Int = theme?.let {
        this.themeEnum.compareTo(theme.themeEnum)
    } ?: -1

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "${this.themeEnum}; ${this.name}; ${this.color}"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.themeEnum.name)
        out.writeString(this.name)
        out.writeInt(this.color)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Theme> =
            object : Parcelable.Creator<Theme> {
                override fun createFromParcel(parcel: Parcel): Theme {
                    // Fields are read back in the order writeToParcel wrote them; a different
                    // order would misread the parcel.
                    return Theme(Category.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readInt())
                }
                override fun newArray(size: Int): Array<Theme?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
