/*
 * Builds the app's navigation graph. One route object per route is built from the shared app
 * state, the navigate callback, the view context and the navigation arguments. Each scene path
 * then hands its back-stack entry to its object. AppState.navigate pushes the NavEvent's route
 * onto the same navigator this host renders, so a route string must match one of the scene paths
 * here for anything to show.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.NavHost

/**
 * The app's NavHost, started at the home route. Each route is the path of its view model's
 * package; a NavEvent handed to onNavigate shows the route it names, with its query arguments.
 */
@Composable
fun AppNavHost(appState: AppState, viewContext: ViewContext, navArgs: NavArgs) {
    // A bound reference to appState, made once per composition and passed to every route, so all
    // routes navigate through the same navigator.
    val onNavigate: (NavEvent) -> Unit = appState::navigate
    // The initial route must be one of the scene paths below. The navigator comes from appState,
    // so AppState.navigate and this host act on one back stack.
    NavHost(navigator = appState.navigator, initialRoute = "/home") {
        // Each route object is built once each time this builder runs, before any scene. Each
        // scene then invokes its object with that scene's BackStackEntry.
        val home = AppNavHomeContent(appState, onNavigate, viewContext, navArgs)
        val catalog = AppNavCatalogContent(appState, onNavigate, viewContext, navArgs)
        val course = AppNavCourseContent(appState, onNavigate, viewContext, navArgs)
        val courseList = AppNavListContent(appState, onNavigate, viewContext, navArgs)
        val detail = AppNavDetailContent(appState, onNavigate, viewContext, navArgs)
        val profile = AppNavProfileContent(appState, onNavigate, viewContext, navArgs)
        val settings = AppNavSettingsContent(appState, onNavigate, viewContext, navArgs)
        val report = AppNavReportContent(appState, onNavigate, viewContext, navArgs)
        val primary = PrimaryRouteLambda(appState, onNavigate, viewContext, navArgs)
        val secondary = SecondaryRouteLambda(appState, onNavigate, viewContext, navArgs)
        val tertiary = TertiaryRouteLambda(appState, onNavigate, viewContext, navArgs)
        val quaternary = QuaternaryRouteLambda(appState, onNavigate, viewContext, navArgs)
        val quinary = QuinaryRouteLambda(appState, onNavigate, viewContext, navArgs)
        val senary = SenaryRouteLambda(appState, onNavigate, viewContext, navArgs)
        val alt = AltRouteLambda(appState, onNavigate, viewContext, navArgs)
        // These paths are matched against the NavEvent.route that navigate receives. /course and
        // /course/list are two distinct paths with separate route objects.
        scene("/home") { home(it) }
        scene("/catalog") { catalog(it) }
        scene("/course") { course(it) }
        scene("/course/list") { courseList(it) }
        scene("/content/detail") { detail(it) }
        scene("/account/profile") { profile(it) }
        scene("/account/settings") { settings(it) }
        scene("/report") { report(it) }
        scene("/main/primary") { primary(it) }
        scene("/main/secondary") { secondary(it) }
        scene("/extra/tertiary") { tertiary(it) }
        scene("/more/quaternary") { quaternary(it) }
        scene("/more/quinary") { quinary(it) }
        scene("/other/senary") { senary(it) }
        scene("/extra/alt") { alt(it) }
    }
}
