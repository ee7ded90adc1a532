/*
 * Copies the seven columns of the current PersonAuth row from the captured result set into a new
 * PersonAuth instance. PersonAuthRowMapper creates one of these for each result set it maps and
 * passes it on to mapFirst.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonAuth
import java.sql.ResultSet

class PersonAuthFieldsMapper(private val resultSet: ResultSet): (ResultSet) -> PersonAuth {
    // Fields are read from the captured result set, not from the argument
    override fun invoke(resultSet: ResultSet): PersonAuth {
        // Despite the _fieldIndex suffix, these locals hold column values read by label. A NULL in
        // any of the numeric columns arrives as 0, while the two string columns can come back as
        // null.
        val pauthUid_fieldIndex = this.resultSet.getLong("pauthUid")
        val pauthMechanism_fieldIndex = this.resultSet.getString("pauthMechanism")
        val pauthAuth_fieldIndex = this.resultSet.getString("pauthAuth")
        val pauthLcsn_fieldIndex = this.resultSet.getLong("pauthLcsn")
        val pauthPcsn_fieldIndex = this.resultSet.getLong("pauthPcsn")
        val pauthLcb_fieldIndex = this.resultSet.getLong("pauthLcb")
        val pauthLct_fieldIndex = this.resultSet.getLong("pauthLct")
        val entity = PersonAuth()
        entity.pauthUid = pauthUid_fieldIndex
        entity.pauthMechanism = pauthMechanism_fieldIndex
        entity.pauthAuth = pauthAuth_fieldIndex
        entity.pauthLcsn = pauthLcsn_fieldIndex
        entity.pauthPcsn = pauthPcsn_fieldIndex
        entity.pauthLcb = pauthLcb_fieldIndex
        entity.pauthLct = pauthLct_fieldIndex
        return entity
    }

}
