package factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvovik.topislamicquiz.models.Level
import com.talvovik.topislamicquiz.models.Theme

/**
 * Builds the app's view models with the values the screen gives: the application first, then the
 * screen's listener and what it shows (a theme and a level, a file path, a file type). The view
 * model's public constructor whose parameters take the most of these values, in this order, is
 * used: a view model that has no use for the last ones (a listener) is built without them.
 */
class ViewModelFactory private constructor(private val application: Application, private val arguments: Array<Any?>) :
    ViewModelProvider.Factory {

    constructor(application: Application) : this(application, arrayOf())

    constructor(application: Application, argument: Any) : this(application, arrayOf(argument))

    constructor(application: Application, listener: Any, theme: Theme?, level: Level?) :
        this(application, arrayOf(listener, theme, level))

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val values = arrayOf<Any?>(application, *arguments)
        for (count in values.size downTo 1) {
            for (constructor in modelClass.constructors) {
                val types = constructor.parameterTypes
                if (types.size == count && types.indices.all { accepts(types[it], values[it]) }) {
                    return modelClass.cast(constructor.newInstance(*values.copyOf(count)))!!
                }
            }
        }
        throw IllegalArgumentException("No constructor of ${modelClass.name} takes the factory's values")
    }

    private fun accepts(type: Class<*>, value: Any?): Boolean =
        if (value == null) !type.isPrimitive else type.kotlin.javaObjectType.isInstance(value)
}
