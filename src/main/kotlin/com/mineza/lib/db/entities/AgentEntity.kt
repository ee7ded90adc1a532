/*
 * An AgentEntity table row whose key Room generates when it is inserted as 0. Every text column is
 * nullable and starts as null, and every number starts as zero.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the AgentEntity table.
 */
@Entity
@Serializable
open class AgentEntity {

    @PrimaryKey(autoGenerate = true)
    var agentUid: Long = 0L

    var agentAccountName: String? = null

    var agentHomePage: String? = null

    var agentMbox: String? = null

    var agentMbox_sha1sum: String? = null

    var agentOpenid: String? = null

    var agentPersonUid: Long = 0L

    var statementLastChangedBy: Int = 0

    var statementLocalChangeSeqNum: Long = 0L

    var statementMasterChangeSeqNum: Long = 0L
}
