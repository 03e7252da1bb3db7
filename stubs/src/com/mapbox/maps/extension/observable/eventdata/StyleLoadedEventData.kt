// Stand-in for the Mapbox Maps SDK v10 style-loaded event data
// (com.mapbox.maps.extension.observable.eventdata.StyleLoadedEventData).
package com.mapbox.maps.extension.observable.eventdata

data class StyleLoadedEventData(val begin: Long, val end: Long?)
