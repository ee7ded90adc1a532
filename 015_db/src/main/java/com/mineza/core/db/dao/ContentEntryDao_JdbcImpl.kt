/*
 * Reads and writes ContentEntry rows over a JdbcDatabase: each query is a PreparedStatementConfig
 * whose positional parameters are bound in SQL order, and whose result set is mapped to an entity
 * or composite type. Lookups run through prepareAndUseStatementAsync, or prepareAndUseStatement
 * for the blocking findByUidSync, while writes go through two insert adapters built once per DAO.
 * findFlowByUid hands its query block to tableChangeFlow together with a list of table names. The
 * three list methods return anonymous LimitOffsetPagingSource objects whose loadPage and
 * countTotal share one inner query, so both copies of the SQL and their bindings must be edited
 * together.
 */
package com.mineza.core.db.dao

import b.c.bC
import com.mineza.jdbc.PreparedStatementConfig
import com.mineza.jdbc.database.JdbcDatabase
import com.mineza.jdbc.flow.tableChangeFlow
import com.mineza.jdbc.paging.LimitOffsetPagingSource
import com.mineza.jdbc.statement.mapNextRow
import com.mineza.jdbc.statement.mapRows
import com.mineza.jdbc.statement.prepareAndUseStatement
import com.mineza.jdbc.statement.prepareAndUseStatementAsync
import com.mineza.lib.db.composites.ContentEntryAndDetail
import com.mineza.lib.db.composites.ContentEntryAndListDetail
import com.mineza.lib.db.composites.ContentEntryWithContentEntryPicture2
import com.mineza.lib.db.entities.ContentEntry
import kotlinx.coroutines.flow.Flow

class ContentEntryDao_JdbcImpl(private val database: JdbcDatabase): ContentEntryDao() {


    /**
     * Insert adapter shared by insertAndGetId and the blocking insert; it is built once with the
     * DAO's database and reused for every call.
     */
    private val _insertAdapterContentEntry_ = ContentEntryInsertAdapter(database)

    /**
     * Separate adapter used only by upsert.
     */
    private val _insertAdapterContentEntry_upsert = ContentEntryUpsertAdapter(database)

    /**
     * Public accessor that the anonymous paging sources below call through dao, because their
     * queries run after the list method has already returned.
     */
    fun getDatabase() = database

    override suspend fun upsert(entity: ContentEntry) {
        // The adapter call's result is not used, so upsert gives back no id, unlike
        // insertAndGetId.
        _insertAdapterContentEntry_upsert.insertAsync(entity)
    }

    override suspend fun insertAndGetId(entity: ContentEntry): Long {
        return _insertAdapterContentEntry_.insertAndReturnIdAsync(entity)
    }

    override suspend fun findByUid(uid: Long): ContentEntry? {
        // The query is marked readOnly, the uid fills its single placeholder, and only the next
        // row of the result is mapped.
        return prepareAndUseStatementAsync(database, PreparedStatementConfig("SELECT * FROM ContentEntry WHERE contentEntryUid = ?", readOnly = true)) { stmt ->
            stmt.setLong(1, uid)
            stmt.executeQuery().use { result -> result.mapNextRow<ContentEntry>() }
        }
    }

    override suspend fun findWithPictureByUid(uid: Long): ContentEntryWithContentEntryPicture2? {
        // Both placeholders take the same uid. The picture is matched by cepUid equal to the
        // requested uid rather than by a ContentEntry column, and the LEFT JOIN keeps the entry
        // row when no picture exists.
        return prepareAndUseStatementAsync(database, PreparedStatementConfig("\n        SELECT ContentEntry.*, ContentEntryPicture2.*\n          FROM ContentEntry\n               LEFT JOIN ContentEntryPicture2 \n                         ON ContentEntryPicture2.cepUid = ?\n         WHERE ContentEntry.contentEntryUid = ?                \n    ", readOnly = true)) { stmt ->
            stmt.setLong(1, uid)
            stmt.setLong(2, uid)
            stmt.executeQuery().use { result -> result.mapNextRow<ContentEntryWithContentEntryPicture2>() }
        }
    }

