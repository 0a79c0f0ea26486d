/*
 * Keeps each appId's GateKeeper entries in memory, keyed by name, in concurrent maps.
 * setGateKeepers replaces an app's whole set, so when names repeat the last one wins.
 * getGateKeepers returns a copied list, or null if the app was never set.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

/**
 * desc   : 按 appId 在内存中缓存 GateKeeper
 */
class GateKeeperStore {

    private val gateKeepers = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        return gateKeepers[appId]?.values?.toList()
    }

    fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeeperMap = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach { gateKeeper ->
            gateKeeperMap[gateKeeper.name] = gateKeeper
        }
        gateKeepers[appId] = gateKeeperMap
    }
}
