/*
 * The same checks as runtime.ArgChecks, under the name some Java files import.
 */
package support

class ArgChecks : runtime.ArgChecks()
