/*
 * Each call wraps the wrapper database's _connection and that connection's verbDao in a new
 * VerbDao_DoorWrapper.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.VerbDao_DoorWrapper

internal class VerbDaoDoorWrapperFactory(private val database: UmAppDatabase_DoorWrapper): () -> Any {

    override fun invoke(): VerbDao_DoorWrapper = VerbDao_DoorWrapper(database._connection, database._connection.verbDao)
}
