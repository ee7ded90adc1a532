/*
 * Draws a column with the title, one Text per item in list order, and a button showing label; a
 * click hands onAction a new Scope over the same items list, and enabled only gates the button.
 */
package com.app.ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A titled list of items with one action button.
 */
object ComposableSurface {

    @Composable
    fun render(
        enabled: Boolean = true,
        title: String = "",
        items: List<String> = emptyList(),
        label: String = "",
        onAction: (Scope<*>) -> Unit = { },
    ) {
        Column {
            Text(title)
            items.forEach { Text(it) }
            Button(onClick = { onAction(Scope(items)) }, enabled = enabled) {
                Text(label)
            }
        }
    }
}
