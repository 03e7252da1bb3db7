/*
 * Enumerates the four values a PromotionalZone's zoneType can take.
 */
package nl.nornedex.gourban.app.domain.model.branch

enum class PromotionalZoneType { START_END, END, START, NONE }
