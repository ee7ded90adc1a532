package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
private
        /**
 * Binds the verb and lang map uids, runs the query and reads the entry into the result
 */
class GetXLangMapFromVerbStatement(
		private val verbUid: Long,
		private val langMapUid: Long,
		private val _result: Ref.ObjectRef<XLangMapEntry?>
): (PreparedStatement) -> Unit {
		override fun invoke (_stmt: PreparedStatement) {
			// Parameter indices are 1-based. verbUid binds to the first placeholder and langMapUid
			// to the second, in the query's order.
			_stmt.setLong(1, verbUid)
			_stmt.setLong(2, langMapUid)
			val _resultSet = _stmt.executeQuery()
            
            _resultSet.useResults(GetXLangMapFromVerbResult(_result))
		}
}
