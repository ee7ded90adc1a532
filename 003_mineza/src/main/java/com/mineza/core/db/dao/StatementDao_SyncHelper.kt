/*
 * Declares the suspend write operations that sync uses to store received rows. For each of
 * StatementEntity, Person and XLangMapEntry, there is one method that replaces entity rows and one
 * that replaces their _trk tracker rows. The repository load helper calls _replaceXLangMapEntry
 * inside a database transaction.
 */
package com.mineza.core.db.dao

interface StatementDao_SyncHelper {
    
    suspend fun _replaceStatementEntity(entityList: List<com.mineza.lib.db.entities.StatementEntity>,
    )

    
    suspend fun _replaceStatementEntity_trk(entityTrackerList: List<com.mineza.lib.db.entities.StatementEntity_trk>,
    )

    
    suspend fun _replacePerson(entityList: List<com.mineza.lib.db.entities.Person>,
    )

    
    suspend fun _replacePerson_trk(entityTrackerList: List<com.mineza.lib.db.entities.Person_trk>,
    )

    
    suspend fun _replaceXLangMapEntry(entityList: List<com.mineza.lib.db.entities.XLangMapEntry>,
    )

    
    suspend fun _replaceXLangMapEntry_trk(entityTrackerList: List<com.mineza.lib.db.entities.XLangMapEntry_trk>,
    )

    
}