    override fun findFlowByUid(uid: Long): Flow<ContentEntryAndDetail?> {
        // The query block goes to tableChangeFlow with three table names. ContentEntryVersion is
        // among them although the SQL reads only ContentEntry and ContentEntryPicture2, so editing
        // the SQL does not update this list by itself.
        return tableChangeFlow(database, arrayOf("ContentEntryVersion", "ContentEntry", "ContentEntryPicture2")) {
            prepareAndUseStatementAsync(database, PreparedStatementConfig("SELECT ContentEntry.*, ContentEntryPicture2.* FROM ContentEntry LEFT JOIN ContentEntryPicture2 ON ContentEntryPicture2.cepUid = ContentEntry.contentEntryUid WHERE ContentEntry.contentEntryUid = ?", readOnly = true)) { stmt ->
                stmt.setLong(1, uid)
                stmt.executeQuery().use { result -> result.mapNextRow<ContentEntryAndDetail>() }
            }
        }
    }

    override suspend fun findTitleByUid(uid: Long): String? {
        return prepareAndUseStatementAsync(database, PreparedStatementConfig("SELECT title FROM ContentEntry WHERE contentEntryUid = ?", readOnly = true)) { stmt ->
            stmt.setLong(1, uid)
            // Returns null when no entry matches. A matching entry whose title is SQL NULL also
            // yields null from getString, so callers cannot tell the two cases apart.
            stmt.executeQuery().use { result -> if (result.next()) result.getString(1) else null }
        }
    }

    override fun findByUidSync(uid: Long): ContentEntry? {
        // Blocking twin of findByUid, using prepareAndUseStatement so it can be called outside a
        // coroutine.
        return prepareAndUseStatement(database, PreparedStatementConfig("SELECT * FROM ContentEntry WHERE contentEntryUid = ?", readOnly = true)) { stmt ->
            stmt.setLong(1, uid)
            stmt.executeQuery().use { result -> result.mapNextRow<ContentEntry>() }
        }
    }

    override fun getChildrenByParentUidWithCategoryFilterOrderByName(parentUid: Long,
            languageUid: Long, categoryUid: Long, sortOrder: Int,
            includeDeleted: Boolean): bC<Int, ContentEntryAndListDetail> {
        // Local copies let the anonymous object reach the DAO; the paging source constructor
        // receives this database and the four tables the query reads.
        val database = this.database
        val dao = this
        return object : LimitOffsetPagingSource<ContentEntryAndListDetail>(database, arrayOf("ContentEntry", "ContentEntryContentCategoryJoin", "ContentEntryPicture2", "ContentEntryParentChildJoin")) {
            override suspend fun loadPage(limit: Int, offset: Int): List<ContentEntryAndListDetail> {
                // The parent uid is required, while a languageUid or categoryUid of 0 turns that
                // filter off through the "? = 0 OR" pattern. includeDeleted true makes the CAST
                // test equal 1, which keeps rows whose join is flagged deleted. Rows sort by
                // childIndex, then sortOrder picks a title tie-break: 1 sorts ascending, 2
                // descending, and any other value leaves both CASE columns as '' so ties fall to
                // contentEntryUid. The outer LIMIT/OFFSET pages the ordered rows; for example,
                // limit 20 with offset 40 returns rows 41 to 60.
                return prepareAndUseStatementAsync(dao.getDatabase(), PreparedStatementConfig("SELECT * FROM (\n            SELECT ContentEntry.*, ContentEntryParentChildJoin.*, ContentEntryPicture2.*\n              FROM ContentEntry \n                    LEFT JOIN ContentEntryParentChildJoin \n                         ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid \n                    LEFT JOIN ContentEntryPicture2\n                         ON ContentEntryPicture2.cepUid = ContentEntry.contentEntryUid\n             WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ? \n               AND (? = 0 OR ContentEntry.primaryLanguageUid = ?)\n               AND (? = 0 OR ? \n                    IN (SELECT ceccjContentCategoryUid \n                          FROM ContentEntryContentCategoryJoin \n                         WHERE ceccjContentEntryUid = ContentEntry.contentEntryUid)) \n               AND (CAST(? AS INTEGER) = 1 OR CAST(ContentEntryParentChildJoin.cepcjDeleted AS INTEGER) = 0)          \n            ORDER BY ContentEntryParentChildJoin.childIndex,\n                     CASE(?)\n                     WHEN 1 THEN ContentEntry.title\n                     ELSE ''\n                     END ASC,\n                     CASE(?)\n                     WHEN 2 THEN ContentEntry.title\n                     ELSE ''\n                     END DESC,             \n                     ContentEntry.contentEntryUid) AS _PagingData LIMIT ? OFFSET ?", readOnly = true)) { stmt ->
                    stmt.setLong(1, parentUid)
                    // Each placeholder needs its own binding even when the value repeats.
                    // languageUid, categoryUid and sortOrder are therefore each bound twice, in
                    // the order they appear in the SQL.
                    stmt.setLong(2, languageUid)
                    stmt.setLong(3, languageUid)
                    stmt.setLong(4, categoryUid)
                    stmt.setLong(5, categoryUid)
                    // setBoolean feeds the CAST(? AS INTEGER) = 1 test, so true must compare as 1
                    // for deleted rows to be kept.
                    stmt.setBoolean(6, includeDeleted)
                    stmt.setInt(7, sortOrder)
                    stmt.setInt(8, sortOrder)
                    // Limit and offset take the last two positions, 9 and 10, after the eight
                    // filter and sort values.
                    stmt.setInt(9, limit)
                    stmt.setInt(10, offset)
                    stmt.executeQuery().use { result -> result.mapRows<ContentEntryAndListDetail>() }
                }
            }

            override suspend fun countTotal(): Int {
                // Same inner query as loadPage, wrapped in COUNT(*) without LIMIT. Bindings 1 to 8
                // must match loadPage's, or the total will disagree with the pages.
                return prepareAndUseStatementAsync(dao.getDatabase(), PreparedStatementConfig("SELECT COUNT(*) FROM (\n            SELECT ContentEntry.*, ContentEntryParentChildJoin.*, ContentEntryPicture2.*\n              FROM ContentEntry \n                    LEFT JOIN ContentEntryParentChildJoin \n                         ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid \n                    LEFT JOIN ContentEntryPicture2\n                         ON ContentEntryPicture2.cepUid = ContentEntry.contentEntryUid\n             WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ? \n               AND (? = 0 OR ContentEntry.primaryLanguageUid = ?)\n               AND (? = 0 OR ? \n                    IN (SELECT ceccjContentCategoryUid \n                          FROM ContentEntryContentCategoryJoin \n                         WHERE ceccjContentEntryUid = ContentEntry.contentEntryUid)) \n               AND (CAST(? AS INTEGER) = 1 OR CAST(ContentEntryParentChildJoin.cepcjDeleted AS INTEGER) = 0)          \n            ORDER BY ContentEntryParentChildJoin.childIndex,\n                     CASE(?)\n                     WHEN 1 THEN ContentEntry.title\n                     ELSE ''\n                     END ASC,\n                     CASE(?)\n                     WHEN 2 THEN ContentEntry.title\n                     ELSE ''\n                     END DESC,             \n                     ContentEntry.contentEntryUid) AS _PagingCount", readOnly = true)) { stmt ->
                    stmt.setLong(1, parentUid)
                    stmt.setLong(2, languageUid)
                    stmt.setLong(3, languageUid)
                    stmt.setLong(4, categoryUid)
                    stmt.setLong(5, categoryUid)
                    stmt.setBoolean(6, includeDeleted)
                    stmt.setInt(7, sortOrder)
                    stmt.setInt(8, sortOrder)
                    // Falls back to 0 when the count query returns no row.
                    stmt.executeQuery().use { result -> if (result.next()) result.getInt(1) else 0 }
                }
            }
        }
    }

