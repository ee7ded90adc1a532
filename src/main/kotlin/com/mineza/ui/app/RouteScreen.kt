package com.mineza.ui.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mineza.core.impl.nav.UstadSavedStateHandle

/**
 * What a route's screen shows of its view model: the screen's [title], where it has one, and the
 * saved state of its entry, one `name: value` line each.
 */
@Composable
fun RouteScreen(title: String?, savedState: UstadSavedStateHandle) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        if (title != null) {
            Text(title, style = MaterialTheme.typography.headlineSmall)
        }
        savedState.keys.sorted().forEach { key ->
            Text("$key: ${savedState[key]}")
        }
    }
}
