/*
 * Runs a caller-prepared update statement as a suspend call, binding no parameters and ignoring
 * the update count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class PersonPictureDao_JdbcKtReplicateOnChange : suspend (PreparedStatement)->Unit {
	override suspend fun invoke(stmt: PreparedStatement) {
		stmt.executeUpdateAsyncKmp()
	}
}
