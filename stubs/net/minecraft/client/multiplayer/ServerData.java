// Stand-in for the game's server entry: its address and whether it is a Realm.
package net.minecraft.client.multiplayer;

public final class ServerData {
    public String ip;
    public boolean realm;

    public ServerData(String ip, boolean realm) {
        this.ip = ip;
        this.realm = realm;
    }

    public boolean isRealm() {
        return realm;
    }
}
