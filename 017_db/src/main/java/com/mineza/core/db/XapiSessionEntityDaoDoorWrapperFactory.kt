/*
 * Each call creates a new XapiSessionEntityDao_DoorWrapper from the wrapper's _connection and the
 * xapiSessionEntityDao taken from that same connection.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.XapiSessionEntityDao_DoorWrapper

internal class XapiSessionEntityDaoDoorWrapperFactory(private val database: UmAppDatabase_DoorWrapper): () -> Any {

    override fun invoke(): XapiSessionEntityDao_DoorWrapper = XapiSessionEntityDao_DoorWrapper(database._connection, database._connection.xapiSessionEntityDao)
}
