/*
 * One blocked-entry switch of the content-control page: the key its state is stored under in
 * ContentControlFragment.entryStates, the label shown and its platform ("wx" or "qq").
 */
package app.devicedetail;

public final class EntryDef {
    public final String key;
    public final String label;
    public final String platform;

    public EntryDef(String key, String label, String platform) {
        this.key = key;
        this.label = label;
        this.platform = platform;
    }
}
