/*
 * Describes a chapter by string-resource name, mutable state and optional drawable-resource icon.
 */
package nl.nornedex.gourban.app.domain.model.chapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Chapter(
    @StringRes val name: Int,
    var state: ChapterState,
    @DrawableRes var icon: Int? = null
)