    override fun getContentFromMyCourses(personUid: Long): bC<Int, ContentEntryAndListDetail> {
        val database = this.database
        val dao = this
        // The table list covers everything the course query reads, including ClazzEnrolment, which
        // is used only in the subquery.
        return object : LimitOffsetPagingSource<ContentEntryAndListDetail>(database, arrayOf("ContentEntry", "CourseBlock", "ClazzEnrolment", "ContentEntryPicture2", "ContentEntryParentChildJoin")) {
            override suspend fun loadPage(limit: Int, offset: Int): List<ContentEntryAndListDetail> {
                // Entries come from CourseBlock rows with cbType 104 and cbActive equal to 1,
                // linked through cbEntityUid. They are limited to classes whose ClazzEnrolment
                // rows name personUid. The query has no ORDER BY.
                return prepareAndUseStatementAsync(dao.getDatabase(), PreparedStatementConfig("SELECT * FROM (\n        SELECT ContentEntry.*, ContentEntryParentChildJoin.*, ContentEntryPicture2.*\n          FROM CourseBlock\n               JOIN ContentEntry \n                    ON CourseBlock.cbType = 104\n                       AND ContentEntry.contentEntryUid = CourseBlock.cbEntityUid\n                       AND CAST(CourseBlock.cbActive AS INTEGER) = 1\n               LEFT JOIN ContentEntryParentChildJoin\n                         ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = 0\n               LEFT JOIN ContentEntryPicture2\n                         ON ContentEntryPicture2.cepUid = ContentEntry.contentEntryUid          \n         WHERE CourseBlock.cbClazzUid IN\n               (SELECT ClazzEnrolment.clazzEnrolmentClazzUid\n                  FROM ClazzEnrolment\n                 WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?)\n    ) AS _PagingData LIMIT ? OFFSET ?", readOnly = true)) { stmt ->
                    stmt.setLong(1, personUid)
                    // personUid is the only filter value, so limit and offset sit at positions 2
                    // and 3.
                    stmt.setInt(2, limit)
                    stmt.setInt(3, offset)
                    stmt.executeQuery().use { result -> result.mapRows<ContentEntryAndListDetail>() }
                }
            }

            override suspend fun countTotal(): Int {
                // Must keep the same joins and filter as loadPage so that the count matches the
                // rows being paged.
                return prepareAndUseStatementAsync(dao.getDatabase(), PreparedStatementConfig("SELECT COUNT(*) FROM (\n        SELECT ContentEntry.*, ContentEntryParentChildJoin.*, ContentEntryPicture2.*\n          FROM CourseBlock\n               JOIN ContentEntry \n                    ON CourseBlock.cbType = 104\n                       AND ContentEntry.contentEntryUid = CourseBlock.cbEntityUid\n                       AND CAST(CourseBlock.cbActive AS INTEGER) = 1\n               LEFT JOIN ContentEntryParentChildJoin\n                         ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = 0\n               LEFT JOIN ContentEntryPicture2\n                         ON ContentEntryPicture2.cepUid = ContentEntry.contentEntryUid          \n         WHERE CourseBlock.cbClazzUid IN\n               (SELECT ClazzEnrolment.clazzEnrolmentClazzUid\n                  FROM ClazzEnrolment\n                 WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?)\n    ) AS _PagingCount", readOnly = true)) { stmt ->
                    stmt.setLong(1, personUid)
                    // As in the other sources, a missing row counts as 0.
                    stmt.executeQuery().use { result -> if (result.next()) result.getInt(1) else 0 }
                }
            }
        }
    }

