/*
 * Renders the class icon; Icons.Default is an alias of Icons.Filled, so this draws the filled
 * variant.
 */
package com.mineza.libuicompose.view.person.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Class
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Default.Class with no content description.
 * (PersonDetailScreen, lambda-15, PersonDetailScreen.kt:399)
 */
internal class PersonDetailLambda15 {

    @Composable
    operator fun invoke() {
        Icon(Icons.Default.Class, null)
    }

    internal companion object {
        /**
         * Shared because the class has no fields that could differ between callers.
         */
        val instance = PersonDetailLambda15()
    }
}
