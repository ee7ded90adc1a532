/*
 * Serves verbs page by page to a limit/offset pager, sorted by display ascending and leaving out
 * every uid in verbUids. Each row carries the verb uid, its urlId and the joined XLangMapEntry
 * text as display. loadPage and countAll share the same inner select, so the total always matches
 * the rows the pages can return.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapRows
import com.mineza.database.RawQuery
import com.mineza.database.paging.LimitOffsetDataSource
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.database.statement.ext.executeQueryAsync
import com.mineza.model.db.entities.VerbDisplay

/**
 * Because of the LEFT JOIN, a verb with no map entry still appears once with a null display, and a
 * verb with three entries appears three times.
 */
class FindAllVerbsAscDataSource(private val daoImpl: VerbDao_JdbcImpl, private val verbUids: List<Long>) : LimitOffsetDataSource<VerbDisplay>() {
    override suspend fun loadPage(offset: Int, limit: Int): List<VerbDisplay> {
        return JdbcQueryExecutor.prepareAndUseStatement(daoImpl.db,
            RawQuery("SELECT * FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                    "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                    "         VerbEntity.verbUid NOT IN (?) ORDER BY display ASC) AS _PagingData LIMIT ? OFFSET ?", useArrayParams = true, readOnly = true)) { stmt ->
            stmt.setArray(1, stmt.connection.createArrayOf("BIGINT", verbUids.toTypedArray()))
            stmt.setInt(2, limit)
            // Offset is the number of sorted rows skipped, so limit 20 with offset 40 yields rows
            // 41 to 60.
            stmt.setInt(3, offset)
            stmt.executeQueryAsync().mapRows { resultSet ->
                VerbDisplay().apply {
                    verbUid = resultSet.getLong("verbUid")
                    urlId = resultSet.getString("urlId")
                    display = resultSet.getString("display")
                }
            }
        }
    }

    override suspend fun countAll(): Int {
        return JdbcQueryExecutor.prepareAndUseStatement(daoImpl.db,
            RawQuery("SELECT COUNT(*) FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                    "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                    "         VerbEntity.verbUid NOT IN (?) ORDER BY display ASC) AS _PagingCount", useArrayParams = true, readOnly = true)) { stmt ->
            stmt.setArray(1, stmt.connection.createArrayOf("BIGINT", verbUids.toTypedArray()))
            // COUNT(*) returns a single row, so the fallback to 0 applies only if the mapped list
            // comes back empty.
            stmt.executeQueryAsync().mapRows { it.getInt(1) }.firstOrNull() ?: 0
        }
    }
}
