/*
 * The same stored session as prefs.AppPrefs, under the name the Kotlin request code imports.
 */
package storage

typealias AppPrefs = prefs.AppPrefs
