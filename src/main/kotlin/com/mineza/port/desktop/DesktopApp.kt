package com.mineza.port.desktop

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.mineza.core.StringResolver
import com.mineza.core.generated.locale.MessageID
import com.mineza.core.item.model.Item

/**
 * The desktop program: [run] opens its window; [updateItem] keeps observed items in Compose state.
 */
object DesktopApp {

    fun run() {
        val appName = StringResolver().getString(MessageID.app_name)
        application {
            Window(onCloseRequest = ::exitApplication, title = appName) {
                MaterialTheme {
                    Text(appName)
                }
            }
        }
    }

    /**
     * Writes [item] into [subject], so that what reads the subject recomposes with it.
     */
    fun updateItem(subject: MutableState<Item>, item: Item) {
        subject.value = item
    }
}
