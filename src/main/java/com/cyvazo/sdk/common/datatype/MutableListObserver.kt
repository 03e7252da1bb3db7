/*
 * Wraps a mutable list so that every element entering or leaving it through this wrapper is
 * reported to an observer. On a replacement, the removal is reported before the addition. Members
 * that are not overridden go straight to the wrapped list through delegation. Bulk edits,
 * iterators and sub-lists are routed back through reporting paths, so they notify the same
 * observer too.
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
     * The observer is only told when an element was actually removed, so removing a missing
     * element stays silent.
     */
    override fun remove(element: T): Boolean = list.remove(element).also { if (it) observer.onRemoved(element) }

    /**
     * set returns the element it replaced, and that element is reported as removed before the new
     * one is reported as added.
     */
    override fun set(index: Int, element: T): T = list.set(index, element).also {
        observer.onRemoved(it)
        observer.onAdded(element)
    }

    override fun clear() {
        // Removing from the end reports each element one at a time and avoids shifting. For
        // example, [a, b, c] reports c, then b, then a.
        while (list.isNotEmpty()) removeAt(list.lastIndex)
    }

    override fun addAll(elements: Collection<T>): Boolean = addAll(list.size, elements)

    /**
     * The copy is taken once, so the same snapshot is inserted and reported. Elements are reported
     * in order, after the whole batch has been inserted.
     */
    override fun addAll(index: Int, elements: Collection<T>): Boolean = elements.toList().let { added ->
        list.addAll(index, added).also { added.forEach(observer::onAdded) }
    }

    // Both remove through the observed iterator, in one pass.
    override fun removeAll(elements: Collection<T>): Boolean = (this as MutableIterable<T>).removeAll { it in elements }

    override fun retainAll(elements: Collection<T>): Boolean = (this as MutableIterable<T>).removeAll { it !in elements }

    override fun iterator(): MutableIterator<T> = listIterator()

    override fun listIterator(): MutableListIterator<T> = listIterator(0)

    override fun listIterator(index: Int): MutableListIterator<T> = ObservedIterator(list.listIterator(index))

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> =
        MutableListObserver(list.subList(fromIndex, toIndex), observer)

    /** Tells the observer of what is removed, replaced or added through the iterator. */
    private inner class ObservedIterator(private val iterator: MutableListIterator<T>) : MutableListIterator<T> by iterator {
        // Holds the element most recently returned by next or previous, which is what remove and
        // set report as removed.
        private var last: Any? = null

        override fun next(): T = iterator.next().also { last = it }

        override fun previous(): T = iterator.previous().also { last = it }

        @Suppress("UNCHECKED_CAST")
        override fun remove() {
            iterator.remove()
            observer.onRemoved(last as T)
        }

        @Suppress("UNCHECKED_CAST")
        override fun set(element: T) {
            iterator.set(element)
            observer.onRemoved(last as T)
            observer.onAdded(element)
            last = element
        }

        override fun add(element: T) {
            iterator.add(element)
            observer.onAdded(element)
        }
    }

    interface Observer<T> {
        fun onAdded(element: T)
        fun onRemoved(element: T)
    }
}
