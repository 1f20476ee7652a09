/*
 * The same checks as runtime.ArgChecks, under the name some Java files import.
 */
package intrinsics

class ArgChecks : runtime.ArgChecks()
