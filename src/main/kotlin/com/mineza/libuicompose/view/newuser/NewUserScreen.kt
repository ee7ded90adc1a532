package com.mineza.libuicompose.view.newuser

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable

/**
 * The new user's choice: a personal account, a new learning space or joining an existing one.
 */
@Composable
fun NewUserScreen(
    onClickPersonalAccount: () -> Unit,
    onClickNewLearningSpace: () -> Unit,
    onClickJoinLearningSpace: () -> Unit,
) {
    LazyColumn {
        item { PersonalAccountItemContent(onClickPersonalAccount).invoke(this) }
        item { NewLearningSpaceItemContent(onClickNewLearningSpace).invoke(this) }
        item { JoinLearningSpaceItemContent(onClickJoinLearningSpace).invoke(this) }
    }
}
