/*
 * Binds the uid to parameter 1, runs the query on the calling thread with executeQuery and lets
 * FindByUidResultHandler fill the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.PersonGroup
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindByUidStatementSetter(
	private val uid: Long,
	private val _result: Ref.ObjectRef<PersonGroup?>
): (PreparedStatement) -> Unit {
	
	override fun invoke(_stmt: PreparedStatement) {
		_stmt.setLong(1, uid)
		_stmt.executeQuery().useResults(FindByUidResultHandler(_result))
	}
}
