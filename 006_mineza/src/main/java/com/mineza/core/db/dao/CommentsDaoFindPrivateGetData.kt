/*
 * Loads one page of comments on a single entity that are not public, not flagged and not inactive,
 * limited to those whose joined Person has the given personUid, ordered newest first. The
 * constructor holds the query arguments and the DAO whose `_db` runs the query. `invoke` prepares
 * the statement, binds the five arguments in placeholder order, reads each row, and builds a
 * `CommentsWithPerson` with a nested `Person`. The `Person` is attached only when at least one of
 * its 24 columns is non-null. Each call to `invoke` runs a fresh query and keeps no state apart
 * from the constructor values.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person

/**
 * Runs the query for private comments on an entity by a given person and returns the results as a list
 */
class CommentsDaoFindPrivateGetData(
	private val dao: CommentsDao_JdbcKt,

	private val entityType: Int,

	private val entityUid: Long,

	private val personUid: Long,

	private val _limit: Int,

	private val _offset: Int) {
		/**
		 * Suspends while the query runs and returns the mapped rows, or an empty list when nothing
		 * matches. For example, `_limit` 20 and `_offset` 40 give the 41st to 60th matching
		 * comments in newest-first order.
		 */
		suspend operator fun invoke(): List<CommentsWithPerson> {
			// The nested `run` blocks only compute values; `liveResult` is the same list as
			// `fullList` until `toList` copies it at the end.
			val liveResult = kotlin.run {
				val fullList: List<CommentsWithPerson> = kotlin.run {
						// Rows are appended in result-set order, so the descending
						// `commentsDateTimeAdded` order from the SQL is kept in the returned list.
						val _result: kotlin.collections.MutableList<com.mineza.lib.db.entities.CommentsWithPerson> = kotlin.collections.ArrayList()
						// The inner SELECT filters and sorts, and the outer one applies LIMIT and
						// OFFSET to the sorted rows. `CAST(... AS INTEGER) = 0` keeps only rows
						// whose flag reads as false or 0. Because the WHERE clause also tests
						// `Person.personUid`, comments with no matching Person row are dropped
						// despite the LEFT JOIN. The PostgreSQL text is the same apart from a
						// trailing newline.
						val _stmtConfig = com.mineza.door.PreparedStatementConfig("SELECT * FROM (\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND Person.personUid = ?\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ) LIMIT ? OFFSET ? ", postgreSql = "SELECT * FROM (\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND Person.personUid = ?\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ) LIMIT ? OFFSET ? \n")
						val _db = dao._db
						// Placeholders are 1-based and must be bound in the order they appear in
						// the SQL: entityType, entityUid, personUid, limit, offset. Swapping two
						// of them silently filters on the wrong values. All binding and reading
						// happens inside this block, where `_stmt` is available.
						_db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
							_stmt.setInt(1, entityType)
							_stmt.setLong(2, entityUid)
							_stmt.setLong(3, personUid)
							// LIMIT and OFFSET are bound as `Int` values. For example, 10 and 0
							// return the ten newest matching comments.
							_stmt.setInt(4, _limit)
							_stmt.setInt(5, _offset)
							
							// Runs the query as a suspending call; the rows are consumed only
							// inside `useResults` below.
							val _queryResult = _stmt.executeQueryAsyncKmp()
							_queryResult.useResults { _resultSet ->
								while(_resultSet.next()) {
									
									// Builds one `CommentsWithPerson` per row, and the block
									// evaluates to that entity.
									val _resultEntity = kotlin.run {
										// Columns are read by name, which works because the
										// `Comments` and `Person` column names read here do not
										// overlap. These comment columns are not checked with
										// `wasNull`, so an SQL NULL in a numeric or boolean column
										// arrives as 0 or false.
										val alias_commentsUid = _resultSet.getLong("commentsUid")
										val alias_commentsText = _resultSet.getString("commentsText")
										val alias_commentsEntityType = _resultSet.getInt("commentsEntityType")
										val alias_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
										val alias_commentsPublic = _resultSet.getBoolean("commentsPublic")
										val alias_commentsStatus = _resultSet.getInt("commentsStatus")
										val alias_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
										val alias_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
										val alias_commentSubmitterUid = _resultSet.getLong("commentSubmitterUid")
										val alias_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
										val alias_commentsInActive = _resultSet.getBoolean("commentsInActive")
										val alias_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
										val alias_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
										val alias_commentsMCSN = _resultSet.getLong("commentsMCSN")
										val alias_commentsLCSN = _resultSet.getLong("commentsLCSN")
										val alias_commentsLCB = _resultSet.getInt("commentsLCB")
										val alias_commentsLct = _resultSet.getLong("commentsLct")
										// A new entity is created for every row, so no values
										// carry over from the previous row.
										val _resultEntity = CommentsWithPerson()
													_resultEntity.commentsUid = alias_commentsUid
													_resultEntity.commentsText = alias_commentsText
													_resultEntity.commentsEntityType = alias_commentsEntityType
													_resultEntity.commentsEntityUid = alias_commentsEntityUid
													_resultEntity.commentsPublic = alias_commentsPublic
													_resultEntity.commentsStatus = alias_commentsStatus
													_resultEntity.commentsPersonUid = alias_commentsPersonUid
													_resultEntity.commentsToPersonUid = alias_commentsToPersonUid
													_resultEntity.commentSubmitterUid = alias_commentSubmitterUid
													_resultEntity.commentsFlagged = alias_commentsFlagged
													_resultEntity.commentsInActive = alias_commentsInActive
													_resultEntity.commentsDateTimeAdded = alias_commentsDateTimeAdded
													_resultEntity.commentsDateTimeUpdated = alias_commentsDateTimeUpdated
													_resultEntity.commentsMCSN = alias_commentsMCSN
													_resultEntity.commentsLCSN = alias_commentsLCSN
													_resultEntity.commentsLCB = alias_commentsLCB
													_resultEntity.commentsLct = alias_commentsLct
										// Counts null Person columns; the Person is only attached if at least one column is set
										var _commentsPerson_nullFieldCount = 0
										// `wasNull` reports only on the column read most recently,
										// so each check has to follow its own getter directly.
										// Moving or merging these reads would miscount the nulls.
										val alias_personUid = _resultSet.getLong("personUid").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_username = _resultSet.getString("username").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_firstNames = _resultSet.getString("firstNames").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_lastName = _resultSet.getString("lastName").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_emailAddr = _resultSet.getString("emailAddr").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_phoneNum = _resultSet.getString("phoneNum").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										// `getInt` and `getBoolean` return 0 or false for SQL
										// NULL, so the `wasNull` check is the only way these
										// columns can add to the null count.
										val alias_gender = _resultSet.getInt("gender").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_active = _resultSet.getBoolean("active").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_admin = _resultSet.getBoolean("admin").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personNotes = _resultSet.getString("personNotes").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_fatherName = _resultSet.getString("fatherName").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_fatherNumber = _resultSet.getString("fatherNumber").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_motherName = _resultSet.getString("motherName").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_motherNum = _resultSet.getString("motherNum").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										// `dateOfBirth` is read as a `Long` like the other numeric
										// Person columns, so a NULL here also comes back as 0 and
										// is counted only through `wasNull`.
										val alias_dateOfBirth = _resultSet.getLong("dateOfBirth").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personAddress = _resultSet.getString("personAddress").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personOrgId = _resultSet.getString("personOrgId").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personGroupUid = _resultSet.getLong("personGroupUid").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personLastChangedBy = _resultSet.getInt("personLastChangedBy").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personLct = _resultSet.getLong("personLct").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personCountry = _resultSet.getString("personCountry").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										val alias_personType = _resultSet.getInt("personType").also {
											if(_resultSet.wasNull())
												{_commentsPerson_nullFieldCount++}
										}
										
										// 24 is the number of Person columns read above, so a
										// `Person` is skipped only when every one of them is NULL.
										// For example, 23 nulls and a non-null personUid still
										// attach a `Person`, while 24 nulls leave `commentsPerson`
										// untouched. Adding or removing a Person column means
										// changing this threshold.
										if(_commentsPerson_nullFieldCount < 24) {
											// Creates the `Person` only if the entity does not
											// already have one, so an existing instance is filled
											// in rather than replaced.
											if(_resultEntity.commentsPerson == null){
												_resultEntity.commentsPerson = com.mineza.lib.db.entities.Person()
											}
											// `commentsPerson` is non-null at this point because
											// the lines above assign it when it is missing. The
											// `!!` operators only satisfy the nullable type.
											_resultEntity.commentsPerson!!.personUid = alias_personUid
											_resultEntity.commentsPerson!!.username = alias_username
											_resultEntity.commentsPerson!!.firstNames = alias_firstNames
											_resultEntity.commentsPerson!!.lastName = alias_lastName
											_resultEntity.commentsPerson!!.emailAddr = alias_emailAddr
											_resultEntity.commentsPerson!!.phoneNum = alias_phoneNum
											_resultEntity.commentsPerson!!.gender = alias_gender
											_resultEntity.commentsPerson!!.active = alias_active
											_resultEntity.commentsPerson!!.admin = alias_admin
											_resultEntity.commentsPerson!!.personNotes = alias_personNotes
											_resultEntity.commentsPerson!!.fatherName = alias_fatherName
											_resultEntity.commentsPerson!!.fatherNumber = alias_fatherNumber
											_resultEntity.commentsPerson!!.motherName = alias_motherName
											_resultEntity.commentsPerson!!.motherNum = alias_motherNum
											_resultEntity.commentsPerson!!.dateOfBirth = alias_dateOfBirth
											_resultEntity.commentsPerson!!.personAddress = alias_personAddress
											_resultEntity.commentsPerson!!.personOrgId = alias_personOrgId
											_resultEntity.commentsPerson!!.personGroupUid = alias_personGroupUid
											_resultEntity.commentsPerson!!.personMasterChangeSeqNum = alias_personMasterChangeSeqNum
											_resultEntity.commentsPerson!!.personLocalChangeSeqNum = alias_personLocalChangeSeqNum
											_resultEntity.commentsPerson!!.personLastChangedBy = alias_personLastChangedBy
											_resultEntity.commentsPerson!!.personLct = alias_personLct
											_resultEntity.commentsPerson!!.personCountry = alias_personCountry
											_resultEntity.commentsPerson!!.personType = alias_personType
										}
										
										// The last expression of the `run` block, so it becomes
										// `_resultEntity` in the loop.
										_resultEntity
									}
									// Appends the entity in the same order that
									// `_resultSet.next()` produced the rows.
									_result += _resultEntity
								}
							}
						}
						// The list is complete once the statement block finishes, and it is empty
						// if the query returned no rows.
						_result
					}
				fullList
			}
		
			// `toList` returns a new read-only `List`, so callers do not get the `MutableList`
			// that was filled above.
			return liveResult.toList()	
		}
	}
