package app.devicedetail

/** The app picker under the name ActionHandler uses. */
typealias AppSelectDialog = AppPickerDialog
