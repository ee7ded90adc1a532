/*
 * Loads the UserSession rows for the node id found in SyncNode, each with its Person and, when one
 * exists, its PersonPicture. It runs the query read-only on daoImpl's database and turns the rows
 * into bundles through ResultSetRowsMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.resultset.ResultSetMapper
import com.mineza.database.RawQuery
import com.mineza.database.jdbc.async.AsyncQueryHelper
import com.mineza.database.statement.QueryExecutor
import com.mineza.core.db.entities.PersonSessionBundle

internal class ActiveSessionsQuery(private val daoImpl: UserSessionDao_JdbcImpl) {

    suspend operator fun invoke(): List<PersonSessionBundle> {
        var _retVal: List<PersonSessionBundle>
        // The node id is that of the first SyncNode row, or 0 when the table is empty. The bit
        // test drops any session type that has the 8 bit set: type 9 gives 9 & 8 = 8 and is
        // dropped, and type 1 gives 0 and is kept.
        val _rawQuery = RawQuery(sqlQuery = """
            SELECT UserSession.*, Person.*, PersonPicture.*
              FROM UserSession
                   JOIN Person 
                        ON Person.personUid = UserSession.usPersonUid
                   LEFT JOIN PersonPicture
                        ON PersonPicture.personPictureUid = UserSession.usPersonUid
             WHERE UserSession.usClientNodeId = (
                   SELECT COALESCE(
                          (SELECT nodeClientId 
                            FROM SyncNode
                           LIMIT 1), 0))
               AND UserSession.usStatus = 1        
               AND (UserSession.usSessionType & 8) != 8
            """, isReadOnly = true)
        _retVal = QueryExecutor.useStatement(daoImpl.database, _rawQuery) {
            ResultSetMapper.useResults(AsyncQueryHelper.executeQueryAsync(it),
                    ResultSetRowsMapper)
        }

        return _retVal
    }

}
