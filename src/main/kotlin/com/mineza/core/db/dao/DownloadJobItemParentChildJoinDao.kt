/*
 * Declares the operations on DownloadJobItemParentChildJoin rows: single and list insert, and
 * lookups by download job uid or by child item uid.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DownloadJobItemParentChildJoin

/**
 * The DownloadJobItemParentChildJoinDao queries; DownloadJobItemParentChildJoinDao_JdbcKt runs them on JDBC.
 */
abstract class DownloadJobItemParentChildJoinDao {

    abstract fun insertList(joins: List<DownloadJobItemParentChildJoin>)

    /**
     * Although the name uses the plural Uids, this takes a single Int job uid.
     */
    abstract fun findParentChildJoinsByDownloadJobUids(djUid: Int): List<DownloadJobItemParentChildJoin>

    abstract fun insert(jobRunItem: DownloadJobItemParentChildJoin): Long

    abstract fun findParentsByChildUid(childDjiUid: Int): List<DownloadJobItemParentChildJoin>

}
