/*
 * elapsedSince is now() minus start, in now()'s unit: 1500 and 1000 give 500.
 */
package com.garsavex.sdk.internal

internal interface Clock {
    fun now(): Long
    fun elapsedSince(start: Long): Long = now() - start
}
