/*
 * Delegates all list behaviour to the wrapped list and calls the observer after each overridden
 * change, so the observer sees the list already updated.
 */
package com.cyvazo.sdk.common.datatype

/**
 * A list that tells its observer about every element added or removed through it.
 */
class MutableListObserver<T>(
    private val list: MutableList<T>,
    private val observer: Observer<T>
) : MutableList<T> by list {

    override fun add(element: T): Boolean = list.add(element).also { observer.onAdded(element) }

    override fun add(index: Int, element: T) {
        list.add(index, element)
        observer.onAdded(element)
    }

    override fun removeAt(index: Int): T = list.removeAt(index).also { observer.onRemoved(it) }

    /**
     * onRemoved fires only if the element was found.
     */
    override fun remove(element: T): Boolean = list.remove(element).also { if (it) observer.onRemoved(element) }

    /**
     * A replacement is reported as the old element removed, then the new one added.
     */
    override fun set(index: Int, element: T): T = list.set(index, element).also {
        observer.onRemoved(it)
        observer.onAdded(element)
    }

    override fun clear() {
        // Removing from the end reports every element to onRemoved, last one first.
        while (list.isNotEmpty()) removeAt(list.lastIndex)
    }

    interface Observer<T> {
        fun onAdded(element: T)
        fun onRemoved(element: T)
    }
}
