/*
 * A save or delete job that the Java listeners start through ArgChecks.launch: a plain suspend
 * function of no arguments.
 */
package app.devicedetail

typealias SuspendFunction = suspend () -> Unit
