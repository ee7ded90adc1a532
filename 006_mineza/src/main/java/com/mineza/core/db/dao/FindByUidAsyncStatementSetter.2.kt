/*
 * Binds the uid to the first parameter, runs the query through the suspending executor, and hands
 * the rows to FindByUidAsyncResultHandler, which fills the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonGroup
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindByUidAsyncStatementSetter(
	private val uid: Long,
	private val _result: Ref.ObjectRef<PersonGroup?>
): suspend (PreparedStatement) -> Unit {
	
	override suspend fun invoke(_stmt: PreparedStatement) {
		_stmt.setLong(1, uid)
		_stmt.executeQueryAsyncKmp().useResults(FindByUidAsyncResultHandler(_result))
	}
}
