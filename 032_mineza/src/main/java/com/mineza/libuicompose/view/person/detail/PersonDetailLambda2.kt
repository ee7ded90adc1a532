/*
 * Renders the account-circle icon via Icons.Default, an alias of Icons.Filled, from a stateless
 * composable reached through one shared instance.
 */
package com.mineza.libuicompose.view.person.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Default.AccountCircle with no content description.
 * (PersonDetailScreen, lambda-2, PersonDetailScreen.kt:267)
 */
internal class PersonDetailLambda2 {

    @Composable
    operator fun invoke() {
        // With no content description, accessibility treats the icon as decorative.
        Icon(Icons.Default.AccountCircle, null)
    }

    internal companion object {
        val instance = PersonDetailLambda2()
    }
}
