/*
 * Serves a paged, live list of private comments on one entity, each joined to its author. getData
 * returns one page of rows newest first as CommentsWithPerson objects, and getLength counts every
 * row that matches the same filter. Both build a DoorLiveDataImpl registered against the Comments
 * and Person tables, and both bind entityType, entityUid and personFrom twice, in that order. A
 * comment matches when it is on the given entity, is not flagged, not inactive and not public, and
 * personFrom is either its author or its recipient. Any change to the filter must be made in all
 * four SQL strings so that page contents and the total stay consistent.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person

/**
 * The Data source factory for creating the data source for private comments
 * (Unpublic, Not inactive, Not flagged, Comments which matches the person provided,
 * or comments to the person provided)
 * */
class PrivateCommentsDataSourceFactory(val dao: CommentsDao_JdbcKt,
                                       val entityType: Int,
                                       val entityUid: Long,
                                       val personFrom: Long
) : DoorDataSourceFactory<Int, CommentsWithPerson>(){

    /**
     * The caller's _offset and _limit become the outer LIMIT ? OFFSET ?, so offset 20 with limit
     * 10 asks for the 21st to 30th rows of the date-descending result.
     */
    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<CommentsWithPerson>> {
        return DoorLiveDataImpl<List<CommentsWithPerson>>(dao._db, listOf("Comments", "Person")) {
            val _liveResult = mutableListOf<CommentsWithPerson>()
            dao._db.prepareAndUseStatementAsync(PreparedStatementConfig(
                "SELECT * FROM (\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsToPersonUid = ? \n         OR Comments.commentsPersonUid = ?)\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ) LIMIT ? OFFSET ? ",
                postgreSql = "SELECT * FROM (\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsToPersonUid = ? \n         OR Comments.commentsPersonUid = ?)\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ) LIMIT ? OFFSET ? \n"
            )) { _stmt ->
                _stmt.setInt(1, entityType)
                _stmt.setLong(2, entityUid)
                // The same personFrom fills both sides of the OR, so comments written by that
                // person and comments addressed to them both match.
                _stmt.setLong(3, personFrom)
                _stmt.setLong(4, personFrom)
                // Limit is bound before offset because the SQL text reads LIMIT ? OFFSET ?;
                // swapping these two lines would swap page size and start position.
                _stmt.setInt(5, _limit)
                _stmt.setInt(6, _offset)
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    while(_resultSet.next()) {
                        // Each row becomes a new object, and columns are read by name, so the
                        // Comments column names must stay distinct from the Person columns
                        // selected alongside them.
                        val _entity = CommentsWithPerson()
                        _entity.commentsUid = _resultSet.getLong("commentsUid")
                        _entity.commentsText = _resultSet.getString("commentsText")
                        _entity.commentsEntityType = _resultSet.getInt("commentsEntityType")
                        _entity.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
                        _entity.commentsPublic = _resultSet.getBoolean("commentsPublic")
                        _entity.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
                        _entity.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
                        _entity.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
                        _entity.commentsInActive = _resultSet.getBoolean("commentsInActive")
                        _entity.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")

                        // LEFT JOIN: the Person columns are null when no person matches
                        val _personUid = _resultSet.getLong("personUid")
                        // In JDBC, getLong returns 0 for SQL NULL, so wasNull must be checked
                        // straight after reading personUid to tell a missing author apart from a
                        // uid of 0. When the LEFT JOIN finds no Person, commentsPerson is left as
                        // the object's default.
                        if(!_resultSet.wasNull()) {
                            val _commentsPerson = Person()
                            _commentsPerson.personUid = _personUid
                            _commentsPerson.firstNames = _resultSet.getString("firstNames")
                            _commentsPerson.lastName = _resultSet.getString("lastName")
                            _entity.commentsPerson = _commentsPerson
                        }
                        // Rows are added in the order the result set yields them.
                        _liveResult.add(_entity)
                    }
                }
            }
            // toList hands back a new read-only list rather than the mutable buffer filled above.
            _liveResult.toList()
        }
    }

    /**
     * Returns the total number of matching comments across all pages, using the same WHERE clause
     * as getData but with no LIMIT or OFFSET.
     */
    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl<Int>(dao._db, listOf("Comments", "Person")) {
            // Stays 0 if the query returns no row.
            var _liveResult = 0
            dao._db.prepareAndUseStatementAsync(PreparedStatementConfig(
                "SELECT COUNT(*) FROM (\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsToPersonUid = ? \n         OR Comments.commentsPersonUid = ?)\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ) ",
                postgreSql = "SELECT COUNT(*) FROM (\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsToPersonUid = ? \n         OR Comments.commentsPersonUid = ?)\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ) \n"
            )) { _stmt ->
                _stmt.setInt(1, entityType)
                _stmt.setLong(2, entityUid)
                _stmt.setLong(3, personFrom)
                // Only four placeholders exist here, because the count query has no paging clause.
                _stmt.setLong(4, personFrom)
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    if(_resultSet.next()) {
                        // Column 1 is the single COUNT(*) value produced by the outer SELECT.
                        val _entity = _resultSet.getInt(1)
                        _liveResult = _entity
                    }
                }
            }
            _liveResult
        }
    }


}
