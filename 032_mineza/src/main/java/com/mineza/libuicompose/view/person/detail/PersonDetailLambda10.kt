/*
 * Renders the phone icon through a shared, stateless instance whose invoke operator lets callers
 * write instance().
 */
package com.mineza.libuicompose.view.person.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Filled.Phone with no content description.
 * (PersonDetailScreen, lambda-10, PersonDetailScreen.kt:329)
 */
internal class PersonDetailLambda10 {

    @Composable
    operator fun invoke() {
        // The tint defaults to the ambient LocalContentColor.
        Icon(Icons.Filled.Phone, null)
    }

    internal companion object {
        val instance = PersonDetailLambda10()
    }
}
