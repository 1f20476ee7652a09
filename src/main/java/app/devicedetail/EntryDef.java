/*
 * One blocked-entry switch of the content-control page: the key its state is stored under in
 * ContentControlFragment.entryStates.
 */
package app.devicedetail;

public final class EntryDef {
    public final String key;

    public EntryDef(String key) {
        this.key = key;
    }
}
