package com.mineza.core.db

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.SiteTerms
import java.sql.PreparedStatement

/**
 * Runs the update once per entity within a single transaction, committing after the last one.
 */
suspend fun PreparedStatement.updateListAsyncStatement(
    entityList: List<SiteTerms>
) {
    // Autocommit stays off afterwards. If an update throws, nothing here commits or rolls back.
    connection.autoCommit = false
    entityList.forEach {
        setString(1, it.termsHtml)
        setString(2, it.sTermsLang)
        setLong(3, it.sTermsLangUid)
        setBoolean(4, it.sTermsActive)
        setInt(5, it.sTermsLastChangedBy)
        setLong(6, it.sTermsPrimaryCsn)
        setLong(7, it.sTermsLocalCsn)
        setLong(8, it.sTermsLct)
        setLong(9, it.sTermsUid)
        executeUpdateAsyncKmp()
    }
    // An empty list still commits.
    connection.commit()
}
