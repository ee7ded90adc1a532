/*
 * Binds a person uid into a prepared query, runs it, and maps at most one result row into a
 * PersonPicture. The object is itself a suspend function taking a PreparedStatement, so the caller
 * prepares the SQL and invokes this with it. The answer travels back through the shared Ref passed
 * at construction, not through a return value. With no rows, the Ref keeps whatever value the
 * caller put in it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonPicture
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class PersonPictureDao_JdbcKtFindByPersonUidAsync(
	private val personUid: Long,
	private val result: Ref.ObjectRef<PersonPicture?>,
) : suspend (PreparedStatement)->Unit {
	override suspend fun invoke(stmt: PreparedStatement) {
		// The uid is bound at index 1, so the person uid must be the query's first placeholder.
		stmt.setLong(1, personUid)
		stmt.executeQueryAsyncKmp().useResults { __resultSet ->
			if(__resultSet.next()) {
				// Columns are read by name, so the query must select these exact column names.
				val __tmpPersonPictureUid = __resultSet.getLong("personPictureUid")
				val __tmpPersonPicturePersonUid = __resultSet.getLong("personPicturePersonUid")
				val __tmpPersonPictureMasterCsn = __resultSet.getLong("personPictureMasterCsn")
				val __tmpPersonPictureLocalCsn = __resultSet.getLong("personPictureLocalCsn")
				val __tmpPersonPictureLastChangedBy = __resultSet.getInt("personPictureLastChangedBy")
				val __tmpPersonPictureLct = __resultSet.getLong("personPictureLct")
				val __tmpPersonPictureUri = __resultSet.getString("personPictureUri")
				val __tmpPersonPictureMd5 = __resultSet.getString("personPictureMd5")
				val __tmpFileSize = __resultSet.getInt("fileSize")
				val __tmpPicTimestamp = __resultSet.getLong("picTimestamp")
				val __tmpMimeType = __resultSet.getString("mimeType")
				val __tmpPersonPictureActive = __resultSet.getBoolean("personPictureActive")
				val _entity = PersonPicture()
				_entity.personPictureUid = __tmpPersonPictureUid
				_entity.personPicturePersonUid = __tmpPersonPicturePersonUid
				_entity.personPictureMasterCsn = __tmpPersonPictureMasterCsn
				_entity.personPictureLocalCsn = __tmpPersonPictureLocalCsn
				_entity.personPictureLastChangedBy = __tmpPersonPictureLastChangedBy
				_entity.personPictureLct = __tmpPersonPictureLct
				_entity.personPictureUri = __tmpPersonPictureUri
				_entity.personPictureMd5 = __tmpPersonPictureMd5
				_entity.fileSize = __tmpFileSize
				_entity.picTimestamp = __tmpPicTimestamp
				_entity.mimeType = __tmpMimeType
				_entity.personPictureActive = __tmpPersonPictureActive
				result.element = _entity
			}
		}
	}
}
