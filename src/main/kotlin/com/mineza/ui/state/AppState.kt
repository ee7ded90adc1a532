package com.mineza.ui.state

import com.mineza.core.impl.nav.NavEvent
import moe.tlaster.precompose.navigation.Navigator

/**
 * The state the app's screens share: the navigator of its NavHost.
 */
class AppState(val navigator: Navigator) {

    /**
     * Shows the route that [event] names, on top of the back stack.
     */
    fun navigate(event: NavEvent) {
        navigator.navigate(event.route)
    }
}
