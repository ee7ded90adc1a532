/*
 * Loads one content entry by uid together with its most recently modified container. The holder
 * starts as null and is passed to FindEntryWithContainerStatement, which binds the uid and hands
 * the results to FindEntryWithContainerResultReader. Once the statement has run, load returns
 * whatever is in the holder, so it returns null unless the reader set it.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import kotlin.jvm.internal.Ref

@Suppress("KotlinRedundantDiagnosticSuppress", "NAME_SHADOWING") 
internal class FindEntryWithContainerLive(
    private val database: DoorDatabase,
    private val entryUuid: Long
) {
    suspend fun load(): ContentEntryWithMostRecentContainer? {
        val liveResult = Ref.ObjectRef<ContentEntryWithMostRecentContainer?>()
        liveResult.element = null
        // The subquery picks the single container with the greatest cntLastModified for the entry.
        // Because it is a LEFT JOIN, an entry with no container still gives a row, with null
        // Container columns. Both SQL dialects use the same text.
        database.prepareAndUseStatementAsync(PreparedStatementConfig(
            """
            SELECT ContentEntry.*, Container.* FROM ContentEntry LEFT 
                JOIN Container ON Container.containerUid = (
                    SELECT containerUid FROM Container WHERE containerContentEntryUid =  ContentEntry.contentEntryUid ORDER BY cntLastModified DESC LIMIT 1) 
            WHERE ContentEntry.contentEntryUid=?
            """,
            postgreSql = """
            SELECT ContentEntry.*, Container.* FROM ContentEntry LEFT 
                JOIN Container ON Container.containerUid = (
                    SELECT containerUid FROM Container WHERE containerContentEntryUid =  ContentEntry.contentEntryUid ORDER BY cntLastModified DESC LIMIT 1) 
            WHERE ContentEntry.contentEntryUid=?
            
"""), FindEntryWithContainerStatement(entryUuid, liveResult)::invoke)
        return liveResult.element
    }
}
