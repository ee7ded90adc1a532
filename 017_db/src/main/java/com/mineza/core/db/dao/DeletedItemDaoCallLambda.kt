/*
 * Holds three uids and, on invoke, passes them in the same order to the delegate DAO's
 * markItemDeleted, so the call can be stored and run later as a suspend function.
 */
package com.mineza.core.db.dao

@Suppress("FunctionName", "JoinDeclarationAndAssignment", "unused",
        "LocalVariableName", "CanBeVal", "UNCHECKED_CAST_TO_EXTERNAL_INTERFACE","RedundantVisibilityModifier")
internal class DeletedItemDaoCallLambda(
        private val repo: DeletedItemDao_Repo,
        private val firstUid: Long,
        private val secondUid: Long,
        private val thirdUid: Long
) {

    operator suspend fun invoke() {
        val _dao = repo.getDelegate()
        _dao.markItemDeleted(firstUid, secondUid, thirdUid)
    }
}
