// Stand-in for the Mapbox bindgen result type (com.mapbox.bindgen.Expected): a value or an error.
package com.mapbox.bindgen

class Expected<E, V> internal constructor(private val err: E?, private val v: V?, private val ok: Boolean) {
    val isValue: Boolean get() = ok
    val isError: Boolean get() = !ok
    val value: V? get() = v
    val error: E? get() = err
    fun onValue(action: Action<V>) = apply { if (ok) action.run(v as V) }
    fun onError(action: Action<E>) = apply { if (!ok) action.run(err as E) }
    fun interface Action<T> { fun run(value: T) }
}

object ExpectedFactory {
    @JvmStatic fun <E, V> createValue(value: V): Expected<E, V> = Expected(null, value, true)
    @JvmStatic fun <E, V> createError(error: E): Expected<E, V> = Expected(error, null, false)
}
