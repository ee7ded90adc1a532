/*
 * Mirrors the ascending source but sorts by display descending. Each page holds the verb uid, its
 * urlId and the joined XLangMapEntry text, skipping the uids listed in verbUids. countAll wraps
 * the identical inner select in COUNT(*), so the pager's total and its pages agree. The ORDER BY
 * inside the count does not change the number it returns.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapRows
import com.mineza.database.RawQuery
import com.mineza.database.paging.LimitOffsetDataSource
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.database.statement.ext.executeQueryAsync
import com.mineza.model.db.entities.VerbDisplay

/**
 * The verbUids list is read on every call and bound as a single BIGINT array to the NOT IN
 * placeholder of both queries.
 */
class FindAllVerbsDescDataSource(private val daoImpl: VerbDao_JdbcImpl, private val verbUids: List<Long>) : LimitOffsetDataSource<VerbDisplay>() {

    override suspend fun loadPage(offset: Int, limit: Int): List<VerbDisplay> {
        return JdbcQueryExecutor.prepareAndUseStatement(daoImpl.db,
            RawQuery("SELECT * FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                    "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                    "        VerbEntity.verbUid NOT IN (?) ORDER BY display DESC) AS _PagingData LIMIT ? OFFSET ?", useArrayParams = true, readOnly = true)) { stmt ->
                stmt.setArray(1, stmt.connection.createArrayOf("BIGINT", verbUids.toTypedArray()))
                stmt.setInt(2, limit)
                // Pages are cut after the descending sort, so offset 0 starts at the highest
                // display value.
                stmt.setInt(3, offset)
                // Columns are read by name, so the inner select's names verbUid, urlId and display
                // must stay as written.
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
                    "        VerbEntity.verbUid NOT IN (?) ORDER BY display DESC) AS _PagingCount", useArrayParams = true, readOnly = true)) { stmt ->
                stmt.setArray(1, stmt.connection.createArrayOf("BIGINT", verbUids.toTypedArray()))
                stmt.executeQueryAsync().mapRows { it.getInt(1) }.firstOrNull() ?: 0
            }

    }

}
