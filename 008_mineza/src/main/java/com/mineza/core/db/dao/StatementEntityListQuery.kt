/*
 * Binds six parameters in placeholder order, runs the statement asynchronously and maps its rows
 * into StatementEntity objects with StatementEntityListMapper.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.useResults
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.StatementEntity
import java.sql.PreparedStatement

suspend fun PreparedStatement.StatementEntityListQuery(criteria: Long, account: Long, mVerbUid: Long,
                                               mObjectUid: String, mLimit: Int, mOffset: Int):
        List<StatementEntity>{
    setLong(1, criteria)
    setLong(2, account)
    setLong(3, mVerbUid)
    // The object uid is bound as a string, unlike the other uids, so the fourth placeholder takes
    // text.
    setString(4, mObjectUid)
    setInt(5, mLimit)
    setInt(6, mOffset)
    return executeQueryAsync().useResults(StatementEntityListMapper)
}
