// Stand-in for the Mapbox Maps SDK v10 style-loaded listener
// (com.mapbox.maps.plugin.delegates.listeners.OnStyleLoadedListener).
package com.mapbox.maps.plugin.delegates.listeners

import com.mapbox.maps.extension.observable.eventdata.StyleLoadedEventData

fun interface OnStyleLoadedListener { fun onStyleLoaded(eventData: StyleLoadedEventData) }
