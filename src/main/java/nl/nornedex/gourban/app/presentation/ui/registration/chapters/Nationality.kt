package nl.nornedex.gourban.app.presentation.ui.registration.chapters

/**
 * Only two values exist, so any nationality that is not Turkish maps to NON_TURKISH.
 */
public  enum class Nationality {
  /**
   * The enum constant if the user's nationality is Turkish.
   */
  TURKISH,
  /**
   * The enum constant if the user's nationality is Non-Turkish.
   */
  NON_TURKISH
}
