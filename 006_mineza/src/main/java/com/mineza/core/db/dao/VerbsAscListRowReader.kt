/*
 * Turns every remaining row of a result set into a VerbDisplay holding verbUid, urlId and display,
 * and appends it to the list in _result, which the caller must first set to a mutable list.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.VerbDisplay
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class VerbsAscListRowReader(val _result: Ref.ObjectRef<List<VerbDisplay>>) : (ResultSet)->Unit {

    override fun invoke(_resultSet: ResultSet) {
        while(_resultSet.next()) {
            val tmp_verbUid = _resultSet.getLong("verbUid")
            val tmp_urlId = _resultSet.getString("urlId")
            val tmp_display = _resultSet.getString("display")
            val _entity = VerbDisplay()
            _entity.verbUid = tmp_verbUid
            _entity.urlId = tmp_urlId
            _entity.display = tmp_display
            (_result.element as MutableList<VerbDisplay>).add(_entity)
        }
    }

}
