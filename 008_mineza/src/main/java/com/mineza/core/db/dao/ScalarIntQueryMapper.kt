/*
 * Reads one Int from column one of the next row through IntUpdateFirstColumnReader, passing 0 as
 * mapNextRow's first argument.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapNextRow
import java.sql.ResultSet

internal object ScalarIntQueryMapper: (ResultSet) -> Int {

	override fun invoke(p1: ResultSet): Int {
		return p1.mapNextRow(
			0,
			IntUpdateFirstColumnReader(p1)
		)
	}
}
