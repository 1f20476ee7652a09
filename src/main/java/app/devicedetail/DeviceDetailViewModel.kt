package app.devicedetail

/** The phone black/white list page under the name its continuations use. */
typealias DeviceDetailViewModel = PhoneListFragment
