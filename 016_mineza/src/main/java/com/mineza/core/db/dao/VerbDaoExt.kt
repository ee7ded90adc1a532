package com.mineza.core.db.dao

import com.mineza.lib.db.entities.VerbEntity

/**
 * Inserts the fixed verbs from VerbEntity.FIXED_UIDS that are not yet in the database.
 */
suspend fun VerbDao.initPreloadedVerbs() {
    val uidsInserted = findByUidList(VerbEntity.FIXED_UIDS.values.toList())
    // Keeps only fixed verbs whose uid is not stored yet, so a repeat run inserts nothing.
    val uidsToInsert = VerbEntity.FIXED_UIDS.filter { it.value !in uidsInserted }
    val verbListToInsert = uidsToInsert.map { VerbEntity(it.value, it.key) }
    replaceList(verbListToInsert)
}