    override fun getContentByOwner(ownerUid: Long): bC<Int, ContentEntryAndListDetail> {
        val database = this.database
        val dao = this
        // Only three tables are listed because the owner query touches no course or category
        // tables.
        return object : LimitOffsetPagingSource<ContentEntryAndListDetail>(database, arrayOf("ContentEntry", "ContentEntryPicture2", "ContentEntryParentChildJoin")) {
            override suspend fun loadPage(limit: Int, offset: Int): List<ContentEntryAndListDetail> {
                // Selects every entry whose contentOwner equals ownerUid, with its picture columns
                // when ContentEntryPicture2 has a row for it.
                return prepareAndUseStatementAsync(dao.getDatabase(), PreparedStatementConfig("SELECT * FROM (\n        SELECT ContentEntry.*, ContentEntryParentChildJoin.*, ContentEntryPicture2.*\n          FROM ContentEntry\n               LEFT JOIN ContentEntryParentChildJoin\n                         ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = 0\n               LEFT JOIN ContentEntryPicture2\n                         ON ContentEntryPicture2.cepUid = ContentEntry.contentEntryUid\n         WHERE ContentEntry.contentOwner = ?\n    ) AS _PagingData LIMIT ? OFFSET ?", readOnly = true)) { stmt ->
                    stmt.setLong(1, ownerUid)
                    stmt.setInt(2, limit)
                    stmt.setInt(3, offset)
                    stmt.executeQuery().use { result -> result.mapRows<ContentEntryAndListDetail>() }
                }
            }

            override suspend fun countTotal(): Int {
                // Count twin of the owner query. It shares the same single ownerUid binding and
                // omits LIMIT/OFFSET.
                return prepareAndUseStatementAsync(dao.getDatabase(), PreparedStatementConfig("SELECT COUNT(*) FROM (\n        SELECT ContentEntry.*, ContentEntryParentChildJoin.*, ContentEntryPicture2.*\n          FROM ContentEntry\n               LEFT JOIN ContentEntryParentChildJoin\n                         ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = 0\n               LEFT JOIN ContentEntryPicture2\n                         ON ContentEntryPicture2.cepUid = ContentEntry.contentEntryUid\n         WHERE ContentEntry.contentOwner = ?\n    ) AS _PagingCount", readOnly = true)) { stmt ->
                    stmt.setLong(1, ownerUid)
                    stmt.executeQuery().use { result -> if (result.next()) result.getInt(1) else 0 }
                }
            }
        }
    }

    override fun insert(entity: ContentEntry): Long {
        // Blocking insert through the same adapter as insertAndGetId, returning the id that the
        // adapter reports.
        return _insertAdapterContentEntry_.insertAndReturnId(entity)
    }
}
