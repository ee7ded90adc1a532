/*
 * Renders the school icon through the companion's single instance, whose invoke operator makes it
 * callable as a composable.
 */
package com.mineza.libuicompose.view.person.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Filled.School with no content description.
 * (PersonDetailScreen, lambda-14, PersonDetailScreen.kt:372)
 */
internal class PersonDetailLambda14 {

    @Composable
    operator fun invoke() {
        // Passing null hides it from screen readers.
        Icon(Icons.Filled.School, null)
    }

    internal companion object {
        val instance = PersonDetailLambda14()
    }
}
