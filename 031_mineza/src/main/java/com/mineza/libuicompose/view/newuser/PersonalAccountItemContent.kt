/*
 * Draws the list row for choosing a personal account, followed by a divider, inside one lazy item.
 * Unlike the other two rows, its click calls the supplied callback from an inline lambda rather
 * than from a remembered wrapper class.
 */
package com.mineza.libuicompose.view.newuser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mineza.core.MR
import dev.icerock.moko.resources.compose.stringResource

/**
 * The content of one lazy list item: invoke it from the item's LazyItemScope. The itemScope
 * receiver is unused.
 */
internal class PersonalAccountItemContent(
    private val onClickPersonalAccount: () -> Unit,
) {

    @Composable
    fun invoke(
        itemScope: LazyItemScope,
    ) {
        // onClick calls onClickPersonalAccount directly, so a tap always reaches the callback held
        // by this instance. The headline string doubles as the icon's content description.
        ListItem(
            modifier = Modifier.clickable(
                onClick = { onClickPersonalAccount() },
            ),
            headlineContent = { Text(stringResource(MR.strings.personal_account)) },
            supportingContent = { Text(stringResource(MR.strings.personal_account_description)) },
            leadingContent = {
                Icon(
                    Icons.Default.PersonOutline,
                    contentDescription = stringResource(MR.strings.personal_account)
                )
            },
        )
        // The divider stays in the same item as the row and separates it from whatever item comes
        // next.
        HorizontalDivider()
    }

}
