/*
 * Sets each verb's lastChangedTime from its own currentTimeMillis call, changing the caller's
 * objects in place, then passes that same list to the delegate; an empty list still reaches the
 * delegate.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.db.DatabaseHandle
import com.mineza.lib.db.entities.xapi.Verb

class VerbDao_DoorWrapper internal constructor(handle: DatabaseHandle, private val delegate:VerbDao) :
        VerbDao() {

    override suspend fun insertVerbs(verbs: List<Verb>) {
        val generatedPks = mutableListOf<Long>()
        verbs.forEach { it.lastChangedTime = System.currentTimeMillis() }
        delegate.insertVerbs(verbs)
    }
}
