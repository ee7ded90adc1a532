/*
 * Binds connectivityState and wifiSsid to parameters 1 and 2, then calls executeUpdate, blocking
 * the calling thread until the update finishes.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

private fun PreparedStatement.setConnectivityStateAndWifiSsidSync(
    connectivityState: Int,
    wifiSsid: String
) {
    setInt(1, connectivityState)
    setString(2, wifiSsid)
    executeUpdate()
}
