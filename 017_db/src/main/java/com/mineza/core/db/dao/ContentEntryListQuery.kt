/*
 * Binds sixteen positional parameters to a prepared content-entry list query, runs it
 * asynchronously and maps the rows with ContentEntryListMapper.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.useResults
import com.mineza.data.db.composites.ContentEntryBundle
import com.mineza.persist.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

private suspend inline fun ContentEntryListQuery(statement: PreparedStatement, sortOrder: Int, home: Int,
          filterByContentEntryUid: Long, selectedChipId: Long, filterByMadeByPerson: Long, personUid: Long, noFiles: Boolean, limit: Int): List<ContentEntryBundle> {
    // The positions must match the placeholders in the prepared SQL: personUid fills 1 to 6, then
    // come the filters, noFiles, sortOrder twice, home, and limit at 16.
    statement.setLong(1, personUid)
    statement.setLong(2, personUid)
    statement.setLong(3, personUid)
    statement.setLong(4, personUid)
    statement.setLong(5, personUid)
    statement.setLong(6, personUid)
    statement.setLong(7, filterByContentEntryUid)
    statement.setLong(8, selectedChipId)
    statement.setLong(9, selectedChipId)
    statement.setLong(10, filterByMadeByPerson)
    statement.setLong(11, filterByMadeByPerson)
    statement.setBoolean(12, noFiles)
    statement.setInt(13, sortOrder)
    statement.setInt(14, sortOrder)
    statement.setInt(15, home)
    statement.setInt(16, limit)
    return useResults(executeQueryAsync(statement), ContentEntryListMapper)
}
