/*
 * Renders the group-add icon (Icons.Default aliases Icons.Filled) from a composable that keeps no
 * state, so its single instance is shared.
 */
package com.mineza.libuicompose.view.person.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Default.GroupAdd with no content description.
 * (PersonListScreen, lambda-4, PersonListScreen.kt:81)
 */
internal class PersonListLambda4 {

    @Composable
    operator fun invoke() {
        // Null content description: screen readers skip this icon.
        Icon(Icons.Default.GroupAdd, null)
    }

    internal companion object {
        val instance = PersonListLambda4()
    }
}
