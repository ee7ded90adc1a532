/*
 * Room entity for one Person row with names, contacts, parents' details, birth date, group links
 * and change columns; open so PersonWithAccount, PersonWithInventoryCount and
 * PersonWithInventoryItemAndStock extend it, while SaleListDetail and others embed it.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Person table.
 */
@Entity
@Serializable
open class Person {

    @PrimaryKey(autoGenerate = true)
    var personUid: Long = 0L

    var username: String? = null

    var firstNames: String? = null

    var lastName: String? = null

    var emailAddr: String? = null

    var phoneNum: String? = null

    var gender: Int = 0

    /**
     * Names such as active and admin carry no prefix, so a class embedding Person must not declare
     * columns with those names.
     */
    var active: Boolean = false

    var admin: Boolean = false

    var personNotes: String? = null

    var fatherName: String? = null

    var fatherNumber: String? = null

    var motherName: String? = null

    var motherNum: String? = null

    var dateOfBirth: Long = 0L

    var personAddress: String? = null

    var personOrgId: String? = null

    var personGroupUid: Long = 0L

    var personMasterChangeSeqNum: Long = 0L

    var personLocalChangeSeqNum: Long = 0L

    var personLastChangedBy: Int = 0

    var personGoldoziType: Int = 0

    var personWeGroupUid: Long = 0L

    var personCreatedBy: Long = 0L

    var personLct: Long = 0L

    var personCountry: String? = null
}
