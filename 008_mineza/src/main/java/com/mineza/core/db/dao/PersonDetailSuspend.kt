/*
 * Loads one person by uid together with an optional parent link to the active user, the person's
 * picture and one matching transfer job item, then maps the joined row to a PersonDetail.
 * Preparing, binding, running and reading the statement all happen inside one
 * prepareAndUseStatementAsync block.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.useResults
import com.mineza.database.StatementConfig
import com.mineza.database.ext.prepareAndUseStatementAsync
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.PersonDetail

internal suspend fun PersonDao_JdbcImpl.findPersonDetailByUid(personUid: Long, activeUserUid: Long): PersonDetail? {
// Each join subquery yields at most one uid through LIMIT 1, so a person is not repeated once per
// parent link or transfer job. With no match, the LEFT JOIN leaves those columns NULL. The
// transfer job must carry the picture's personPictureLct as its etag.
val _stmtConfig = StatementConfig("""
        SELECT Person.*, PersonParentJoin.* , PersonPicture.*, TransferJobItem.*
          FROM Person
               LEFT JOIN PersonParentJoin 
                    ON ppjUid =
                    (SELECT ppjUid 
                       FROM PersonParentJoin
                      WHERE ppjMinorPersonUid = ? 
                        AND ppjParentPersonUid = ? 
                      LIMIT 1)  
               LEFT JOIN PersonPicture
                    ON PersonPicture.personPictureUid = ?
               LEFT JOIN TransferJobItem
                    ON TransferJobItem.tjiUid = 
                       (SELECT TransferJobItem.tjiUid
                          FROM TransferJobItem
                         WHERE TransferJobItem.tjiEntityUid = ?
                           AND TransferJobItem.tjiTableId = 50
                           AND TransferJobItem.tjiEntityEtag = PersonPicture.personPictureLct
                           AND TransferJobItem.tjiStatus != 21
                         LIMIT 1)
                          
         WHERE Person.personUid = ?
        """, readOnly = true)
// The statement exists only inside this block, so all binding and reading stays within it.
return db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        // Only the parent join check uses the active user; every other placeholder is the person uid
        _stmt.setLong(1,personUid)
        _stmt.setLong(2,activeUserUid)
        _stmt.setLong(3,personUid)
        _stmt.setLong(4,personUid)
        _stmt.setLong(5,personUid)
        val _jdbcResult = _stmt.executeQueryAsync()
        // Whatever PersonDetailRowMapper returns becomes this function's result.
        _jdbcResult.useResults(PersonDetailRowMapper)
}
}
