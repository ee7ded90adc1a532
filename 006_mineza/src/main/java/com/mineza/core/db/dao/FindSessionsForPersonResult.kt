/*
 * Builds the two live results a pager needs from the same four constructor values: one page of
 * PersonWithSessionsDisplay rows and the total row count. Each result is a DoorLiveDataImpl over
 * the dao's database that reruns its query object when any of the three listed tables changes.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.lib.db.entities.PersonWithSessionsDisplay

/**
 * Paged data source for StatementDao.findSessionsForPerson. Data and length are observed on the
 * StatementEntity, ScopedGrant and PersonGroupMember tables.
 */
class FindSessionsForPersonResult internal constructor(
    private val dao: StatementDao_JdbcKt,
    private val accountPersonUid: Long,
    private val contentEntryUid: Long,
    private val personUid: Long,
) : DoorDataSourceFactory<Int, PersonWithSessionsDisplay>() {

    /**
     * The query object takes limit before offset, the reverse of this method's parameter order, so
     * the two arguments are swapped on purpose.
     */
    override fun getData(
        _offset: Int,
        _limit: Int,
    ): DoorLiveData<List<PersonWithSessionsDisplay>> = DoorLiveDataImpl(dao._db, listOf("StatementEntity", "ScopedGrant", "PersonGroupMember"), FindSessionsForPersonGetData(dao, accountPersonUid, contentEntryUid, personUid, _limit, _offset))

    override fun getLength(): DoorLiveData<Int> = DoorLiveDataImpl(dao._db, listOf("StatementEntity", "ScopedGrant", "PersonGroupMember"), FindSessionsForPersonGetLength(dao, accountPersonUid, contentEntryUid, personUid))
}
