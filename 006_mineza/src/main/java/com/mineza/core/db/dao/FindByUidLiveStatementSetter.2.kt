/*
 * Sets the uid on parameter 1, runs the query asynchronously and passes its rows to
 * FindByUidLiveResultHandler, which writes the found PersonGroup into the same _liveResult holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonGroup
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindByUidLiveStatementSetter(
	private val uid: Long,
	private val _liveResult: Ref.ObjectRef<PersonGroup?>
): suspend (PreparedStatement) -> Unit {
	
	override suspend fun invoke(_stmt: PreparedStatement) {
		_stmt.setLong(1, uid)
		_stmt.executeQueryAsyncKmp().useResults(FindByUidLiveResultHandler(_liveResult))
	}
}
