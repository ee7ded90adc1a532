/*
 * Renders the link icon as a stateless composable exposed through one shared companion instance.
 */
package com.mineza.libuicompose.view.person.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Default.Link with no content description.
 * (PersonListScreen, lambda-7, PersonListScreen.kt:139)
 */
internal class PersonListLambda7 {

    @Composable
    operator fun invoke() {
        // Tint defaults to LocalContentColor; null marks the icon decorative for accessibility.
        Icon(Icons.Default.Link, null)
    }

    internal companion object {
        val instance = PersonListLambda7()
    }
}
