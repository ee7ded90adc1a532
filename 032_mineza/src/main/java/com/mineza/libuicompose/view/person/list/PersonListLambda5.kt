/*
 * Renders the person icon from a parameterless composable that callers reach through the
 * companion's instance and call as instance().
 */
package com.mineza.libuicompose.view.person.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Default.Person with no content description.
 * (PersonListScreen, lambda-5, PersonListScreen.kt:127)
 */
internal class PersonListLambda5 {

    @Composable
    operator fun invoke() {
        // Must run inside a composition, as Icon is composable.
        Icon(Icons.Default.Person, null)
    }

    internal companion object {
        val instance = PersonListLambda5()
    }
}
