/*
 * Binds connectivityState to parameter 1 and wifiSsid to parameter 2, so the SQL must list its
 * placeholders in that order, then runs executeUpdateAsyncKmp.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

private suspend fun PreparedStatement.setConnectivityStateAndWifiSsid(connectivityState: Int, wifiSsid: String) {
    setInt(1, connectivityState)
    setString(2, wifiSsid)
    this.executeUpdateAsyncKmp()
}
