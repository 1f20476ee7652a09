package com.dranetor.guardian

/** The same interface under the name some pages import. */
typealias DetailNavigation = app.devicecontrol.DetailNavigation
