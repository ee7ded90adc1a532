/*
 * Reads at most one row of a query result into a PersonAuth2 and passes it back through a Ref
 * holder that the caller creates and reads after this reader runs.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonAuth2

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class FindByPersonUidResultReader(private val result: Ref.ObjectRef<PersonAuth2?>): (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // Only the first row is read, so extra rows are ignored. On an empty result the holder
        // keeps its earlier value, such as null.
        if(_resultSet.next()) {
            val tmp_pauthUid = _resultSet.getLong("pauthUid")
            val tmp_pauthMechanism = _resultSet.getString("pauthMechanism")
            val tmp_pauthAuth = _resultSet.getString("pauthAuth")
            val tmp_pauthLcsn = _resultSet.getLong("pauthLcsn")
            val tmp_pauthPcsn = _resultSet.getLong("pauthPcsn")
            val tmp_pauthLcb = _resultSet.getLong("pauthLcb")
            val tmp_pauthLct = _resultSet.getLong("pauthLct")
            val _entity = PersonAuth2().apply {
                pauthUid = tmp_pauthUid
                pauthMechanism = tmp_pauthMechanism
                pauthAuth = tmp_pauthAuth
                pauthLcsn = tmp_pauthLcsn
                pauthPcsn = tmp_pauthPcsn
                pauthLcb = tmp_pauthLcb
                pauthLct = tmp_pauthLct
            }
            result.element = _entity
        }
    }
}
