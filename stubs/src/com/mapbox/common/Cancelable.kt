// Stand-in for the Mapbox common Cancelable handle (com.mapbox.common.Cancelable).
package com.mapbox.common

fun interface Cancelable { fun cancel() }
