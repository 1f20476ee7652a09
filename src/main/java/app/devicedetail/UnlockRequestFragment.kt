package app.devicedetail

/** The co-parent page under the name its helpers use. */
typealias UnlockRequestFragment = CoParentFragment
