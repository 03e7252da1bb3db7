package nl.nornedex.gourban.app.utils

/**
 * Result of checking one form field: VALID (or not yet checked), EMPTY or INVALID.
 */
enum class FieldValidationState { VALID, EMPTY, INVALID }
