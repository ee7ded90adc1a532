/*
 * Binds username as parameter one, runs the query and hands its rows to
 * FindByUsernameResultReader, which fills result from the first one.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonAuth2

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal suspend fun bindAndQueryByUsername(stmt: PreparedStatement,
    username: String,
    result: Ref.ObjectRef<PersonAuth2?>){
    stmt.setString(1, username)
    stmt.executeQueryAsyncKmp().useResults(FindByUsernameResultReader(result))
}
