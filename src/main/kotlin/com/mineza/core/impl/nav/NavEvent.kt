package com.mineza.core.impl.nav

/**
 * A request to show another screen: [route] is a route of the app's NavHost, with its arguments
 * in the query string (e.g. `/course?clazzUid=42`).
 */
data class NavEvent(val route: String)
