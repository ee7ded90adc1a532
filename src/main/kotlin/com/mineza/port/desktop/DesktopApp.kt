package com.mineza.port.desktop

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.mineza.core.StringResolver
import com.mineza.core.generated.locale.MessageID
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.item.model.Item
import com.mineza.ui.app.nav.AppNavHost
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.PreComposeApp
import moe.tlaster.precompose.navigation.rememberNavigator
import org.kodein.di.DI

/**
 * The desktop program: [run] opens its window on the app's navigation; [updateItem] keeps
 * observed items in Compose state.
 */
object DesktopApp {

    fun run() {
        val appName = StringResolver().getString(MessageID.app_name)
        val viewContext = ViewContext(DI(init = desktopDiModule()))
        val navArgs = NavArgs()
        application {
            Window(onCloseRequest = ::exitApplication, title = appName) {
                PreComposeApp {
                    MaterialTheme {
                        val navigator = rememberNavigator()
                        val appState = remember(navigator) { AppState(navigator) }
                        AppNavHost(appState, viewContext, navArgs)
                    }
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
