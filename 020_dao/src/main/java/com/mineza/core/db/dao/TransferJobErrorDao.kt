/*
 * Declares, without implementation, how TransferJobError rows are added and marked resolved by Int
 * id.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.TransferJobError

abstract class TransferJobErrorDao {

    abstract suspend fun insertError(transferJobError: TransferJobError)

    abstract suspend fun markResolved(id: Int, resolved: Boolean)
}
