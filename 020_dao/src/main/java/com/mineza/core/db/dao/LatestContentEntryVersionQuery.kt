/*
 * Looks up the newest ContentEntryVersion of one content entry by running a read-only query on the
 * DAO's database. The one row, if any, is mapped through ContentEntryVersionOrNullMapper, with
 * null as the fallback.
 */
package com.mineza.core.db.dao

import com.dbsupport.jdbc.ext.useResults
import com.mineza.persistence.SqlQuery
import com.mineza.persistence.ext.doorPreparedStatement
import com.mineza.persistence.jdbc.async.ext.executeQueryAsync
import com.mineza.model.db.entity.ContentEntryVersion

internal class LatestContentEntryVersionQuery(
    private val _dao: ContentEntryVersionDao_JdbcImpl,
    private val entryUid: Long,
    ) {
    suspend operator fun invoke(): ContentEntryVersion? {


        val _db = _dao.db
        // Sorting by cevLastModified descending with LIMIT 1 keeps only the newest version. Equal
        // timestamps leave the pick to the database.
        return _db.doorPreparedStatement(SqlQuery("\n" +
                    "        SELECT ContentEntryVersion.*\n" +
                    "          FROM ContentEntryVersion\n" +
                    "         WHERE ContentEntryVersion.cevContentEntryUid = ?\n" +
                    "      ORDER BY ContentEntryVersion.cevLastModified DESC\n" +
                    "         LIMIT 1\n" +
                    "    ", readOnly = true), cb = { stmt ->

            var _stmtParamIndex = 1

                stmt.setLong(_stmtParamIndex++, entryUid)

            stmt.executeQueryAsync().useResults(ContentEntryVersionOrNullMapper)
        })

    }
}
