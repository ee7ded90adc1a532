/*
 * Binds a Site's fields to the nine parameters of an insert statement and runs it, returning the
 * update count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsync
import com.mineza.lib.db.entities.Site
import java.sql.PreparedStatement

internal class InsertSiteStatementLambda(private val entity: Site) {
    suspend operator fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, entity.sitePcsn)
        stmt.setLong(2, entity.siteLcsn)
        stmt.setInt(3, entity.siteLcb)
        stmt.setLong(4, entity.siteLct)
        stmt.setString(5, entity.siteName)
        stmt.setBoolean(6, entity.guestLogin)
        stmt.setBoolean(7, entity.registrationAllowed)
        stmt.setString(8, entity.authSalt)
        // siteUid is bound last, as parameter 9, so the statement's placeholders must list the uid
        // column last.
        stmt.setLong(9, entity.siteUid)
        return stmt.executeUpdateAsync()
    }
}
