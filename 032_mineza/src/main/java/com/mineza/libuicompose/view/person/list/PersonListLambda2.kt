/*
 * Renders the person-add icon through one shared, stateless instance invoked like a function.
 */
package com.mineza.libuicompose.view.person.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Default.PersonAdd with no content description.
 * (PersonListScreen, lambda-2, PersonListScreen.kt:68)
 */
internal class PersonListLambda2 {

    @Composable
    operator fun invoke() {
        // Drawn at the default Icon size, since no modifier is given.
        Icon(Icons.Default.PersonAdd, null)
    }

    internal companion object {
        val instance = PersonListLambda2()
    }
}
