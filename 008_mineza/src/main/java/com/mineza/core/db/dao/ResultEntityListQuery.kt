/*
 * Fills this statement's five parameters, runs it asynchronously through executeQueryAsync and
 * maps the result rows into StatementResultEntity objects with ResultEntityListMapper.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.useResults
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.StatementResultEntity
import java.sql.PreparedStatement

suspend fun PreparedStatement.ResultEntityListQuery(criteria: Long, account: Long, mVerbUid: Long,
                                            mLimit: Int, mOffset: Int): List<StatementResultEntity>{
    setLong(1, criteria)
    setLong(2, account)
    setLong(3, mVerbUid)
    // Indexes must follow the placeholder order in the prepared SQL, with limit and offset in
    // fourth and fifth place.
    setInt(4, mLimit)
    setInt(5, mOffset)
    return executeQueryAsync().useResults(ResultEntityListMapper)
}
