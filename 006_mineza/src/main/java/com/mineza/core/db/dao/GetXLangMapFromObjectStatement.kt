package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
private
        /**
 * Binds the object and lang map uids, runs the query and reads the entry into the result
 */
class GetXLangMapFromObjectStatement(
		private val objectUid: Long,
		private val langMapUid: Long,
		private val _result: Ref.ObjectRef<XLangMapEntry?>
): (PreparedStatement) -> Unit {
		override fun invoke (_stmt: PreparedStatement) {
			// Parameter indices are 1-based. objectUid binds to the first placeholder and
			// langMapUid to the second, in the query's order.
			_stmt.setLong(1, objectUid)
			_stmt.setLong(2, langMapUid)
			val _resultSet = _stmt.executeQuery()
            
            _resultSet.useResults(GetXLangMapFromObjectResult(_result))
		}
}
