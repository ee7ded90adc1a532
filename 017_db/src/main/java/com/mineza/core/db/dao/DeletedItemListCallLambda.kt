/*
 * Holds a uid list, an int and a uid, and on invoke passes them unchanged to the delegate DAO's
 * markItemsDeleted in a single suspend call.
 */
package com.mineza.core.db.dao

@Suppress("FunctionName", "JoinDeclarationAndAssignment", "unused",
        "LocalVariableName", "CanBeVal", "UNCHECKED_CAST_TO_EXTERNAL_INTERFACE","RedundantVisibilityModifier")
internal class DeletedItemListCallLambda(
        private val repo: DeletedItemDao_Repo,
        private val uids: List<Long>,
        private val intValue: Int,
        private val uid: Long
) {

    operator suspend fun invoke() {
        val _dao = repo.getDelegate()
        _dao.markItemsDeleted(uids, intValue, uid)
    }
}
