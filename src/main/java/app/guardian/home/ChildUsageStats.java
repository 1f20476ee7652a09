/*
 * Usage figures of one child device as ChildDeviceAdapter caches them by child id; nothing fills
 * the cache yet, so the type has no members.
 */
package app.guardian.home;

public final class ChildUsageStats {
}
