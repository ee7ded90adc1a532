/*
 * Each call creates a new VerbLangMapEntryDao_DoorWrapper, passing the wrapper's _connection and
 * the verbLangMapEntryDao read from that same connection.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.VerbLangMapEntryDao_DoorWrapper

internal class VerbLangMapEntryDaoDoorWrapperFactory(private val database: UmAppDatabase_DoorWrapper): () -> Any {

    override fun invoke(): VerbLangMapEntryDao_DoorWrapper = VerbLangMapEntryDao_DoorWrapper(database._connection, database._connection.verbLangMapEntryDao)
}
