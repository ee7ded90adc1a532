/*
 * Member extension functions on UmAppDatabase, one per table, each calling its DAO's
 * replicateOnChange and then deleteFromChangeLog with an integer specific to that table. The
 * handlers share no state and none calls another; each returns a one-element set.
 */
package com.mineza.core.db

import com.mineza.door.ext.deleteFromChangeLog
import com.mineza.door.replication.ReplicationRunOnChangeRunner

// Per-table handlers: each runs replication on change for one table, then clears that
// table's entries from the change log and returns the name of the table it handled.
class UmAppDatabase_ReplicationRunOnChangeRunner: ReplicationRunOnChangeRunner {

    /**
     * As member extensions, these can be called only where both a runner instance and an
     * UmAppDatabase receiver are in scope.
     */
    suspend fun UmAppDatabase.handleLeavingReasonChanged() : Set<String> {
        val _dao = this.leavingReasonDao

        _dao.replicateOnChange()

        // Reached only after replicateOnChange returns normally, so if replication throws, this
        // table's change-log entries are kept.
        this.deleteFromChangeLog(410)

        return setOf("LeavingReason")
    }

    suspend fun UmAppDatabase.handleContentEntryChanged() : Set<String> {
        val _dao = this.contentEntryDao

        _dao.replicateOnChange()

        this.deleteFromChangeLog(42)

        return setOf("ContentEntry")
    }

    suspend fun UmAppDatabase.handleContentEntryContentCategoryJoinChanged() : Set<String> {
        val _dao = this.contentEntryContentCategoryJoinDao

        _dao.replicateOnChange()

        // The integer argument differs for each handler here, for example 3 for this join table
        // and 7 for the parent-child join.
        this.deleteFromChangeLog(3)

        return setOf("ContentEntryContentCategoryJoin")
    }

    suspend fun UmAppDatabase.handleContentEntryParentChildJoinChanged() : Set<String> {
        val _dao = this.contentEntryParentChildJoinDao

        _dao.replicateOnChange()

        this.deleteFromChangeLog(7)

        return setOf("ContentEntryParentChildJoin")
    }

    suspend fun UmAppDatabase.handleContentEntryRelatedEntryJoinChanged() : Set<String> {
        val _dao = this.contentEntryRelatedEntryJoinDao

        _dao.replicateOnChange()

        this.deleteFromChangeLog(8)

        return setOf("ContentEntryRelatedEntryJoin")
    }

    suspend fun UmAppDatabase.handleContentCategorySchemaChanged() : Set<String> {
        val _dao = this.contentCategorySchemaDao

        _dao.replicateOnChange()

        this.deleteFromChangeLog(2)

        return setOf("ContentCategorySchema")
    }

    suspend fun UmAppDatabase.handleContentCategoryChanged() : Set<String> {
        val _dao = this.contentCategoryDao

        _dao.replicateOnChange()

        this.deleteFromChangeLog(1)

        return setOf("ContentCategory")
    }

    suspend fun UmAppDatabase.handleLanguageChanged() : Set<String> {
        val _dao = this.languageDao

        _dao.replicateOnChange()

        this.deleteFromChangeLog(13)

        // Returns the set holding "Language" no matter what replicateOnChange did, never an empty
        // set.
        return setOf("Language")
    }

}
