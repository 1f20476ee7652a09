/*
 * Immutable value for one app's storage entry: package name, display name, cleanable byte count
 * and a high-risk flag. equals, hashCode and toString all cover the same four fields, so two
 * entries are equal exactly when all four match.
 */
package app.devicedetail;

import kotlin.jvm.internal.Intrinsics;

public final class StorageAppInfo {
    public final String appName;
    public final long cleanableBytes;
    public final boolean highRisk;
    public final String packageName;

    /**
     * Parameter order differs from field order: the flag and byte count come first, then
     * packageName, then appName.
     */
    public StorageAppInfo(boolean highRisk, long cleanableBytes, String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
        this.cleanableBytes = cleanableBytes;
        this.highRisk = highRisk;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageAppInfo)) {
            return false;
        }
        StorageAppInfo storageAppInfo = (StorageAppInfo) obj;
        String pkg = this.packageName;
        if (!Intrinsics.areEqual(pkg, storageAppInfo.packageName) || !Intrinsics.areEqual(this.appName, storageAppInfo.appName)) {
            return false;
        }
        if (this.cleanableBytes != storageAppInfo.cleanableBytes) {
            return false;
        }
        return this.highRisk == storageAppInfo.highRisk;
    }

    @Override
    public final int hashCode() {
        int result = this.packageName.hashCode() * 31;
        int withName = (this.appName.hashCode() + result) * 31;
        int withBytes = (Long.hashCode(this.cleanableBytes) + withName) * 31;
        // Folds the fields in declaration order with multiplier 31, giving ((pkg*31 + name)*31 +
        // bytes)*31 + risk from each field's own hash; both name strings are dereferenced, so
        // hashing needs them non-null.
        return Boolean.hashCode(this.highRisk) + withBytes;
    }

    @Override
    public final String toString() {
        String pkg = this.packageName;
        String name = this.appName;
        long bytes = this.cleanableBytes;
        boolean risk = this.highRisk;
        StringBuilder sb = new StringBuilder("StorageApp(pkg=");
        sb.append(pkg);
        sb.append(", name=");
        sb.append(name);
        sb.append(", cleanableBytes=");
        sb.append(bytes);
        sb.append(", highRisk=");
        sb.append(risk);
        sb.append(")");
        // Output looks like StorageApp(pkg=x, name=y, cleanableBytes=1024, highRisk=false).
        return sb.toString();
    }
}
