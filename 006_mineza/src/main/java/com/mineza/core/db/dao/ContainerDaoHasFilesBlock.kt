/*
 * Runs a yes-or-no query asking whether any Container linked to the given content entry has no
 * ContainerEntry rows at all. The query text sits in a PreparedStatementConfig that also holds a
 * separate PostgreSQL form. The statement goes to ContainerDaoHasFilesStatementBlock to bind and
 * run. Its result handler writes the answer into a shared BooleanRef, which invoke returns once
 * the async call finishes.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync

import kotlin.jvm.internal.Ref

internal class ContainerDaoHasFilesBlock(
    private val dao: ContainerDao_JdbcKt,
    private val contentEntryUid: Long,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        // Starts as false, so the method returns false if the handler never sees a row.
        val liveResult = Ref.BooleanRef()
        val _stmtConfig = PreparedStatementConfig(
            "\n          SELECT EXISTS(SELECT 1\n                          FROM Container \n                         WHERE Container.containerContentEntryUid = ?\n                           AND NOT EXISTS (SELECT ContainerEntry.ceUid \n                                         FROM ContainerEntry\n                                        WHERE ContainerEntry.ceContainerUid = Container.containerUid)   \n                      ORDER BY cntLastModified DESC LIMIT 1)\n    ",
            postgreSql = """
          SELECT EXISTS(SELECT 1
                          FROM Container 
                         WHERE Container.containerContentEntryUid = ?
                           AND NOT EXISTS (SELECT ContainerEntry.ceUid 
                                         FROM ContainerEntry
                                        WHERE ContainerEntry.ceContainerUid = Container.containerUid)   
                      ORDER BY cntLastModified DESC LIMIT 1)
    
""")
        dao._db.prepareAndUseStatementAsync(_stmtConfig, ContainerDaoHasFilesStatementBlock(contentEntryUid,
            liveResult))

        return liveResult.element
    }

}
