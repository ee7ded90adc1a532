/*
 * Builds a ContainerEntryWithMd5 from each row's MD5, entry id, container id, path and file id,
 * and appends it to the list held in the shared result reference. result.element must already be a
 * MutableList.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryWithMd5

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
internal class FindByContainerWithMd5ResultSetReader(
    private val result: Ref.ObjectRef<List<ContainerEntryWithMd5>>,
) : Function1<ResultSet, Unit> {

    override fun invoke(_resultSet: ResultSet) {
        while(_resultSet.next()) {
            val tmp_cefMd5 = _resultSet.getString("cefMd5")
            val tmp_ceUid = _resultSet.getLong("ceUid")
            val tmp_ceContainerUid = _resultSet.getLong("ceContainerUid")
            val tmp_cePath = _resultSet.getString("cePath")
            val tmp_ceCefUid = _resultSet.getLong("ceCefUid")
            val _entity = com.mineza.lib.db.entities.ContainerEntryWithMd5()
            // No wasNull checks are done here: a NULL cefMd5 or cePath stays null, and NULL
            // numeric columns arrive as 0.
            _entity.cefMd5 = tmp_cefMd5
            _entity.ceUid = tmp_ceUid
            _entity.ceContainerUid = tmp_ceContainerUid
            _entity.cePath = tmp_cePath
            _entity.ceCefUid = tmp_ceCefUid
            (result.element as MutableList<ContainerEntryWithMd5>).add(_entity)
        }
    }
}
