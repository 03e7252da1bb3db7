/*
 * Property shortcuts over getActivity and getAppVersion; each read calls the helper again.
 */
package nl.nornedex.gourban.app.utils.context

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

val Context.activity: AppCompatActivity? get() = getActivity()

val Context.appVersion: String get() = getAppVersion()
