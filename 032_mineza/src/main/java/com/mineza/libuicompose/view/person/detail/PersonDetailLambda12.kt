/*
 * Renders the email icon as a parameterless, stateless composable, so the single companion
 * instance can serve every caller.
 */
package com.mineza.libuicompose.view.person.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Filled.Email with no content description.
 * (PersonDetailScreen, lambda-12, PersonDetailScreen.kt:359)
 */
internal class PersonDetailLambda12 {

    @Composable
    operator fun invoke() {
        // Size and tint fall back to the Icon defaults, as none are passed.
        Icon(Icons.Filled.Email, null)
    }

    internal companion object {
        val instance = PersonDetailLambda12()
    }
}
